/*
 * Base for every component. initialize calls load only while the component is not initialized and
 * stores what load returns, so a load that returns false or throws is tried again on the next
 * initialize. release calls onReset only for an initialized component. onReset, the activity
 * callbacks and isRetainable default to a no-op, no-ops and true.
 */
package com.cyvotia.app408320.lifecycle;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class LifecycleComponent implements Lifecycle {

	private boolean initialized = false;
	
	@Override
	public final void initialize(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException {
		if (!initialized) {
			initialized = load(context);
		}
	}

	@Override
	public final void release(Context context) throws IOException {
		if (initialized) {
			// The flag is cleared before onReset, so even a failing reset leaves the component
			// ready to load again.
			initialized = false;
			onReset(context);
		}
	}

	protected void onReset(Context context) throws IOException {
	}
	
	@Override
	public boolean isRetainable() {
		return true;
	}

	protected abstract boolean load(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

	@Override
	public void onStart(Context context) {
	}

	@Override
	public void onStop(Context context) {
	}

	@Override
	public void onPause(Context context) {
	}

	@Override
	public void onResume(Context context) {
	}
}
