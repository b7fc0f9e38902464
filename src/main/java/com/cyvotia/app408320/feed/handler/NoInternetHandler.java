/*
 * Reports a missing connection the way FeedErrorHandler reports a failed load, but with a fixed
 * message instead of one looked up from a result code. It sets both texts, swaps progress for the
 * refresh button, and shows the error view tagged with the message's view and section.
 */
package com.cyvotia.app408320.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.R;
import com.cyvotia.app408320.activity.BaseActivity;
import com.cyvotia.app408320.handler.MessageHandler;

public final class NoInternetHandler implements MessageHandler {

	@Override
	public final void handle(BaseActivity activity, Message message) {
		TextView slidText = (TextView)activity.findViewById(R.id.slider_text);
		TextView errText = (TextView)activity.findViewById(R.id.error_text);

		int view = message.getData().getInt("view");
		String section = message.getData().getString("section");
		
		errText.setText("No Internet Connection");               
		slidText.setText("No Internet Connection");
		
		View sliderRef = activity.findViewById(R.id.slider_refresh);
		activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
		sliderRef.setVisibility(View.VISIBLE);
			
		AppManager.getInstance().getViewFlipperNavigator().showViewWithTag(R.id.errorview, view, section);
	}

}
