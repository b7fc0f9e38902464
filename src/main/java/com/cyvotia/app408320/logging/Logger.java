/*
 * Abstract logging contract with debug, info, warn and error levels, where log is a convenience
 * that routes to info.
 */
package com.cyvotia.app408320.logging;

public abstract class Logger
{
    public abstract boolean isDebugEnabled();

    public abstract void debug(String message);

    public abstract void error(String message);

    public abstract void error(String message, Throwable error);

    public abstract void info(String message);

    public abstract void warn(String message);

    public abstract void warn(String message, Throwable error);

    /**
     * Subclasses that do not override this get info-level output.
     */
    public void log(String message)
    {
        info(message);
    }
}
