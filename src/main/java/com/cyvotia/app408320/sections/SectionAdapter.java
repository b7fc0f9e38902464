/*
 * Feeds the section list one row per module from the app config, showing the module name and, when
 * one is set, an icon decoded from the tabbar_images assets folder. The module list is copied once
 * at construction, so later config changes appear only when a new adapter is built. Rows are
 * looked up by position in that copy. SectionClickListener builds its own list from the same
 * values() call, so a row position names the same module in both only while that order stays the
 * same.
 */
package com.cyvotia.app408320.sections;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.R;
import com.cyvotia.app408320.config.ModuleConfig;
import com.cyvotia.app408320.exception.ExceptionReporter;
import com.cyvotia.app408320.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that serves up the app's sections (these are the modules listed in the config).
 */
public final class SectionAdapter extends BaseAdapter {
  private Activity activity; // The activity that this adapter is loading images/text for
  private LayoutInflater inflater;
  private List sections; // The list of sections that this adapter is drawing

  public SectionAdapter(Activity a) {
    this.activity = a;
    this.inflater = LayoutInflater.from(a);
    // values() is copied into a list so that rows can be reached by index.
    this.sections = new ArrayList(AppManager.getInstance().getConfig().getConfig().getModules().values());
  }

  public final int getCount() {
    return sections.size();
  }

  public final Object getItem(int position) {
    return sections.get(position);
  }

  public final long getItemId(int position) {
    // The position serves as the id, since this list is never reordered after construction.
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;

    // A recycled row reuses its ViewHolder, so findViewById runs only once per inflated row.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.section_entry, null);

      holder = new ViewHolder();
      holder.icon = (ImageView) convertView.findViewById(R.id.sectionIcon);
      holder.name = (TextView) convertView.findViewById(R.id.sectionName);

      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    ModuleConfig m = (ModuleConfig) sections.get(position);
    holder.name.setText(m.getName());

    if (m.getIcon() != null) {
      InputStream iconStream = null;
      try {
        // The icon is decoded again on every bind, on the UI thread; a missing asset is reported
        // and leaves whatever image the recycled row already had.
        iconStream = this.activity.getAssets().open("tabbar_images/" + m.getIcon());
        Bitmap iconBitmap = BitmapFactory.decodeStream(iconStream);
        holder.icon.setImageBitmap(iconBitmap);
      } catch (IOException e) {
        ExceptionReporter.report(e);
      } finally {
        if (iconStream != null) {
          try {
            iconStream.close();
          } catch (IOException e) {
            ExceptionReporter.report(e);
          }
        }
      }
    } else {
      // a recycled row may still show the icon of another section
      holder.icon.setImageDrawable(null);
    }

    convertView.setTag(holder);

    return convertView;
  }
}
