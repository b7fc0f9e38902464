/*
 * Enables the login submit button only while both the username and password fields hold
 * non-whitespace text; a single watcher is attached to both fields, so every edit to either one
 * re-checks the pair.
 */
package com.cyvotia.app408320.login;

import android.text.Editable;
import android.text.TextWatcher;

final class CredentialsWatcher implements TextWatcher
{
	private LoginActivity activity;

	CredentialsWatcher(LoginActivity activity)
	{
		this.activity = activity;
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	public final void afterTextChanged(Editable s)
	{
		String username = this.activity.usernameField.getText().toString();
		String password = this.activity.passwordField.getText().toString();

		// Whitespace-only input counts as empty, so a password of three spaces keeps the button
		// disabled.
		if ((username != null) && (username.trim().length() != 0) && (password != null) && (password.trim().length() != 0))
		{
			this.activity.submitButton.setEnabled(true);
		}
		else
		{
			this.activity.submitButton.setEnabled(false);
		}
	}
}
