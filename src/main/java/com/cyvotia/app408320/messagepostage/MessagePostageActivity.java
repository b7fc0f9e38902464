/*
 * Lets the user write a message, optionally attach a picture from the gallery or camera, and post
 * it to a URL passed in by the caller. onCreate reads the URL and wires the listeners, which, like
 * SubmitResultCallback, read and write this activity's package-private fields directly. Dialogs
 * are built by id in onCreateDialog, and errorCode must be set before the error dialog is shown.
 * The URL and the attachment path survive re-creation through the saved instance state.
 */
package com.cyvotia.app408320.messagepostage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.R;
import com.cyvotia.app408320.activity.BaseActivity;
import com.cyvotia.app408320.storage.ExternalStorageSupport;

import java.io.File;
import java.security.InvalidParameterException;

public class MessagePostageActivity extends BaseActivity {
	
	// Dialog IDs
	final int PROGRESS_DIALOG_ID = 3;
	final int SUCCESS_DIALOG_ID = 4;
	final int ERROR_DIALOG_ID = 5;
	final int ATTACHMENT_DIALOG_ID = 2;
	
	String url;
	Button submitButton;
	EditText messageText;
	ImageView attachmentIndicator;
	/**
	 * Picture sent with the next submission; null means none. Set by onActivityResult and cleared
	 * by SubmitResultCallback after a success.
	 */
	File attachmentFile;
	/**
	 * Read from config; when true, SubmitClickListener gives the task a client from HttpClients
	 * instead of the task's default one.
	 */
	boolean useCustomClient;
	/**
	 * Fixed camera output path; every capture overwrites the same file, and gallery picks never
	 * use it.
	 */
	File captureFile;
	
	/** Remembers the error code received from the SubmitMessageTask. */
	int errorCode;
	
	private Button attachmentButton;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A null bundle means a fresh start, so the URL must come from the launching intent;
		// otherwise it and any attachment path come from onSaveInstanceState.
		if(savedInstanceState == null) {
			// Receiving a saved URL from the calling application.
			Intent intent = getIntent();
			
			if(!intent.hasExtra("com.cyvotia.app408320.UiExtra.URL")) {
				throw new InvalidParameterException();
			}
			
			url = intent.getStringExtra("com.cyvotia.app408320.UiExtra.URL");
		} else {
			// Restoring the URL after an orientation change.
			url = savedInstanceState.getString("com.cyvotia.app408320.UiExtra.URL");
	        String attachmentPicturePath = savedInstanceState.getString("attachment_picture_file_path");
	        if (attachmentPicturePath != null) {
	        	attachmentFile = new File(attachmentPicturePath);
	        }
		}
		
