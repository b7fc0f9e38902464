/*
 * Shows the main ViewFlipper's children by view id and maps section names to view ids. load finds
 * the flipper only when given an Activity. Otherwise it returns false, and the next initialize
 * tries again. ensureFlipper looks the flipper up again before each display in case load did not
 * find it.
 */
package com.cyvotia.app408320.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app408320.R;

import java.util.Map;
import java.util.TreeMap;

public final class ViewFlipperNavigator extends LifecycleComponent {
	/**
	 * Section names map to flipper view ids, or to the special -101 and -100 positions that
	 * NavigationComponent handles.
	 */
	private static final Map viewIds;

	private Activity activity;
	private ViewFlipper flipper;

	static {
		viewIds = new TreeMap();
		viewIds.put("album", R.id.albumview);
		viewIds.put("rss", R.id.feedview);
		viewIds.put("message", -101); /* message postage screen */
		viewIds.put("html", -100); /* PhoneGap screen */
	}

	@Override
	protected final boolean load(Context context) {
		boolean loaded;
		if (context instanceof Activity) {
			this.activity = (Activity) context;
			this.flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
			
			if (flipper != null) {
				flipper.setInAnimation(context, android.R.anim.fade_in);
				flipper.setOutAnimation(context, android.R.anim.fade_out);
			}
			loaded = flipper != null;
		} else {
			loaded = false;
		}
		return loaded;
	}

	public final View showView(int viewId) {
		return showViewWithTag(viewId, null);
	}


	public final View showViewWithTag(int viewId, Object... tag) {
		ensureFlipper();
		// viewId must name a view inside the flipper; indexOfChild then gives its position.
		View view = flipper.findViewById(viewId);
		// Varargs: showView passes null, so no tag is set. showViewWithTag(id, "a") stores the
		// one-element Object[] array as the tag.
		if (tag != null) {
			view.setTag(tag);
		}
		int viewIndex = flipper.indexOfChild(view);
		DebugLoggerComponent.getLogger().info("Showing view " + viewId + " at index " + viewIndex);
		flipper.setDisplayedChild(viewIndex);

		return view;
	}

	public static int getViewId(String section) {
		// For example, "message" gives -101, while null or an unmapped section such as "video"
		// falls back to R.id.feedview.
		return section != null && viewIds.containsKey(section)
				? ((Integer) viewIds.get(section)).intValue()
				: R.id.feedview;
	}

	private final void ensureFlipper() {
		if (flipper == null && activity != null) {
			flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
		}
	}
}
