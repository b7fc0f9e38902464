/*
 * Tries a primary downloader and repeats the same request on a fallback when the primary's status
 * is in the error class. The too-large and out-of-memory statuses that HttpDownloader sets are not
 * retried. download holds the primary's body in memory and copies it to the caller's output only
 * when no fallback happens, so the fallback always starts on an untouched output. init and release
 * forward to both downloaders, primary first.
 */
package com.cyvotia.app408320.download;

import android.content.Context;

import com.cyvotia.app408320.callback.StringCallback;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.exception.ExceptionReporter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * This class combines two downloaders, with a primary and a fallback. The primary
 * downloader is used first, and the fallback downloader is only used if the primary
 * download fails for some otherwise recoverable reason such as a connection failure
 * or bad response.
 */
public final class FallbackDownloader implements Downloader {
	private Downloader primary;
	private Downloader fallback;
	
	public FallbackDownloader(Downloader primary, Downloader fallback) {
		this.primary = primary;
		this.fallback = fallback;
	}
	
	@Override
	public final int download(String url, OutputStream output, StringCallback updater) {
		int status;
		// The primary writes to a buffer of its own, so that a fallback after a read error does not
		// write the whole body after the part already read.
		ByteArrayOutputStream primaryOutput = new ByteArrayOutputStream();
		try {
			status = primary.download(url, primaryOutput, updater);
		} catch (Exception e) {
			ExceptionReporter.report(e);
			// A thrown exception gets the status HttpDownloader uses for an unexpected HTTP code,
			// which is in the error class and so leads to the fallback.
			status = 268435712;
		}
		// 0x10000000 in the outcome bits marks an error; too large and out of memory are not retried
		if (((status & 0x11000000) == 268435456) 
				&& status != 268439568
				&& status != 268435472) {
			DebugLoggerComponent.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName()
					+ "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
			// The fallback's status is returned as it is; there is no third attempt.
			return fallback.download(url, output, updater);
		} else {
			try {
				// Any other outcome, success or too large, copies everything the primary wrote,
				// which is a partial body when the size limit stopped the read.
				primaryOutput.writeTo(output);
			} catch (IOException e) {
				ExceptionReporter.report(e);
				status = 268435473;
			}
			return status; 
		}		
	}

	@Override
	public DownloadResult open(String url, StringCallback updater) {
		DownloadResult result = new DownloadResult();
		// Preset so that an exception from primary.open still leaves an error-class status and
		// triggers a fallback attempt.
		result.status = 268435712;
		try {
			result = primary.open(url, updater);
		} catch (Exception e) {
			ExceptionReporter.report(e);
			// result keeps the preset error status
		}
		if (((result.status & 0x11000000) == 268435456) 
				&& result.status != 268439568
				&& result.status != 268435472) {
			DebugLoggerComponent.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName()
					+ "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
			return fallback.open(url, updater);
		} else {
			return result; 
		}		
	}

	@Override
	public void init(Context context) {
		primary.init(context);
		fallback.init(context);
	}

	@Override
	public void release(Context context) {
		primary.release(context);
		fallback.release(context);
	}	
}
