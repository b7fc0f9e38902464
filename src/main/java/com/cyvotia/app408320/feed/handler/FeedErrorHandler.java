/*
 * Shows a failed feed load. It reads the result code, target view and section from the message
 * bundle and puts the localized message for that code in the error text. It then swaps the
 * slider's progress indicator for its refresh button and switches the flipper to the error view,
 * tagged with the view and section.
 */
package com.cyvotia.app408320.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.R;
import com.cyvotia.app408320.activity.BaseActivity;
import com.cyvotia.app408320.cache.ResultMessages;
import com.cyvotia.app408320.handler.MessageHandler;

public final class FeedErrorHandler implements MessageHandler {

	@Override
	public final void handle(BaseActivity activity, Message message) {
		TextView slidText = (TextView)activity.findViewById(R.id.slider_text);
		TextView errText = (TextView)activity.findViewById(R.id.error_text);

		int result = message.getData().getInt("result");
		int view = message.getData().getInt("view");
		String section = message.getData().getString("section");
		
		errText.setText(ResultMessages.getLocalizedMessage(activity, result));               
		slidText.setText("Aw Snap!");
		
		View sliderRef = activity.findViewById(R.id.slider_refresh);
		activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
		sliderRef.setVisibility(View.VISIBLE);

		AppManager.getInstance().getViewFlipperNavigator().showViewWithTag(R.id.errorview, view, section);			
	}

}
