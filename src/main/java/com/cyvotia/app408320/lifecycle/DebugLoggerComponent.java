/*
 * Owns one LogcatLogger, created with the component and reset on each load. getLogger finds the
 * component registered under AppManager.loggerKey, so it relies on that key holding a
 * DebugLoggerComponent.
 */
package com.cyvotia.app408320.lifecycle;

import android.content.Context;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.logging.LogcatLogger;
import com.cyvotia.app408320.logging.Logger;

public final class DebugLoggerComponent extends LifecycleComponent {
	private LogcatLogger logger;

	public DebugLoggerComponent() {
		logger = new LogcatLogger();
	}

	@Override
	protected final boolean load(Context context) {
		if (logger != null) {
			logger.reset();
		}
		return true;
	}

	public static final Logger getLogger() {
		DebugLoggerComponent self = (DebugLoggerComponent) AppManager.getInstance().getComponent(AppManager.loggerKey);
		return self.logger;
	}
}
