/*
 * Prefers Context.getExternalCacheDir() when external storage is mounted, creating it if missing,
 * and otherwise defers to DefaultCacheDir. Because the parent reuses any non-null dir, dir must be
 * null whenever it is called, which holds on each fallback path.
 */
package com.cyvotia.app408320.storage;

import android.content.Context;

import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.logging.Logger;
import com.cyvotia.app408320.util.StorageUtils;

import java.io.File;

/**
 * Uses Context.getExternalCacheDir(), falling back to the default cache dir.
 *
 */
public final class ExternalCacheDir extends DefaultCacheDir {
	@Override
	public final File getDir(Context ctx) {
		// Memoized like the parent: later calls return the first resolved directory.
		if (dir == null) {
			if (StorageUtils.isExternalStorageMounted()) {				
				dir = ctx.getExternalCacheDir();
            	// A directory that already exists is kept as returned.
            	if (dir != null && !dir.exists()) {
            		if (!dir.mkdirs()) {
            			Logger l = DebugLoggerComponent.getLogger();
            			l.warn("Failed to create cache path [" + dir + "]");
            			
            			// Cleared first, or the parent would return the same missing directory.
            			dir = null;
            			dir = super.getDir(ctx);
            		}
            	} else if (dir == null) {
        			dir = super.getDir(ctx);            		
            	}
			} else {
				dir = super.getDir(ctx);				
			}
		}
		
		return dir;
	}
}
