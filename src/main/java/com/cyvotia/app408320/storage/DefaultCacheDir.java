/*
 * Resolves the cache directory once and keeps it in dir. With external storage mounted it uses the
 * app's folder under Android/data/<package>/cache, creating it when needed; when storage is
 * unmounted or creation fails, it falls back to CacheDirectoryBase's directory.
 */
package com.cyvotia.app408320.storage;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.logging.Logger;
import com.cyvotia.app408320.util.StorageUtils;

import java.io.File;

public class DefaultCacheDir extends CacheDirectoryBase {
	/**
	 * Protected so ExternalCacheDir shares the same memoized value.
	 */
	protected File dir = null;
	
	@Override
	public File getDir(Context ctx) {
		// Once set, the same directory is returned on later calls, even if the storage state
		// changes.
		if (dir == null) {
			if (StorageUtils.isExternalStorageMounted()) {
				dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + ctx.getPackageName() + "/cache/");
            	if (!dir.exists()) {
            		if (!dir.mkdirs()) {
            			Logger l = DebugLoggerComponent.getLogger();
            			l.warn("Failed to create cache path [" + dir + "]");
            			
            			// The parent's directory replaces the path that could not be created.
            			dir = super.getDir(ctx);
            		}
            	}
			} else {
				dir = super.getDir(ctx);				
			}
		}
		
		return dir;
	}
}
