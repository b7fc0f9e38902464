/*
 * Callback bound to a BaseActivity that turns each progress event into an empty message on the
 * activity's handler and reports failures through ExceptionReporter; accepted URLs and results are
 * ignored.
 */
package com.cyvotia.app408320.thumbnail.callback;

import com.cyvotia.app408320.activity.BaseActivity;
import com.cyvotia.app408320.callback.ErrorCallback;
import com.cyvotia.app408320.exception.ExceptionReporter;

/**
 * Callback that notifies the activity's handler.
 */
public final class ActivityCallback implements ErrorCallback {

    private BaseActivity activity;

    public ActivityCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(String url) {}

    @Override
    public final void onResult(Object result, Integer progress) {
    }

    @Override
    public final void onProgress(Object result, Integer progress) {
        // The message carries no data, so the handler sees only its code.
        activity.getHandler().sendEmptyMessage(10002);
    }

    @Override
    public final void onFailure(Exception e, Integer progress) {
        ExceptionReporter.report(e);
    }
}
