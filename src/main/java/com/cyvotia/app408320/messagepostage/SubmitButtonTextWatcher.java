/*
 * Keeps the submit button enabled only while the message field holds non-whitespace text, matching
 * the check SubmitMessageTask makes in its constructor.
 */
package com.cyvotia.app408320.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

final class SubmitButtonTextWatcher implements TextWatcher {
	
	private MessagePostageActivity activity;

	SubmitButtonTextWatcher(MessagePostageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		String message = s.toString();
		
		// Trimming means input such as three spaces counts as empty and disables the button.
		if (message == null || message.trim().length() == 0) {
			activity.submitButton.setEnabled(false);
		} else {
			activity.submitButton.setEnabled(true);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