		// Both branches end here, so a missing, blank or unsaved URL stops the activity with an
		// exception.
		if(url == null || url.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		
		useCustomClient = AppManager.getInstance().getConfig().getConfig().isAllowUntrustedSsl();

		// Otherwise builds the path by hand under the external storage root, giving
		// <root>/Android/data/<package>/files/camera_picture.jpg, without a Pictures subfolder.
		if (ExternalStorageSupport.isAvailable()) {
			captureFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera_picture.jpg");
		} else {
			captureFile = new File(new File(Environment.getExternalStorageDirectory(), 
					String.format("/Android/data/%s/files/", getPackageName())), "camera_picture.jpg");
		}

		setContentView(R.layout.message_postage_activity);

		messageText = (EditText) findViewById(R.id.message_postage_activity_text_editor);
		attachmentButton = (Button) findViewById(R.id.message_postage_activity_attachment_button);
		attachmentIndicator = (ImageView) findViewById(R.id.message_postage_activity_attachment_indicator);
		// Shows the indicator again after re-creation when a restored attachment exists.
		if (attachmentFile != null) attachmentIndicator.setVisibility(View.VISIBLE);
		submitButton = (Button) findViewById(R.id.message_postage_activity_submission_button);
		
		// Each listener holds this activity and uses its fields, so the views must be looked up
		// before the listeners are attached.
		messageText.addTextChangedListener(new SubmitButtonTextWatcher(this));
		attachmentButton.setOnClickListener(new AttachmentClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Preserving the application URL for an orientation change.
		outState.putString("com.cyvotia.app408320.UiExtra.URL", url);
		
		// Only a set attachment is saved; an absent key restores as null, meaning no attachment.
		if (attachmentFile != null) {
			outState.putString("attachment_picture_file_path", attachmentFile.getPath());
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Killing an activity exit animation.
		overridePendingTransition(0, 0);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids not matched below return null.
		AlertDialog messageDialog = null;

		switch (id) {
		
		case ATTACHMENT_DIALOG_ID:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			String galleryLabel = getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);
			final CharSequence[] items = {
					galleryLabel,
					getString(R.string.message_postage_activity_attachment_dialog_camera_item_name)
			};
			
			// Both items go to AttachmentChoiceListener, which tells them apart by comparing with
			// the gallery label.
			builder.setCancelable(true).
				setTitle(getString(R.string.message_postage_activity_attachment_dialog_title)).
				setItems(items, new AttachmentChoiceListener(this, items, galleryLabel));
			
			messageDialog = builder.create();
			break;
		
		case PROGRESS_DIALOG_ID:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.message_postage_activity_progress_dialog_notification));
			// Not cancelable, so the dialog stays until SubmitResultCallback removes it.
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			messageDialog = progressDialog;
			
			break;
		
		case SUCCESS_DIALOG_ID:
			messageDialog = buildMessageDialog(
							getString(R.string.message_postage_activity_success_notification));
			break;
			
		case ERROR_DIALOG_ID:
			String notification;
			
			// Reads the code SubmitResultCallback stored; the dialog is built once per id, so the
			// callback removes it before each showing to get the text rebuilt.
			switch(errorCode) {
			case SubmitMessageTask.SERVER_ERROR_CODE: 
				notification = 
					getString(R.string.message_postage_activity_server_error_notification);
				break;
			case SubmitMessageTask.SECURE_CONNECTION_ERROR_CODE:
				notification = 
					getString(R.string.message_postage_activity_secure_connection_error_notification);
				break;
			case SubmitMessageTask.NETWORK_ERROR_CODE:
				notification = 
					getString(R.string.message_postage_activity_network_error_notification);
				break;
			case SubmitMessageTask.ATTACHMENT_PICTURE_ABSENSE_ERROR_CODE:
				notification = 
					getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
				break;
			// Any code outside the four SubmitMessageTask constants, such as 0, gets the general
			// text.
			default:
				notification = 
					getString(R.string.message_postage_activity_general_error_notification);
			}
			
			messageDialog = buildMessageDialog(notification);
			
			break;
			
		default:
		}

		return messageDialog;
	}

	private AlertDialog buildMessageDialog(String notification) {
		AlertDialog messageDialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		// Not cancelable, so only the neutral button, through DialogDismissListener, closes it.
		builder.setCancelable(false).
			setMessage(notification).
			setNeutralButton(
				getString(R.string.outcome_dialog_single_button_caption), 
				new DialogDismissListener(this));
		
		messageDialog = builder.create();
		return messageDialog;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or capture changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// Camera request: the picture was written to captureFile, so that file becomes the
				// attachment.
				attachmentFile = captureFile; 
				break;
			case 1:
				// Resolves the gallery content URI to a file path through the MediaStore DATA
				// column, because SubmitMessageTask needs a File. A picture without a row or a
				// local path leaves the current attachment unchanged.
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor c = managedQuery(selectedImage, filePathColumn, null, null, null);
				if (c == null || !c.moveToFirst()) return;
				
				int columnIndex = c.getColumnIndexOrThrow(filePathColumn[0]);
				String attachmentPicturePath = c.getString(columnIndex);
				if (attachmentPicturePath == null) return;
				
				attachmentFile = new File(attachmentPicturePath);
				break;
			}
			
			// Indicating the attachment.
			attachmentIndicator.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Removes the camera output file when the activity finishes, not when it is re-created.
		if (isFinishing()) captureFile.delete();
		super.onDestroy();
	}
}
