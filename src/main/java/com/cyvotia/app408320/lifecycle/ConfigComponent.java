/*
 * Loads the settings and the bundled "config.json". When "config.live.enabled" is set, it replaces
 * that config with one loaded remotely, using a FallbackDownloader built over an HttpDownloader
 * and a UrlDownloader. Other components read config and settings through AppManager. onReset
 * clears both so that the next load builds them again from scratch.
 */
package com.cyvotia.app408320.lifecycle;

import android.content.Context;

import com.cyvotia.app408320.config.AppConfig;
import com.cyvotia.app408320.config.AppProperties;
import com.cyvotia.app408320.config.AssetConfigLoader;
import com.cyvotia.app408320.config.RemoteConfigLoader;
import com.cyvotia.app408320.download.FallbackDownloader;
import com.cyvotia.app408320.download.HttpDownloader;
import com.cyvotia.app408320.download.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigComponent extends LifecycleComponent {
	private AppConfig config;
	private AppProperties settings;
	
	private FallbackDownloader dataProvider;

	@Override
	protected final boolean load(Context context) throws IOException, JSONException {
		// Keeps existing values if load runs again while both are already set.
		if (config == null || settings == null) {
			settings = AppProperties.getInstance();
			settings.load(context);

			AssetConfigLoader assetLoader = new AssetConfigLoader("config.json");
			config = assetLoader.load(context);
			
			// The asset config has to be loaded first, because its host and build id address the
			// remote one.
			if (settings.getBoolean("config.live.enabled")) {
				String host = config.getHost();
				String buildId = config.getBuildId();

				RemoteConfigLoader remoteLoader = new RemoteConfigLoader("config.json", host, buildId);
				remoteLoader.prepare(context);
				
				dataProvider = new FallbackDownloader(new HttpDownloader(context), new UrlDownloader(context));
				dataProvider.init(context);
				remoteLoader.setDownloader(dataProvider);

				// Passes -1 when "config.max.life" is not set.
				remoteLoader.setCacheMaxAgeMinutes(settings.getLong("config.max.life", -1L));
				config = remoteLoader.load(context);
			}
		}
		
		return true;
	}

	@Override
	protected final void onReset(Context context) {
		settings = null;
		config = null;
		// dataProvider exists only if the live config was enabled in an earlier load.
		if (dataProvider != null) {
			dataProvider.release(context);
		}
	}

	public final AppConfig getConfig() {
		return config;
	}

	public final AppProperties getSettings() {
		return settings;
	}
}
