/*
 * Starts a login attempt on each button press: it shows the progress dialog, then runs a LoginTask
 * with the current field values and a callback tied back to this listener.
 */
package com.cyvotia.app408320.login;

import android.view.View;

import com.cyvotia.app408320.ProgressCallback;
import com.cyvotia.app408320.util.HttpClients;

final class LoginClickListener implements View.OnClickListener
{
	final LoginActivity activity;

	LoginClickListener(LoginActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		ProgressCallback callback = new LoginCallbackHandler(this);

		// show the progress dialog
		this.activity.showDialog(0);

		String username = this.activity.usernameField.getText().toString();
		String password = this.activity.passwordField.getText().toString();
		LoginTask task = new LoginTask(this.activity.url, username, password, callback);
		// The client swap has to happen before execute, since performLogin uses whatever client is
		// set when it runs.
		if (this.activity.allowUntrustedSsl)
		{
			task.setHttpClient(HttpClients.createClient());
		}

		task.execute(new Void[0]);
	}
}
