package com.cyvotia.app408320.login;

import android.content.Intent;

import com.cyvotia.app408320.ProgressCallback;
import com.cyvotia.app408320.activity.MainActivity;

final class LoginCallbackHandler implements ProgressCallback
{
	private LoginClickListener screen;

	LoginCallbackHandler(LoginClickListener l)
	{
		this.screen = l;
	}

	@Override
	public final void onFinished()
	{
		Intent i = new Intent(this.screen.activity, MainActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		this.screen.activity.startActivity(i);
		this.screen.activity.finish();
		this.screen.activity.overridePendingTransition(0, 0);
	}

	@Override
	public final void onFailure(int errorCode)
	{
		if (errorCode == 1)
		{
			this.screen.activity.passwordField.setText("");
		}
		this.screen.activity.errorCode = errorCode;
		// close the progress dialog and show the outcome dialog
		this.screen.activity.removeDialog(0);
		this.screen.activity.removeDialog(1);
		this.screen.activity.showDialog(1);
	}
}
