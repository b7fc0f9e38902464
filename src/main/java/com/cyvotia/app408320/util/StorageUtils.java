/*
 * Checks whether external storage is mounted for writing; a read-only mount reports
 * MEDIA_MOUNTED_READ_ONLY, which does not match, so the check gives false.
 */
package com.cyvotia.app408320.util;

import android.os.Environment;

/**
 * Utility class for determining storage capabilities.
 */
public final class StorageUtils {
	
	/**
	 * Determine if external storage is available and ready for use.
	 * @return True if external storage is mounted and writable, false otherwise.
	 */
	public static final boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
