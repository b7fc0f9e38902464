package com.cyvotia.app408320;

/**
 * Reports progress through onProgress and completion through onFinished.
 */
public interface ProgressCallback
{
	void onFinished();
	
	void onProgress(int percent);
}
