/*
 * Common contract: open yields a stream and a status, download copies a URL's body to an output
 * and returns a status, and init and release bracket a downloader's use.
 */
package com.cyvotia.app408320.download;

import android.content.Context;

import com.cyvotia.app408320.callback.StringCallback;

import java.io.OutputStream;

public interface Downloader {	
	public int download(String url, OutputStream output, StringCallback updater);
	public DownloadResult open(String url, StringCallback updater);
	public void init(Context context);
	public void release(Context context);
}
