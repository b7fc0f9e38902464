/*
 * Chooses a cache-directory provider by API level when it loads. The choice is kept across later
 * loads until onReset clears it.
 */
package com.cyvotia.app408320.lifecycle;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app408320.storage.CacheDirProvider;
import com.cyvotia.app408320.storage.DefaultCacheDir;
import com.cyvotia.app408320.storage.ExternalCacheDir;

public final class SdkAdapterComponent extends LifecycleComponent {
	private CacheDirProvider platformHelper;

	@Override
	protected final boolean load(Context context) {
		if (platformHelper == null) {
			// SDK 8 and above gets ExternalCacheDir; SDK 7 or lower gets DefaultCacheDir.
			if (Build.VERSION.SDK_INT > 7) {
				this.platformHelper = new ExternalCacheDir();
			} else {
				this.platformHelper = new DefaultCacheDir();
			}
		}
		
		return true;
	}

	@Override
	protected final void onReset(Context context) {
		platformHelper = null;
	}

	public final CacheDirProvider getPlatformHelper() {
		return platformHelper;
	}
}
