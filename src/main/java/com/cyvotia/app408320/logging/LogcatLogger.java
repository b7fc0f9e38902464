/*
 * Logger that writes to Android logcat under one fixed tag, gated by a level threshold. Debug
 * needs level 1 or less, info 2, warn 3 and error 4. The level starts at 1 and reset restores it,
 * and nothing else assigns it, so every message passes.
 */
package com.cyvotia.app408320.logging;

import android.util.Log;

public final class LogcatLogger extends Logger
{
    private int level;

    public LogcatLogger()
    {
        level = 1;
    }


    /**
     * Uses the same threshold as debug, so it reports true exactly when debug output would be
     * written.
     */
    @Override
    public final boolean isDebugEnabled()
    {
        return level <= 1;
    }

    @Override
    public final void debug(String message)
    {
        if (level <= 1)
        {
            Log.d("Nimbus", message);
        }
    }

    @Override
    public final void error(String message)
    {
        if (level <= 4)
        {
            Log.e("Nimbus", message);
        }
    }

    @Override
    public final void error(String message, Throwable error)
    {
        if (level <= 4)
        {
            Log.e("Nimbus", message, error);
        }
    }

    @Override
    public final void info(String message)
    {
        if (level <= 2)
        {
            Log.i("Nimbus", message);
        }
    }

    @Override
    public final void warn(String message)
    {
        if (level <= 3)
        {
            Log.w("Nimbus", message);
        }
    }

    @Override
    public final void warn(String message, Throwable error)
    {
        if (level <= 3)
        {
            Log.w("Nimbus", message, error);
        }
    }


    public final void reset()
    {
        this.level = 1;
    }
}
