package com.cyvotia.app408320;

/**
 * Reports a failure's error code through onFailure and completion through onFinished.
 */
public interface ProgressCallback
{
	void onFinished();
	
	void onFailure(int errorCode);
}
