/*
 * Streams a URL body into a caller's output stream and reports progress text to an optional
 * callback. Subclasses supply open, which returns a status and, on success, a stream and a length
 * (-1 when unknown). download checks that status, copies the stream in bufferSize chunks while
 * enforcing maxSize, and closes the input stream but never the output. It returns the open status
 * on failure, or else the success status, the size-overrun status, or the connection-failure
 * status if reading throws.
 */
package com.cyvotia.app408320.download;

import android.content.Context;

import com.cyvotia.app408320.R;
import com.cyvotia.app408320.callback.StringCallback;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.exception.ExceptionReporter;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class BaseDownloader implements Downloader {
	protected Context context;
	
	/**
	 * Byte limit for one body: 5 * 1024 * 1024 = 5,242,880. A value of zero or below turns the
	 * check in download off.
	 */
	private long maxSize = 5 * 1024 * 1024;
	private int bufferSize = 4096;
	
	private final NumberFormat percentFormat = new DecimalFormat("##0");
	private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");
	
	public BaseDownloader(Context context) {
		this.context = context;
	}
	
	@Override
	public abstract DownloadResult open(String url, StringCallback updater);
	
	@Override
	public final int download(String url, OutputStream output, StringCallback updater) {		
		int status = 0;
		InputStream is = null;
		try {
			DownloadResult result = open(url, updater);
			// the bits 0x11000000 hold the outcome class; 0x01000000 marks success
			if ((result.status & 0x11000000) != 16777216) {
				if (updater != null) {
					updater.accept(context.getString(R.string.net_error));
				}
				return result.status;
			} else {
				// Set before reading, so a loop that ends normally returns success; the size check
				// or an IOException overwrites it.
				status = 16777217;
				is = result.stream;			
				if (updater != null) {
					updater.accept(context.getString(R.string.net_downloading));
				}
				int read;
				byte[] buffer = new byte[bufferSize];
				BufferedInputStream bis = new BufferedInputStream(is, bufferSize);
				long totalRead = 0;
				long expectedTotal = result.length;
				while ((read = bis.read(buffer, 0, buffer.length)) >= 0) {
					if (read == 0) {
						continue;
					}
					DebugLoggerComponent.getLogger().info("Read [" + read + "] bytes");						
					totalRead += read;
					if (updater != null) {
						if (expectedTotal > 0) {
							// With a known length, 2048 of 8192 bytes gives 25.0, which "##0"
							// formats as "25%".
							updater.accept(	context.getString(R.string.net_downloading)
									+ percentFormat.format((float) totalRead / expectedTotal * 100.f) + "%");
						} else {
							// With an unknown length, 1,536,000 bytes / 1024 = 1500, shown as
							// "1,500KB".
							updater.accept(	context.getString(R.string.net_downloading)
									+ sizeFormat.format((float) totalRead / 1024.f));
						}
					}
					// The check runs before the write, so the chunk that crosses the limit is not
					// written, but the bytes written earlier stay in output.
					if ((maxSize > 0) && (totalRead > maxSize)) {
						status = 268439568;
						break;
					}
					DebugLoggerComponent.getLogger().info("Writing [" + read + "] bytes");						
					output.write(buffer, 0, read);
				}
				output.flush();
			}
		} catch (IOException e) {
			ExceptionReporter.report(e);
			status = 268435473;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					ExceptionReporter.report(e);
				}
			}
		}
		
		return status;
	}
	
	public final long getMaxSize() {
		return maxSize;
	}
	
	public final void setMaxSize(long maxSize) {
		this.maxSize = maxSize;
	}
}
