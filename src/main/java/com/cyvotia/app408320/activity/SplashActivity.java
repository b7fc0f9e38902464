/*
 * Initializes the app's components in a fixed order, then either moves straight on or shows a
 * splash screen while the first feed is prefetched. When a splash image URL is configured,
 * onCreate records startTime and starts loading the start feed with a SplashPrefetchCallback. It
 * also starts a daemon SplashWaitThread bounded by splash.max.ms. Both are handed this activity.
 * When message 10001 reaches handleMessage, the prefetch is marked done and the display is padded
 * up to splash.min.ms. openNextScreen then opens the login or main screen and finishes the splash.
 * Any exception in onCreate also leads to openNextScreen, so startup is never stuck on the splash.
 */
package com.cyvotia.app408320.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.R;
import com.cyvotia.app408320.exception.ExceptionReporter;
import com.cyvotia.app408320.history.HistoryEntry;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.login.LoginActivity;
import com.cyvotia.app408320.util.StringUtils;

/**
 * Provides a quick-launch screen that shows the wait screen for a sufficient number of milliseconds. This
 * provides a quick-launch loading screen.
 */
public class SplashActivity extends BaseActivity {
	/**
	 * Set only when the splash layout is shown; handleMessage measures elapsed time from it.
	 */
	long startTime;
	/**
	 * Records whether message 10001 has been handled; onCreate resets it on every create.
	 */
	boolean prefetchDone = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		prefetchDone = false;
		
		try {
			//ask the various components to initialize themselves
			AppManager.getInstance().getDebugLogger().initialize(this);
			// Config is initialized before anything below reads the splash URL, the settings or
			// the first module.
			AppManager.getInstance().getConfig().initialize(this);
			AppManager.getInstance().getNavigation().initialize(this);
			AppManager.getInstance().getStorage().initialize(this);
			AppManager.getInstance().getImages().initialize(this);
			AppManager.getInstance().getDatabase().initialize(this);
			AppManager.getInstance().getFeeds().initialize(this);
			
			DebugLoggerComponent.getLogger().debug("Splash Activity Starting");
			
			getWindow().setWindowAnimations(0);
			
			if (StringUtils.isNullString(AppManager.getInstance().getConfig().getConfig().getSplashUrl())) {
				//without a splash image, skip straight to the next screen
				openNextScreen();
			}
			else {
				setContentView(R.layout.splash_screen);
				
				//okay, try the prefetch for a bit
				startTime = System.currentTimeMillis();
				// The upper bound in milliseconds handed to the wait thread; 5000 when the setting
				// is absent.
				int maxMS = AppManager.getInstance().getConfig().getSettings().getInt("splash.max.ms", 5000);

				
				HistoryEntry e = AppManager.getInstance().getNavigation().getCurrentTarget();
				// Prefetches the target navigation already points at, falling back to the first
				// configured module's URL.
				String startUrl = e != null ? e.key : AppManager.getInstance().getConfig().getConfig().getFirstModule().getUrl();
				
				//ok, prefetch the content
				SplashPrefetchCallback callback = new SplashPrefetchCallback(this);
				AppManager.getInstance().getFeeds().getFeedStore().loadFeed(startUrl, callback);
				
				//wait a bit
				SplashWaitThread waitThread = new SplashWaitThread(this, maxMS, callback);
				// As a daemon, the wait thread cannot keep the process alive on its own.
				waitThread.setDaemon(true);
				waitThread.start();
			}
		}
		catch (Exception e) {
			ExceptionReporter.report(e);
			
			openNextScreen();
		}
	}
	
	/**
	 * Chooses the login screen when login is enabled, passing the login URL under the UiExtra.URL
	 * key, and otherwise the main screen. Finishing the splash keeps Back from returning to it,
	 * and overridePendingTransition(0, 0) after finish suppresses the exit animation.
	 */
	final void openNextScreen() {
		DebugLoggerComponent.getLogger().debug("Splash screen going to main...");
		
		if (AppManager.getInstance().getConfig().getConfig().isLoginEnabled()) {
			String loginURL = AppManager.getInstance().getConfig().getConfig().getLoginUrl();
			
			//open the login screen
	    	Intent i = new Intent(this, LoginActivity.class);
	    	i.putExtra("com.cyvotia.app408320.UiExtra.URL", loginURL);
	    	i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    	startActivity(i);
	    	finish();
	    	this.overridePendingTransition(0, 0);
		}
		else {
			//open the main screen
	    	Intent i = new Intent(this, MainActivity.class);
	    	i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    	startActivity(i);
	    	finish();
	    	this.overridePendingTransition(0, 0);
		}
	}

	@Override
	protected final void handleMessage(Message msg) {
		switch (msg.what) {
			case 10001:
				try {
					prefetchDone = true;
					
					// Example: with the default 3000 ms and a prefetch finishing 1200 ms after
					// startTime, diff is 1200 and the thread sleeps 1800 ms. At 4000 ms no sleep
					// happens. An interrupted sleep just ends early.
					int minTime = AppManager.getInstance().getConfig().getSettings().getInt("splash.min.ms", 3000);
					
					//keep the splash screen up for at least the minimum time
					long current = System.currentTimeMillis();
					long diff = current - startTime;
					
					if (diff < minTime) {
						try {
							long delta = minTime - diff;
							
							Thread.sleep(delta);
						}
						catch (InterruptedException inex) {}
					}
				}
				catch (Exception e) {
					ExceptionReporter.report(e);
				}
				finally {
					// In finally, so the next screen opens even if reading the settings throws.
					openNextScreen();
				}
				break;
		}
	}
}
