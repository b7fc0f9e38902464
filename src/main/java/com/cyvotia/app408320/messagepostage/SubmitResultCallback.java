package com.cyvotia.app408320.messagepostage;

import android.view.View;

import com.cyvotia.app408320.ProgressCallback;

/** Receives a result of message sending. */
final class SubmitResultCallback implements ProgressCallback {
	
	/**
	 * Writes into the activity's fields through owner.activity. That is only valid on the UI
	 * thread, which is where onPostExecute calls it.
	 */
	private SubmitClickListener owner;
	
	/**
	 * Creates the object setting an instance of caller.
	 * 
	 * @param owner SubmitClickListener who uses the callback.
	 */
	SubmitResultCallback(SubmitClickListener owner) {
		this.owner = owner;
	}

	/**
	 * Shows a success dialog and cleans the user input.
	 * 
	 * @see com.cyvotia.app408320.ProgressCallback#onFinished()
	 */
	@Override
	public final void onFinished() {
		// Removing progress dialog.
		owner.activity.removeDialog(owner.activity.PROGRESS_DIALOG_ID);
		// Showing result of the message submission.
		owner.activity.showDialog(owner.activity.SUCCESS_DIALOG_ID);
		// Cleaning the message input area.
		owner.activity.messageText.setText("");
		// Resetting the attachment.
		owner.activity.attachmentFile = null;
		owner.activity.attachmentIndicator.setVisibility(View.GONE);
	}

	/**
	 * Shows an error dialog.
	 * 
	 * @param errorCode code of the failure.
	 * 
	 * @see com.cyvotia.app408320.ProgressCallback#onFailure(int)
	 */
	@Override
	public final void onFailure(int errorCode) {
		// Must be stored before showDialog, because onCreateDialog reads it to pick the error
		// text.
		owner.activity.errorCode = errorCode;
		
		// Removing progress dialog.
		owner.activity.removeDialog(owner.activity.PROGRESS_DIALOG_ID);
		// Showing result of the message submission.
		owner.activity.removeDialog(owner.activity.ERROR_DIALOG_ID);
		owner.activity.showDialog(owner.activity.ERROR_DIALOG_ID);
	}
}
