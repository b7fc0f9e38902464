package com.cyvotia.app408320.cache.remote;

import android.content.Context;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.cache.queue.Loadable;
import com.cyvotia.app408320.cache.store.AndroidCachePersistable;
import com.cyvotia.app408320.callback.ErrorCallback;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.lifecycle.NetworkState;
import com.cyvotia.app408320.response.LabelSource;
import com.cyvotia.app408320.util.Md5Hash;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache item backed by a remote URL: the URL is both key and label, and the local file name is its
 * MD5 hash.
 */
public abstract class RemoteCachePersistable extends AndroidCachePersistable implements Loadable, LabelSource {

	protected String url;
	
	private int result = 17895697;
	
	private int attempts = 0;
	
	/**
	 * Stays -1 until a provider fetch succeeds; persisted as lastTimeLoadedFromProvider.
	 */
	private long lastLoadTime = -1L;
	
	@Override
	public final Comparable getKey() {
		return url;
	}

	@Override
	public final String getLabel() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	@Override
	public final int getResult() { return result; }
	@Override
	public final void setResult(int result) { this.result = result; }
	
	// the file name for the cache entry is derived from the url
	@Override
	public final String getFileName() {
		return Md5Hash.md5(url);
	}

	@Override
	public final void fromMap(Map map) {
		// All three keys must be present; a missing result or load time makes the parse throw.
		result = Integer.parseInt((String) map.get("result"));
		lastLoadTime = Long.parseLong((String) map.get("lastTimeLoadedFromProvider"));
		url = (String) map.get("url");
	}

	@Override
	public final Map toMap() {
		// Every value is a string so the store classes can write it; a null url is skipped by
		// FilePersistable.save.
		Map entries = new HashMap();
		
		entries.put("result", String.valueOf(result));
		entries.put("url", url);
		entries.put("lastTimeLoadedFromProvider", String.valueOf(lastLoadTime));
		
		return entries;
	}
	
	@Override
	public final int load(Context context, ErrorCallback callback) {
		// Local storage is tried first; the provider is only contacted when local has nothing
		// usable or has expired.
		int localLoadResult = loadFromLocal(context);
		
		// 0x11000000 masks the status bits of a result code
		boolean localFailed = (localLoadResult & 0x11000000) == 268435456;

		// nothing usable was found in persistent storage
		if (localFailed)
		{
			// so try to load from provider
			localLoadResult = fetchFromRemote(context, callback);

			// lastLoadTime only advances when the provider result has the success bits; a failure
			// code is still returned.
			boolean loadFromProviderSuccessCode = (localLoadResult & 0x11000000) == 16777216;
			
			if (loadFromProviderSuccessCode)
			{
				lastLoadTime = System.currentTimeMillis();
			}
		}
		else
		{
			// the stored copy has expired, so we still need to take action
			if (localLoadResult == 256)
			{
				DebugLoggerComponent.getLogger().info(url + " has expired, force load from provider...");

				// so load from the provider now; the stored result is kept if that fails
				int providerResult = fetchFromRemote(context, callback);

				boolean loadFromProviderSuccessCode = (providerResult & 0x11000000) == 16777216;

				if (loadFromProviderSuccessCode)
				{
					lastLoadTime = System.currentTimeMillis();
					localLoadResult = providerResult;
				}
			}
		}
		
		
		// Returns the local result, or the provider result when a successful fetch replaced it.
		return localLoadResult;
	}

	// Helper.  Verifies that there is a connection before calling the abstract fetchFromProvider()
	private int fetchFromRemote(Context context, ErrorCallback callback) {
		// Without a connection the provider is not called and a fixed code is returned instead.
		return
            AppManager.getInstance().getNetwork().getNetworkState().equals(NetworkState.CONNECTED)
		    ? fetchFromProvider(context, callback)
		    : 268439824
        ;
	}
	
	/**
	 * These objects always return true because the load() method handles
	 * access to the remote service directly
	 */
	@Override
	public final boolean load(Context context)
	{
		return true;
	}
	
	@Override
	public final int getAttempts() {
		return attempts;
	}

	@Override
	public final void incrementAttempts() {
		attempts++;
	}

	/**
	 * Subclasses return result codes that load() tests against the 0x11000000 mask.
	 */
	protected abstract int fetchFromProvider(Context context, ErrorCallback callback);
	
	protected abstract int loadFromLocal(Context context);

}
