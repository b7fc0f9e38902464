/*
 * Opens a tapped web link through IntentLauncher.openUrl, and shows the link error dialog when
 * that call returns false.
 */
package com.cyvotia.app408320.activity;

import com.cyvotia.app408320.R;
import com.cyvotia.app408320.web.IntentLauncher;
import com.cyvotia.app408320.web.UrlCallback;
import com.cyvotia.app408320.util.ErrorDialog;

final class WebLinkClickListener implements UrlCallback {
  private WebViewActivity activity;
  
  WebLinkClickListener(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  final public void onUrl(String url) {
    if(!IntentLauncher.openUrl(activity, url)) {
      ErrorDialog.show(activity, activity.getString(R.string.url_link_error_message));
    }
  }
}
