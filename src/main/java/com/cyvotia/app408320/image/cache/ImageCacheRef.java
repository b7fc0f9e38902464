/*
 * Holds one remote image as a full-size file on disk, plus an in-memory thumbnail bitmap and a
 * thumbnail file stored beside it. fetchFromProvider downloads through the owning ImageCache's
 * loader, writes the full image, scales and saves a thumbnail, then recycles the full bitmap.
 * loadFromLocal rebuilds the thumbnail from the thumbnail file, or from the full file when that is
 * missing. getDrawable wraps the thumbnail lazily, while createDrawable decodes the full file anew
 * on each call. onRemove recycles the thumbnail and clears the drawable.
 */
package com.cyvotia.app408320.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.cache.remote.RemoteCachePersistable;
import com.cyvotia.app408320.callback.ErrorCallback;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.exception.ExceptionReporter;
import com.cyvotia.app408320.image.loader.BitmapResult;
import com.cyvotia.app408320.ui.SafeBitmapDrawable;
import com.cyvotia.app408320.util.BitmapUtils;
import com.cyvotia.app408320.util.IntPair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * This is a cache item for use with the remote image cache.
 *
 */
public final class ImageCacheRef extends RemoteCachePersistable {

    /**
     * Must be set through setImageCache before fetchFromProvider runs, because its loader does the
     * download.
     */
    private ImageCache imageCache;

    /**
     * The thumbnail, not the full image; set by loadFromLocal or fetchFromProvider, recycled and
     * nulled by onRemove.
     */
    private Bitmap bitmap;

    /**
     * Built from bitmap on first use and reused until onRemove clears it.
     */
    private SafeBitmapDrawable drawable;

    /**
     * The 100 x 100 defaults are normally overwritten by ImageCacheRefFactory from properties.
     */
    private int thumbnailWidth = 100;

    private int thumbnailHeight = 100;

    /**
     * Width and height of the full image, not the thumbnail; filled by updateSize.
     */
    private IntPair imageSize;

    public ImageCacheRef() {
        super();
    }

    /**
     * A fresh full-size bitmap is decoded on every call; returns null when the file is missing or
     * decoding fails.
     */
    public final SafeBitmapDrawable createDrawable(Context ctx) {
        Bitmap bitmap = loadFromDisk(ctx);
        if (bitmap != null) {
            return new SafeBitmapDrawable(AppManager.getInstance().getDisplay().getResources(), bitmap);
        }

        return null;
    }
    
    public final SafeBitmapDrawable getDrawable() {
    	// Built only when a thumbnail is in memory; otherwise null is returned.
    	if (drawable == null && bitmap != null) {
        	drawable = new SafeBitmapDrawable(AppManager.getInstance().getDisplay().getResources(),
        			bitmap);
    	}
        return drawable;
    }

    /**
     * Decode failures are reported and give null instead of propagating; a successful decode also
     * refreshes imageSize.
     */
    private final Bitmap loadFromDisk(Context ctx) {
        // look for the file locally
        Bitmap result = null;
        File respFile = getFile(ctx);
        if (respFile.exists()) {
            try {
                DebugLoggerComponent.getLogger().info("Loading image from disk");
                result = BitmapUtils.decodeFile(respFile);
                updateSize(result);
            } catch (IOException e) {
                ExceptionReporter.report(e);
            } catch (OutOfMemoryError oome) {
                ExceptionReporter.report(oome);
            }
        }
        return result;
    }

    /**
     * Override to do local storage.
     *
     */
    @Override
    public final synchronized boolean save(Context ctx) throws IOException {
        // Only the thumbnail is persisted here; the full image is written by saveToDisk during
        // fetchFromProvider.
        return saveThumbnail(ctx);
    }

    private File thumbnailFile(Context context) {
        // For example, a cache file "x" has its thumbnail at "x_thumb".
        return new File(getFile(context).getAbsolutePath() + "_thumb");
    }

