/*
 * Handles a choice in the attachment dialog by launching either the gallery picker or the camera.
 * Each launch uses a request code that MessagePostageActivity.onActivityResult reads back to set
 * the attachment.
 */
package com.cyvotia.app408320.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

final class AttachmentChoiceListener implements DialogInterface.OnClickListener {
	
	private MessagePostageActivity activity;
	private CharSequence[] items;
	private String galleryLabel;

	AttachmentChoiceListener(MessagePostageActivity activity, CharSequence[] items, String galleryLabel) {
		this.activity = activity;
		this.items = items;
		this.galleryLabel = galleryLabel;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int item) {
		// Compares the chosen item's text with the gallery label, so any other item, which is the
		// camera one, falls to the capture branch.
		if (items[item].equals(galleryLabel)) {
			activity.startActivityForResult(
					new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
		} else {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.captureFile));
			activity.startActivityForResult(intent, 0);
		}
	}
}
