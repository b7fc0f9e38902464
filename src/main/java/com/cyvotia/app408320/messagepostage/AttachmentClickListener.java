/*
 * Opens the attachment chooser dialog when the attachment button is clicked; the activity builds
 * that dialog in onCreateDialog.
 */
package com.cyvotia.app408320.messagepostage;

import android.view.View;

final class AttachmentClickListener implements View.OnClickListener {
	
	private MessagePostageActivity activity;

	AttachmentClickListener(MessagePostageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.showDialog(activity.ATTACHMENT_DIALOG_ID);
	}
}
