/*
 * Supplies the config stream from a named APK asset; close only closes that stream and ignores the
 * parsed JSON.
 */
package com.cyvotia.app408320.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class AssetConfigLoader extends ConfigLoader {
    private String assetName;

    public AssetConfigLoader(String assetName) {
        this.assetName = assetName;
    }

    @Override
    public InputStream open(Context context) throws IOException {
        return context.getAssets().open(assetName);
    }

    @Override
    public void close(final Context context, final InputStream in, final JSONObject json) throws IOException {
        if (in != null) {
            in.close();
        }
    }

    /**
     * RemoteConfigLoader reuses this name as the cache file name in the app's files directory.
     */
    protected final String getAssetName() {
        return assetName;
    }
}
