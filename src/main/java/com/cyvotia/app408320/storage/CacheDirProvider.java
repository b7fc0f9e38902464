/*
 * Supplies the directory, for a given Context, where cache files go.
 */
package com.cyvotia.app408320.storage;

import android.content.Context;

import java.io.File;

public interface CacheDirProvider {
	public File getDir(Context context);
}
