/*
 * Receives the login task's outcome on the UI thread and acts on the login activity through the
 * click listener that created it. Success replaces the screen with MainActivity; failure records
 * the code and swaps the progress dialog for the outcome dialog.
 */
package com.cyvotia.app408320.login;

import android.content.Intent;

import com.cyvotia.app408320.ProgressCallback;
import com.cyvotia.app408320.activity.MainActivity;

final class LoginCallbackHandler implements ProgressCallback
{
	private LoginClickListener clickListener;

	LoginCallbackHandler(LoginClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public final void onFinished()
	{
		Intent i = new Intent(this.clickListener.activity, MainActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		this.clickListener.activity.startActivity(i);
		this.clickListener.activity.finish();
		// Zero for both animations keeps the exit instant, matching the no-animation flag on the
		// start intent.
		this.clickListener.activity.overridePendingTransition(0, 0);
	}

	@Override
	public final void onFailure(int errorCode)
	{
		// Code 1 means the server rejected the credentials, so only the password is cleared and
		// the username is kept.
		if (errorCode == 1)
		{
			this.clickListener.activity.passwordField.setText("");
		}
		this.clickListener.activity.errorCode = errorCode;
		// close the progress dialog and show the outcome dialog
		this.clickListener.activity.removeDialog(0);
		// Removing dialog 1 before showing it forces onCreateDialog to build it again, so the
		// message reflects the new errorCode instead of a cached dialog's text.
		this.clickListener.activity.removeDialog(1);
		this.clickListener.activity.showDialog(1);
	}
}
