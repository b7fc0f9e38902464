package com.cyvotia.app408320.exception;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.logging.Logger;

/**
 * Exception reporting utility class.
 *
 */
public final class ExceptionReporter {

    /**
     * Tells the analytics component first, if one is set, and then logs the throwable. Without a
     * logger the stack trace goes to standard error.
     */
    public static final void report(Throwable t) {
        if (AppManager.getInstance().getAnalytics() != null) {
            AppManager.getInstance().getAnalytics().reportError(t);            
        }
        Logger l = DebugLoggerComponent.getLogger();
        if (l != null) {
        	l.error(t.getMessage(), t);
        } else {
        	t.printStackTrace();
        }
    }

    public static final void log(String message, Throwable t) {
        Logger l = DebugLoggerComponent.getLogger();
        l.error(message, t);
    }
    
    /**
     * Logs at warn level as "message:throwable message". The stack trace is not included.
     */
    public static final void logWithMessage(String message, Throwable t) {
        Logger l = DebugLoggerComponent.getLogger();
        l.warn(message + ":" + t.getMessage());
    }
}
