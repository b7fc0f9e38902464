/*
 * Dialog button handler that closes the dialog whichever button was pressed.
 */
package com.cyvotia.app408320.util;

import android.content.DialogInterface;

final class DismissListener implements android.content.DialogInterface.OnClickListener {
	private Marker marker = null;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}	
}
