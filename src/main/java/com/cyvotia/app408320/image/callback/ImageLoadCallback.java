/*
 * Image-load callback that sends failures to ExceptionReporter and turns each progress event into
 * message 10004 on a BaseActivity's handler; accept and onResult do nothing.
 */
package com.cyvotia.app408320.image.callback;

import android.content.Context;

import com.cyvotia.app408320.activity.BaseActivity;
import com.cyvotia.app408320.callback.ErrorCallback;
import com.cyvotia.app408320.exception.ExceptionReporter;

public final class ImageLoadCallback implements ErrorCallback {
    private Context context;
	@Override
	public final void accept(String uri) {
	}

	@Override
	public final void onFailure(Exception exception, Integer userData) {
        ExceptionReporter.report(exception);
	}

	@Override
	public final void onProgress(Object result, Integer userData) {
		// For any other kind of context, progress is ignored.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).getHandler().sendEmptyMessage(10004);
		}
	}

	@Override
	public final void onResult(Object result, Integer userData) {
		
	}
	public ImageLoadCallback(Context context) {

        this.context = context;

	}
}
