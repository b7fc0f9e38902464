/*
 * Chooses the stream that ConfigLoader.load parses and records in fromServer whether the server
 * supplied it. close reads that flag to decide whether to write the parsed JSON to the cache file.
 * prepare derives the cache path and the download url. open also reads the downloader and cache
 * age given through the two setters.
 */
package com.cyvotia.app408320.config;

import android.content.Context;

import com.cyvotia.app408320.cache.ResultMessages;
import com.cyvotia.app408320.download.DownloadResult;
import com.cyvotia.app408320.download.Downloader;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.exception.ExceptionReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Reads the cached file if it is fresh enough, otherwise the server, otherwise the bundled asset.
 * A config from the server that parses is written to the cache file, so its age counts from the
 * last download.
 */
public final class RemoteConfigLoader extends AssetConfigLoader {
    private Downloader downloader;
    private String remoteUrl;
    private String filePath;
    /**
     * Stays -1 until set. Any value of zero or below turns off the cache check, so every load goes
     * to the server first.
     */
    private long cacheMaxAgeMinutes = -1;
    private String baseUrl;
    private String buildId;
    /**
     * Set by open and read by close, so one instance carries this state between the two calls of a
     * single load.
     */
    private boolean fromServer;

    public RemoteConfigLoader(String assetName, String baseUrl, String buildId) {
        super(assetName);
        this.baseUrl = baseUrl;
        this.buildId = buildId;
    }

    @Override
    public void prepare(final Context context) {
        // Must run before open and close, which need filePath and remoteUrl.
        super.prepare(context);
        // The cache file has the asset's name inside the app's files directory.
        this.filePath = context.getFilesDir() + System.getProperty("file.separator") + getAssetName();
        // The path after baseUrl comes from the "config.url.root" property when that is set and
        // not blank, otherwise from the default shown. buildId is appended as is.
        this.remoteUrl = baseUrl + AppProperties.getInstance().getOrDefault("config.url.root", "/app_manager/edit_app/mashup/get_app_config/?build=")+buildId;
    }

    @Override
    public InputStream open(final Context context) throws IOException {
        InputStream in = null;
        fromServer = false;

        try {
            // Check local filesystem
            DebugLoggerComponent.getLogger().info("Checking local file path for config: " + filePath);
            File f = new File(filePath);
            // With cacheMaxAgeMinutes 30 the limit is 30*60*1000 = 1,800,000 ms: a file modified
            // 20 minutes ago is used and one modified 40 minutes ago is not. The product is
            // computed in long.
            if (f.exists() && cacheMaxAgeMinutes > 0 && (System.currentTimeMillis() - f.lastModified() < (cacheMaxAgeMinutes * 60 * 1000))) {
                DebugLoggerComponent.getLogger().info("Using local file path for config: " + filePath);
                in = new FileInputStream(f);
            } else {
                DebugLoggerComponent.getLogger().info("Checking remote file path for config: " + remoteUrl);
                // Check remote server
                DownloadResult result = downloader.open(remoteUrl, null);
                // Success means bit 24 is set and bit 28 is clear: 0x01000000 passes, while
                // 0x11000000 and 0x10000000 do not.
                if ((result.status & 0x11000000) == 0x01000000) {
                    DebugLoggerComponent.getLogger().info("Using remote file path for config: " + remoteUrl);
                    // Config loaded
                    in = result.stream;
                    fromServer = true;
                } else {
                    // Fallback to bundled config
                    DebugLoggerComponent.getLogger().warn("Live config download failed with result [" + ResultMessages.getMessage(result.status) + "], reverting to default");
                    in = super.open(context);
                }
            }
        } catch (Exception e) {
            // Any exception, including one from a downloader that was never set, is reported, and
            // the bundled asset is used with fromServer still false.
            ExceptionReporter.report(e);
            in = super.open(context);
        }

        return in;
    }

    @Override
    public void close(final Context context, InputStream in, JSONObject json) throws IOException {
        super.close(context, in, json);

        // We loaded the server's config fine, so save it to disk for next time
        if (json != null && fromServer) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(filePath);
                // Writes the re-serialized parsed object rather than the downloaded bytes, encoded
                // with the platform default charset.
                fos.write(json.toString().getBytes());
                fos.flush();
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
        }
    }

    public void setDownloader(final Downloader downloader) {
        this.downloader = downloader;
    }

    public void setCacheMaxAgeMinutes(final long cacheMaxAgeMinutes) {
        this.cacheMaxAgeMinutes = cacheMaxAgeMinutes;
    }
   
}
