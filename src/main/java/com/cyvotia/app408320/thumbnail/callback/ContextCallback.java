/*
 * Callback holding any Context: each progress event posts an empty message to the handler when the
 * context is a BaseActivity, failures go to ExceptionReporter, and accepted URLs and results are
 * ignored.
 */
package com.cyvotia.app408320.thumbnail.callback;

import android.content.Context;

import com.cyvotia.app408320.activity.BaseActivity;
import com.cyvotia.app408320.callback.ErrorCallback;
import com.cyvotia.app408320.exception.ExceptionReporter;

/**
 * Callback that notifies the handler of the context, if it is an activity.
 */
public final class ContextCallback implements ErrorCallback  {

    private Context context;

    public ContextCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void accept(String url) {}

    @Override
    public final void onResult(Object result, Integer progress) { }

    @Override
    public final void onProgress(Object result, Integer progress) {
        // Any other context, such as an application context, drops the progress event without
        // notice.
        if (context instanceof BaseActivity) {
			((BaseActivity) context).getHandler().sendEmptyMessage(10005);
		}
    }

    @Override
    public final void onFailure(Exception e, Integer progress) {
        ExceptionReporter.report(e);
    }
}
