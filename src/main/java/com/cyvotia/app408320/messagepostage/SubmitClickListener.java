package com.cyvotia.app408320.messagepostage;

import android.view.View;

import com.cyvotia.app408320.ProgressCallback;
import com.cyvotia.app408320.util.HttpClients;

/**
 * Provides functionality for the Submit button event. It retrieves the content
 * of the text field in order to send its data in a POST HTTP request. It also
 * retrieves an attachment if it exists.
 */
final class SubmitClickListener implements View.OnClickListener {
	
	final MessagePostageActivity activity;

	SubmitClickListener(MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Displaying submission result to a user through a callback.
		ProgressCallback callback = new SubmitResultCallback(this);
		
		// Not cancelable; SubmitResultCallback removes it when the task reports back.
		activity.showDialog(activity.PROGRESS_DIALOG_ID);
		// Getting the entered message.
		String message = activity.messageText.getText().toString();
		
		// The URL, text and attachment are captured at click time, so later edits do not affect
		// this submission.
		SubmitMessageTask sendingTask = new SubmitMessageTask(activity.url, message, activity.attachmentFile, callback);
		
		if (activity.useCustomClient) {
			// Must be set before execute, or the default client is used.
			sendingTask.setHttpClient(HttpClients.createClient());
		}
		
		// A new task is built on every click, because an AsyncTask can only be executed once.
		sendingTask.execute();
	}
}
