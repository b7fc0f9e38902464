/*
 * Turns feed load progress reports into Handler messages for the BaseActivity. Each progress
 * report sends a result message carrying url, section, view ids and status, plus a title message
 * on success. onFailure sends an error message built from the localized status text. cancel stops
 * later progress and title messages; onResult does nothing.
 */
package com.cyvotia.app408320.feed.loader;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.R;
import com.cyvotia.app408320.activity.BaseActivity;
import com.cyvotia.app408320.cache.ResultMessages;
import com.cyvotia.app408320.callback.ErrorCallback;
import com.cyvotia.app408320.feed.components.Feed;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.exception.ExceptionReporter;
import com.cyvotia.app408320.util.StringUtils;

public final class FeedLoadCallback implements ErrorCallback {

    private BaseActivity activity;
    private String url;
    private String section;
    private int view;
    /**
     * Set by cancel and checked in onProgress and accept. onFailure does not check it, so its
     * error message still reaches the handler after cancel.
     */
    private boolean cancelled = false;
    private boolean reportOnFailure;
    private int sectionView;
    private int successWhat;
    private int errorWhat;

    public FeedLoadCallback(BaseActivity activity, String url, String section, int view,
                            int successWhat, int errorWhat, boolean reportOnFailure) {
        this.activity = activity;
        this.section = section;
        this.url = url;
        this.view = view;
        // Always R.id.slider; the constructor has no parameter for it.
        this.sectionView = R.id.slider;
        this.successWhat = successWhat;
        this.errorWhat = errorWhat;
        this.reportOnFailure = reportOnFailure;
    }

    @Override
    public void onResult(Object result, Integer status) {
        // no-op
    }

    @Override
    public void onProgress(Object result, Integer status) {
        // The cast happens before the cancelled check. feed is read only on the success path, when
        // section is blank.
        Feed feed = (Feed) result;
        if (cancelled) return;

        // handler message code used when the load did not succeed
        int what = 10006;

        // The single status 0x10001110 gets code 10008. It has bit 28 set, so the success test
        // below fails and 10008 is the code that gets sent.
        if (status == 0x10001110) {
            what = 10008;
        }

        // bitmask check for success
        if ((status & 0x11000000) == 0x01000000) {
            what = successWhat;
        } else {
            DebugLoggerComponent.getLogger().warn("Feed load failed with error ["
                    + ResultMessages.getMessage(status) + "]");
            // With reportOnFailure set, a failure also calls prepareTarget on the app's navigation
            // before the result message is sent.
            if (reportOnFailure) {
                AppManager.getInstance().getNavigation().prepareTarget();
            }
        }

        // The result message goes out on success and on failure alike; only its what code differs.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("section", section);
        bundle.putInt("view", view);
        bundle.putInt("section_view", sectionView);
        bundle.putInt("result", status);
        Message msg = new Message();
        msg.setData(bundle);
        msg.what = what;
        activity.getHandler().sendMessage(msg);

        if ((status & 0x11000000) == 0x01000000) {
            Bundle titleBundle = new Bundle();
            // A blank section falls back to the feed's own title: section "News" is shown as is,
            // while "" shows feed.getTitle().
            String title = StringUtils.isBlank(section) ? feed.getTitle() : section;
            titleBundle.putString("text", title);
            Message titleMsg = new Message();
            titleMsg.setData(titleBundle);
            titleMsg.what = 10099;
            activity.getHandler().sendMessage(titleMsg);
        }
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void accept(String title) {
        if (!cancelled) {
            Bundle titleBundle = new Bundle();
            titleBundle.putString("text", title);
            Message titleMsg = new Message();
            titleMsg.setData(titleBundle);
            titleMsg.what = 10099;
            activity.getHandler().sendMessage(titleMsg);
        }
    }

    @Override
    public void onFailure(Exception exception, Integer status) {
        // The "Error" title is queued before the error message, unless the callback was cancelled.
        accept("Error");
        ExceptionReporter.report(exception);
        Message msg = new Message();
        msg.what = errorWhat;
        Bundle bundle = new Bundle();
        // The text is the localized message ResultMessages gives for this status.
        String message = ResultMessages.getLocalizedMessage(activity, status);
        bundle.putString("text", message);
        bundle.putInt("result", status);
        bundle.putInt("view", view);
        bundle.putString("section", section);
        msg.setData(bundle);
        activity.getHandler().sendMessage(msg);
    }
}
