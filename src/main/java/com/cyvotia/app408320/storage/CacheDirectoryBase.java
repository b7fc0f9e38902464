/*
 * Default CacheDirProvider: a subclass gets the context's internal cache directory unless it
 * overrides getDir.
 */
package com.cyvotia.app408320.storage;

import android.content.Context;

import java.io.File;

/**
 * Falls back to the app's internal cache directory.
 */
public abstract class CacheDirectoryBase implements CacheDirProvider {
	@Override
	public File getDir(Context ctx) {
		return ctx.getCacheDir();
	}
}
