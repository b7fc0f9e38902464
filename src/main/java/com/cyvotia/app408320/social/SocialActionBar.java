/*
 * Builds the view for a layout, wrapped in a Socialize action bar when the config enables
 * Socialize and supplies both a consumer key and a secret, and inflated plainly otherwise. Any
 * exception during the Socialize setup is printed and falls through to plain inflation, so a
 * Socialize failure still yields the bare layout.
 */
package com.cyvotia.app408320.social;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.config.AppConfig;
import com.cyvotia.app408320.util.StringUtils;
import com.socialize.ui.SocializeUI;
import com.socialize.ui.actionbar.ActionBarOptions;

/**
 * Renders an action bar for Socialize.
 */
public final class SocialActionBar {

  /**
   * Creates a view by inflating the passed layout with the given ID and sets up the Social action bar
   * within this View.
   *
   * @param activity The Activity that hosts the given element (the ActionBar View should be placed
   *                 inside this Activity).
   * @param id       The ID of the layout to inflate.
   * @param url      The URL to associate to the likes/comments in this action bar element.
   * @return The inflated view, extended to show the elements of the action bar when Socialize is
   *         enabled and its credentials are set.
   */
  public static View createView(Activity activity, int id, String url) {
    try {
      AppConfig c = AppManager.getInstance().getConfig().getConfig();
      if (c.isSocializeEnabled()) {
        if (!url.startsWith("http://") && !url.startsWith("https://"))
          url = "http://"+url;

        String consumerKey = c.getSocialConsumerKey();
        String consumerSecret = c.getSocialConsumerSecret();
        String facebookKey = c.getThirdPartyKey();
        if (!StringUtils.isBlank(consumerKey) && !StringUtils.isBlank(consumerSecret)) {
          // The credentials are set on the shared SocializeUI instance on every call, before the
          // optional Facebook app id.
          SocializeUI.getInstance().setSocializeCredentials(consumerKey, consumerSecret);
          if (!StringUtils.isBlank(facebookKey))
            SocializeUI.getInstance().setFacebookAppId(facebookKey);

          ActionBarOptions optionsObject = new ActionBarOptions();
          optionsObject.setAddScrollView(false);

          // The layout id goes to Socialize, which builds the returned view, so this path skips
          // the plain inflation below.
          return SocializeUI.getInstance().showActionBar(activity, id, url, optionsObject, null);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Reached when Socialize is off, when the key or secret is blank, or when the setup above
    // threw.
    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    return inflater.inflate(id, null);
  }
}
