/*
 * Result of open: a body stream, its length (-1 when unknown) and a status.
 */
package com.cyvotia.app408320.download;

import java.io.InputStream;

public final class DownloadResult {
	public InputStream stream;
	public long length = -1;
	public int status;
}
