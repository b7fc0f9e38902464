package com.cyvotia.app408320.lifecycle;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

/**
 * Represents an object with a managed lifecycle.
 *
 */
public interface Lifecycle {

	/**
	 * LifecycleComponent turns repeat calls into no-ops until release.
	 */
	void initialize(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

	void release(Context context) throws IOException;

	/**
	 * LifecycleComponent answers true, and DatabaseComponent overrides it to false.
	 */
	boolean isRetainable();
	
	/*
	 * Lifecycle messages from an Activity context
	 */
	void onStart(Context context);
	void onStop(Context context);
	void onPause(Context context);
	void onResume(Context context);

}
