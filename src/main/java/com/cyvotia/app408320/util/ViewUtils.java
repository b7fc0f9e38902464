/*
 * Returns one above the largest child id of a ViewGroup: ids 3 and 7 give 8, an empty group gives
 * 1, and a view that is not a group gives Integer.MAX_VALUE.
 */
package com.cyvotia.app408320.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
	public static int getNextChildId(View view) {
		int maxId = Integer.MAX_VALUE;
		if (view instanceof ViewGroup) {
			maxId = 0;
			ViewGroup vg = (ViewGroup) view;
			for (int i = 0, l = vg.getChildCount(); i < l; ++i) {
				View child = vg.getChildAt(i);
				if (child.getId() > maxId) {
					maxId = child.getId();
				}
			}
			// Stops a child id of Integer.MAX_VALUE from overflowing when one is added.
			if (maxId < Integer.MAX_VALUE) {
				maxId++;
			}
		}
		return maxId;
	}
}
