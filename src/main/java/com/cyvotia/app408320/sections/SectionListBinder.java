/*
 * Attaches a new SectionAdapter and the given click listener to the activity's section_list view;
 * the static field holds only the adapter from the latest bind.
 */
package com.cyvotia.app408320.sections;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app408320.R;

/**
 * Takes care of initializing the ListView that contains the sections.
 */

public final class SectionListBinder {
  private static SectionAdapter adapter;

  public static final void bind(Activity activity, SectionClickListener listener) {
    ListView list = (ListView) activity.findViewById(R.id.section_list);
    adapter = new SectionAdapter(activity);
    list.setAdapter(adapter);

    list.setOnItemClickListener(listener);
  }
}
