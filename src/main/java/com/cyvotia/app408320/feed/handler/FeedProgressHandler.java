/*
 * Ends the slider's loading state by hiding the progress indicator and showing the refresh button.
 * It then shows the message's "text" string in an error dialog.
 */
package com.cyvotia.app408320.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app408320.R;
import com.cyvotia.app408320.activity.BaseActivity;
import com.cyvotia.app408320.handler.MessageHandler;
import com.cyvotia.app408320.util.ErrorDialog;

public final class FeedProgressHandler implements MessageHandler {

	@Override
	public final void handle(final BaseActivity activity, final Message message) {
		View refreshButton = activity.findViewById(R.id.slider_refresh);
		activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
		refreshButton.setVisibility(View.VISIBLE);
		
		ErrorDialog.show(activity, message.getData().getString("text"));
	}
}
