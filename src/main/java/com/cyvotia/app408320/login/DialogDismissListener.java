/*
 * Closes the dialog whose neutral button was pressed, which is how the login outcome message is
 * acknowledged.
 */
package com.cyvotia.app408320.login;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener
{
	private LoginActivity activity;

	DialogDismissListener(LoginActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
