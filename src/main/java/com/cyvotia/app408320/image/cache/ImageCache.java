/*
 * Configures a LoadingCache for downloaded images from AppProperties: the constructor sets the
 * entry capacities, and init sets the time to live, the byte limit and the reap cycle. The
 * byte-limit key is chosen by whether external storage is mounted. add expects String keys and
 * ImageCacheRef items, and points each ref back at this cache so the ref can reach the loader set
 * through setLoader.
 */
package com.cyvotia.app408320.image.cache;

import android.content.Context;

import com.cyvotia.app408320.cache.CacheableItem;
import com.cyvotia.app408320.cache.queue.LoadingCache;
import com.cyvotia.app408320.config.AppProperties;
import com.cyvotia.app408320.image.loader.BitmapLoader;
import com.cyvotia.app408320.util.StorageUtils;

/**
 * Simple remote image cache implementation.
 *
 */
public final class ImageCache extends LoadingCache {

    /**
     * Default constructor using configuration.
     *
     * @param context to determine cache dir
     */
    public ImageCache(Context context) {
        // Defaults apply when the keys are missing: initial capacity 1, maximum 200 entries.
        super(context,
                AppProperties.getInstance().getInt("image.cache.initialCapacity", 1),
                AppProperties.getInstance().getInt("image.cache.maxCapacity", 200)
        );
    }

    @Override
    public final void init(Context ctx) {
        super.init(ctx);
        // The default is 10 * 60 * 1000 = 600000 ms.
        long defaultTTL = AppProperties.getInstance().getLong("image.cache.defaultTTL", 10 * 60 * 1000L); //10min
        setDefaultTTL(defaultTTL);

        // Both branches default to 5 * 1024 * 1024 = 5242880 bytes; only the property key read
        // differs.
        if (StorageUtils.isExternalStorageMounted()) {
            setMaxCapacityBytes(AppProperties.getInstance().getLong("image.cache.maxSDCapacityBytes", 5 * 1024 * 1024));
        } else {
            setMaxCapacityBytes(AppProperties.getInstance().getLong("image.cache.maxCapacityBytes", 5 * 1024 * 1024));
        }
        // The default reap cycle is 60000 ms.
        setReapCycle(AppProperties.getInstance().getLong("image.cache.reapCycle", 1 * 60 * 1000L));
    }

    /**
     * Stays null until setLoader is called; ImageCacheRef.fetchFromProvider then returns its
     * no-loader status without downloading.
     */
    private BitmapLoader loader;

    @Override
    public final boolean add(Comparable urlComp, CacheableItem item) {
        // Any other key or item type fails here with a ClassCastException.
        String url = (String) urlComp;
        ImageCacheRef ref = (ImageCacheRef) item;
        // The back reference is set before the ref reaches super.add, so it already holds this
        // cache once stored.
        ref.setImageCache(this);
        return super.add(url, ref);
    }

    public final BitmapLoader getLoader() {
        return loader;
    }

    public final void setLoader(BitmapLoader loader) {
        this.loader = loader;
    }
}
