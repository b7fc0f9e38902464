/*
 * Builds the image pipeline: a size-limited FallbackDownloader feeds a BitmapLoader, which the
 * ImageCache uses. The cache is then filled from the "image.cache" store. On release the cache is
 * saved back to that store before the downloader is released. onPause and onResume pause and
 * resume the cache.
 */
package com.cyvotia.app408320.lifecycle;

import android.content.Context;

import com.cyvotia.app408320.cache.store.DefaultCacheStore;
import com.cyvotia.app408320.config.AppProperties;
import com.cyvotia.app408320.download.Downloader;
import com.cyvotia.app408320.download.FallbackDownloader;
import com.cyvotia.app408320.download.HttpDownloader;
import com.cyvotia.app408320.download.UrlDownloader;
import com.cyvotia.app408320.image.cache.ImageCache;
import com.cyvotia.app408320.image.cache.ImageCacheRefFactory;
import com.cyvotia.app408320.image.loader.BitmapLoader;

import java.io.IOException;

public final class ImageCacheComponent extends LifecycleComponent {
	private Downloader provider;
	private ImageCache imageCache;
	private BitmapLoader imageLoader;
	private DefaultCacheStore cacheStore;
	
	@Override
	protected final boolean load(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		HttpDownloader hprov = new HttpDownloader(context);
		UrlDownloader uprov = new UrlDownloader(context);
		
		AppProperties props = AppProperties.getInstance();
		// Default is 5 * 1024 * 1024 bytes, and the UrlDownloader gets the same limit.
		hprov.setMaxSize(props.getLong("image.provider.maxDataSizeBytes", 5 * 1024 * 1024)); /* 5 MB */
		uprov.setMaxSize(hprov.getMaxSize());
		
		provider = new FallbackDownloader(hprov, uprov);
		provider.init(context);
		
		imageLoader = new BitmapLoader(provider);
		imageCache = new ImageCache(context);
		imageCache.setLoader(imageLoader);
		// setLoader is called with two different types: the bitmap loader above and an
		// ImageCacheRefFactory wrapping this cache.
		imageCache.setLoader(new ImageCacheRefFactory(imageCache));
		
		// Defaults to 5 when "image.cache.maxAttempts" is not set.
		int maxAttempts = AppProperties.getInstance().getInt("image.cache.maxAttempts", 5);
		imageCache.setMaxAttempts(maxAttempts);
		// init runs only after the loaders and the attempt limit are set.
		imageCache.init(context);
		
		cacheStore = new DefaultCacheStore("image.cache");
		// Restores saved entries into the cache, which has already been initialized.
		cacheStore.load(context, imageCache);
		
		return true;
	}

	@Override
	protected final void onReset(Context context) throws IOException {
		// Writes the cache to the "image.cache" store on release, and releases the downloader.
		cacheStore.save(context, imageCache);
		provider.release(context);
	}

	@Override
	public final void onPause(Context context) {
		// The cache is null if load has not run or threw before creating it.
		if (imageCache != null) {
			imageCache.pause();
		}
		super.onPause(context);
	}

	@Override
	public final void onResume(Context context) {
		if (imageCache != null) {
			imageCache.resume();
		}
		super.onResume(context);
	}

	public final ImageCache getImageCache() {
		return imageCache;
	}
}
