/*
 * Handles a tap on a section row: it closes the sliding drawer if the screen has one, refreshes
 * the ad when an ad view was given, and then opens the tapped module. The module is taken by
 * position from this listener's own copy of the config's module values, which lines up with
 * SectionAdapter's rows only while both copies share the same order. openSection is protected so
 * subclasses can change how a section opens.
 */
package com.cyvotia.app408320.sections;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.R;
import com.cyvotia.app408320.activity.BaseActivity;
import com.cyvotia.app408320.config.ModuleConfig;

import java.util.ArrayList;
import java.util.List;

public class SectionClickListener implements AdapterView.OnItemClickListener {

  protected Activity activity;
  private List sections;
  private View adView; // the screen's ad view, null when ads are off

  public SectionClickListener(Activity a, View v) {
    this.activity = a;
    this.sections = new ArrayList(AppManager.getInstance().getConfig().getConfig().getModules().values());
    this.adView = v;
  }

  public void onItemClick(AdapterView parent, View view, int position, long id) {
    SlidingDrawer drawer = (SlidingDrawer) activity.findViewById(R.id.slider);
    if (drawer != null) {
      drawer.close();
    }

    if (adView != null) {
      AppManager.getInstance().getAds().showAd(adView, null);
    }

    ModuleConfig section = (ModuleConfig) sections.get(position);
    openSection(section, position);
  }

  protected void openSection(ModuleConfig m, int position) {
    // The module's type string is mapped to a view id, which is passed to navigation together with
    // the module's URL and name.
    int type = AppManager.getInstance().getViewFlipperNavigator().getViewId(m.getType());

    AppManager.getInstance().getNavigation().navigateTo((BaseActivity) activity, m.getUrl(), m.getName(), type);
  }
}
