/*
 * scaleBitmap fits a bitmap to a box given in dips by shrinking the box along the image's shorter
 * side. decodeFile loads a bitmap from a file and returns null when the file is absent.
 */
package com.cyvotia.app408320.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app408320.AppManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {
	/** Convert bitmap to a scaled version, using the available display density
	 * to determine the target bitmap size.
	 * @param src The original bitmap
	 * @param targetWidth The scaled bitmap width, in dips
	 * @param targetHeight The scaled bitmap height, in dips
	 */
	public final static Bitmap scaleBitmap(Bitmap src, int targetWidth, int targetHeight) {
		int imageWidth = src.getWidth();
		int imageHeight = src.getHeight();
		float density = 1.f;
		if (AppManager.getInstance().getDisplay().getDisplayMetrics() != null) {
			density = AppManager.getInstance().getDisplay().getDisplayMetrics().density;
			// getScaledWidth converts the bitmap's size from its own density to the display's, so
			// the ratio below uses on-screen pixels.
			imageWidth = src.getScaledWidth(AppManager.getInstance().getDisplay().getDisplayMetrics());
			imageHeight = src.getScaledHeight(AppManager.getInstance().getDisplay().getDisplayMetrics());
		}
		// Dips are converted to pixels and rounded up: 100 dips at density 1.5 give 150.
		targetWidth = (int) Math.ceil(targetWidth * density);
		targetHeight = (int) Math.ceil(targetHeight * density);
		float aspectRatio = (float) imageWidth / imageHeight;
		
		// For example, a 300x200 image in a 150x150 box has a ratio of 1.5, so the height becomes
		// 100 and the result is 150x100; a square image keeps the box unchanged.
		if (imageWidth > imageHeight) {
			targetHeight = (int) (targetHeight / aspectRatio);
		} else if (imageHeight > imageWidth) {
			targetWidth = (int) (targetWidth * aspectRatio);
		}
		return Bitmap.createScaledBitmap(src, targetWidth, targetHeight, true);
	}

	public final static Bitmap decodeFile(File file)
	        throws IOException {
			InputStream is = null;
		    Bitmap newBitmap;
		    try {
		        if (file.exists()) {
		            is = new FileInputStream(file);
		            // decodeStream returns null for data it cannot decode, so a null result can
		            // also mean bad content.
		            newBitmap = BitmapFactory.decodeStream(is);
		        } else {
		            newBitmap = null;
		        }
		    } finally {
		        // The stream is closed even when decoding throws; an IOException from close
		        // propagates to the caller.
		        if (is != null) is.close();
		    }
    	    return newBitmap;
	 }
	
}
