/*
 * Closes the dialog whose neutral button was pressed, as used by the success and error dialogs
 * that MessagePostageActivity builds.
 */
package com.cyvotia.app408320.messagepostage;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	
	private MessagePostageActivity activity;

	DialogDismissListener(MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
