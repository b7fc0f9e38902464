/*
 * Converts dp to pixels by multiplying by the display density and truncating: 3 dp at 1.33 gives
 * 3.99, which is returned as 3.
 */
package com.cyvotia.app408320.util;

import com.cyvotia.app408320.AppManager;

/** Functions for accessing the display density. */
public final class DensityUtils {
	/** Transform density-independent pixel to a value in actual pixels, 
	 * based upon the current display density. 
	 */
	public static int dpToPx(int dpPixels) {
		// Zero returns at once without reading the display metrics.
		if (dpPixels != 0) {
			float targetDensity = AppManager.getInstance().getDisplay().getDisplayMetrics().density;
			return (int) (dpPixels * targetDensity);
		} else {
			return dpPixels;
		}
	}
}
