/*
 * Starts Crittercism in load with the id, key and secret from settings, and runs Flurry-named
 * session calls around the activity lifecycle. onStart makes the start call and sets
 * sessionStarted when "flurry.enabled" is true. onStop makes the end call only if a session was
 * started. reportError sends errors only while sessionStarted is set, so errors raised before
 * onStart or after onStop are dropped.
 */
package com.cyvotia.app408320.lifecycle;

import android.content.Context;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.config.AppProperties;
import com.cyvotia.app408320.util.ThrowableUtils;
import com.crittercism.app.Crittercism;

public final class AnalyticsComponent extends LifecycleComponent {
	private static final AnalyticsComponent instance = new AnalyticsComponent();

	private String flurryId = null;
	private boolean sessionStarted = false;

	@Override
	protected final boolean load(Context context) {
		getFlurryId();
		String crittID= AppManager.getInstance().getConfig().getSettings().get("crittercism.id");
		String crittKey = AppManager.getInstance().getConfig().getSettings().get("crittercism.key");
		String crittSecret = AppManager.getInstance().getConfig().getSettings().get("crittercism.secret");
		Crittercism.init(context.getApplicationContext(), crittID, crittKey ,crittSecret);
		return true;
	}

	public final void reportError(Throwable error) {
		if (isFlurryEnabled() && sessionStarted) {
			String message = error.getMessage();
			// A throwable with no message is reported under its simple class name instead.
			if (message == null) {
				message = error.getClass().getSimpleName();
			}
			String trace = ThrowableUtils.getStackTraceString(error);
			if (trace != null) {
				// the reported trace is cut to 255 characters
				if (trace.length() > 255) {
					// For example, a 400-character trace is sent as its first 255 characters.
					trace = trace.substring(0, 255);
				}
			}
			com.a.a.e.a(message, trace, error.getClass().getSimpleName());
		}
	}

	@Override
	public final void onStart(Context context) {
		super.onStart(context);
		if (isFlurryEnabled()) {
			DebugLoggerComponent.getLogger().info("Flurry start session");
			com.a.a.e.a(context, getFlurryId());
			sessionStarted = true;
		}
	}

	@Override
	public final void onStop(Context context) {
		super.onStop(context);
		if (isFlurryEnabled() && sessionStarted) {
			DebugLoggerComponent.getLogger().info("Flurry end session");
			com.a.a.e.a(context);
			sessionStarted = false;
		}
	}

	private final String getFlurryId() {
		if (flurryId == null) {
			// Read lazily and cached; a missing setting stays null and is read again on the next
			// call.
			flurryId = AppManager.getInstance().getConfig().getSettings().get("flurry.id");
		}
		return flurryId;
	}

	private static boolean isFlurryEnabled() {
		AppProperties settings = AppManager.getInstance().getConfig().getSettings();
		// Settings are null before ConfigComponent loads and after its reset, and Flurry then
		// counts as disabled.
		return settings != null ? settings.getBoolean("flurry.enabled") : false;
	}
}
