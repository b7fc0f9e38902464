/*
 * Builds a new ImageCacheRef for a URL key on every lookup, with the thumbnail size read from
 * AppProperties and a link to the owning ImageCache, so the ref's fetch can use that cache's
 * loader.
 */
package com.cyvotia.app408320.image.cache;

import com.cyvotia.app408320.cache.CacheLookup;
import com.cyvotia.app408320.cache.CacheableItem;
import com.cyvotia.app408320.config.AppProperties;

/**
 * Cache lookup for retrieving ImageCacheRef objects for the image cache.
 *
 */
public final class ImageCacheRefFactory implements CacheLookup {

    private ImageCache imageCache;

    public ImageCacheRefFactory(ImageCache imageCache) {
        this.imageCache = imageCache;
    }

    @Override
    public final CacheableItem lookup(Comparable key) {
        // Keys must be Strings; any other type throws a ClassCastException.
        String url = (String) key;
        ImageCacheRef result = new ImageCacheRef();
        result.setUrl(url);

        // Read on each lookup, so changed properties affect later refs; defaults are 100 x 100.
        final int thumbnailWidth = AppProperties.getInstance().getInt("image.thumbnail.width", 100);
        final int thumbnailHeight = AppProperties.getInstance().getInt("image.thumbnail.height", 100);

        result.setThumbnailWidth(thumbnailWidth);
        result.setThumbnailHeight(thumbnailHeight);
        result.setImageCache(imageCache);
        return result;
    }
}
