/*
 * Captures the default display's metrics and the context's Resources once per load. Later display
 * or configuration changes show up only after a release and another initialize.
 */
package com.cyvotia.app408320.lifecycle;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class DisplayComponent extends LifecycleComponent {
	private DisplayMetrics displayMetrics;
	private Resources resources;
	
	@Override
	protected final boolean load(Context context) {
		this.displayMetrics = new DisplayMetrics();
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getMetrics(displayMetrics);
		this.resources = context.getResources();
		return true;
	}

	public final DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}

	public final Resources getResources() {
		return resources;
	}
}