    /**
     * Returns true whenever a thumbnail is in memory, even when an existing file is kept without
     * rewriting; false when there is none.
     */
    private boolean saveThumbnail(Context ctx) throws IOException {
        //persist to disk
        boolean result = false;
        if (bitmap != null) {
            File thumbFile = thumbnailFile(ctx);
            result = true;
            if (!thumbFile.exists()) {
                OutputStream out = null;
                try {
                    if (bitmap == null) {
                        DebugLoggerComponent.getLogger().error("Thumbnail is null, but CANNOT BE!");
                        result = false;
                    } else {
                        out = new FileOutputStream(thumbFile);
                        // PNG is lossless, so the quality value 90 is ignored by Bitmap.compress.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    }
                } finally {
                    // Closed in finally so the file handle is released even if compress throws.
                    if (out != null) {
                        out.close();
                    }
                }
            }
        }
        return result;
    }

    /**
     * An existing file is left untouched and counts as success; false only when no file exists and
     * no bitmap was given.
     */
    private boolean saveToDisk(Context ctx, Bitmap disk) throws IOException {
        //persist to disk
        boolean result = false;
        File respFile = getFile(ctx);
        result = true;
        if (!respFile.exists()) {
            if (disk != null) {
                OutputStream out = null;
                try {
                    out = new FileOutputStream(respFile);
                    disk.compress(Bitmap.CompressFormat.PNG, 90, out);
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public final boolean isLoading() {
        // True exactly when a live, unrecycled thumbnail is held.
        return bitmap != null && !bitmap.isRecycled();
    }

    @Override
    public final synchronized boolean onRemove(Context ctx, boolean delete) {
        // Recycling frees pixel memory; nulling keeps getDrawable and isLoading from touching the
        // recycled bitmap.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        drawable = null;

        // Only the thumbnail file is deleted here before delegating to the parent.
        if (delete) {
            File thumb = thumbnailFile(ctx);
            if (thumb.exists()) {
                thumb.delete();
            }
        }

        return super.onRemove(ctx, delete);
    }

    @Override
    protected final int loadFromLocal(Context ctx) {
        Bitmap disk = null;
        // Starts at the value returned on success; only the failure paths below overwrite it.
        int result = 16777233;


        File thumbFile = thumbnailFile(ctx);

        try {
            // The full image is decoded even when a thumbnail file exists, which refreshes
            // imageSize.
            disk = loadFromDisk(ctx);
            try {
                if (thumbFile.exists()) {
                    // A saved thumbnail is preferred over rescaling the full image.
                    bitmap = BitmapUtils.decodeFile(thumbFile);
                } else if (disk == null) {
                    // Neither file exists, so a distinct status is returned and bitmap is left as
                    // it was.
                    result = 268435457;
                } else {
                    //create thumbnail
                    bitmap = BitmapUtils.scaleBitmap(disk, thumbnailWidth, thumbnailHeight);
                    // Writing the new thumbnail lets the next local load take the thumbnail-file
                    // path.
                    saveThumbnail(ctx);
                }
            } finally {
                // The full image is recycled on every path, so only the thumbnail stays in memory.
                if (disk != null) {
                    disk.recycle();
                }
            }
        } catch (IOException e) {
            ExceptionReporter.report(e);
            result = 268435473;
        } catch (OutOfMemoryError oome) {
            ExceptionReporter.report(oome);
            result = 268435472;
        }

        return result;
    }


    @Override
    protected final int fetchFromProvider(Context ctx, ErrorCallback ec) {
        int result;

        // Without a loader nothing is downloaded and a distinct status is returned.
        if (imageCache.getLoader() != null) {
            DebugLoggerComponent.getLogger().info("Loading image from provider");
            // The cast relies on the loader's createResponse giving a BitmapResult, as
            // BitmapLoader does.
            BitmapResult response = (BitmapResult) imageCache.getLoader().load(this, ec);
            // The loader's status is kept unless saving below fails.
            result = response.getStatus();

            Bitmap disk = null;
            if (response.getBitmap() != null) {
                try {
                    disk = response.getBitmap();

                    if (disk != null) {
                        // Size is recorded from the full image before it is scaled down.
                        updateSize(disk);

                        try {
                            // The full file is written first, then the thumbnail; saveToDisk's
                            // boolean is ignored, and an IOException from either step replaces the
                            // status.
                            saveToDisk(ctx, disk);

                            bitmap = BitmapUtils.scaleBitmap(disk, thumbnailWidth, thumbnailHeight);

                            saveThumbnail(ctx);

                        } catch (IOException e) {
                            ExceptionReporter.report(e);
                            result = 268435473;
                        }
                    }
                } finally {
                    // The downloaded full bitmap is recycled in every case after saving, leaving
                    // only the thumbnail in memory.
                    if (disk != null) {
                        disk.recycle();
                    }
                }
            }
        } else {
            result = 268435713;
        }

        return result;
    }

    /**
     * Sets the image cache whose loader fetches the image.
     *
     * @param imageCache the image cache to set.
     */
    protected final void setImageCache(ImageCache imageCache) {
        // Called by ImageCache.add and ImageCacheRefFactory.lookup from the same package.
        this.imageCache = imageCache;
    }

    /**
     * Sets the thumbnailWidth.
     *
     * @param thumbnailWidth the thumbnailWidth to set.
     */
    public final void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    /**
     * Sets the thumbnailHeight.
     *
     * @param thumbnailHeight the thumbnailHeight to set.
     */
    public final void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }


    /**
     * Never returns null: an empty pair is created when no image has been measured yet.
     */
    public final IntPair getImageSize() {
        if (imageSize == null) {
            imageSize = new IntPair();
        }
        return imageSize;
    }

    /**
     * A null bitmap is ignored, so the previous size stays.
     */
    private final void updateSize(Bitmap b) {
        if (b != null) {
            if (imageSize == null) {
                imageSize = new IntPair();
            }

            imageSize.first = b.getWidth();
            imageSize.second = b.getHeight();
        }
    }

}
