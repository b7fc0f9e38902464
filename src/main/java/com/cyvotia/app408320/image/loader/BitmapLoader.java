/*
 * Decodes a downloaded stream into a BitmapResult. The base ResponseLoader uses the given
 * Downloader for the stream, createResponse supplies the empty result, and parse fills it. A label
 * ending in "jpg" routes the stream through a SkippingInputStream before decoding.
 */
package com.cyvotia.app408320.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app408320.download.Downloader;
import com.cyvotia.app408320.exception.ExceptionReporter;
import com.cyvotia.app408320.image.cache.ImageCacheRef;
import com.cyvotia.app408320.stream.SkippingInputStream;
import com.cyvotia.app408320.response.LabelSource;
import com.cyvotia.app408320.response.ResponseLoader;
import com.cyvotia.app408320.response.StatusProvider;

import java.io.InputStream;

/**
 * ResponseLoader implementation for getting bitmaps.
 *
 */
public final class BitmapLoader extends ResponseLoader {

    /**
     * Default constructor.
     *
     * @param downloader The downloader to use for getting the input stream.
     */
    public BitmapLoader(Downloader downloader) {
        super(downloader);
    }

    @Override
    public final StatusProvider createResponse() {
        return new BitmapResult();
    }

    @Override
    public final void parse(StatusProvider response, LabelSource labelSource, InputStream is) {
        BitmapResult r = (BitmapResult) response;

        Bitmap bitmap;


        // The label source must be an ImageCacheRef; its label is lowercased so "photo.JPG"
        // becomes "photo.jpg" and takes the wrapped path.
        String filePath = ((ImageCacheRef) labelSource).getLabel();
        filePath = filePath.toLowerCase();
        try {
            // Only a "jpg" ending matches, so "photo.jpeg" is decoded from the plain stream.
            if (filePath.endsWith("jpg")) {
                bitmap = BitmapFactory.decodeStream(new SkippingInputStream(is));
            } else {
                bitmap = BitmapFactory.decodeStream(is);

            }
            // decodeStream gives null for data it cannot decode; the bitmap is then left unset and
            // a failure status is stored.
            if (bitmap != null) {
                r.setBitmap(bitmap);
                r.setStatus(16777217);
            } else {
                r.setStatus(268435457);
            }
        } catch (OutOfMemoryError oome) {
            ExceptionReporter.report(oome);
            r.setStatus(268435472);
        }
    }

}
