/*
 * Puts the store file in the storage directory from the app's platform helper, the same directory
 * AndroidCachePersistable uses for item files.
 */
package com.cyvotia.app408320.cache.store;

import android.content.Context;

import com.cyvotia.app408320.AppManager;

import java.io.File;

public final class DefaultCacheStore extends CacheFileStore
{
    public DefaultCacheStore(String fileName)
    {
        super(fileName);
    }

    @Override
    public final File getDirectory(Context context) {
        return AppManager.getInstance().getStorage().getPlatformHelper().getDir(context);
    }
}
