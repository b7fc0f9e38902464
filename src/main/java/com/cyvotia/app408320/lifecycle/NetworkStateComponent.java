/*
 * Holds the network state shared by the app. load looks only at airplane mode and sets
 * AIRPLANE_MODE or CONNECTED without checking for a real connection. setNetworkState lets other
 * code record later changes.
 */
package com.cyvotia.app408320.lifecycle;

import android.content.Context;

import com.cyvotia.app408320.util.HttpClients;

public final class NetworkStateComponent extends LifecycleComponent {
	private NetworkState networkState = NetworkState.CONNECTED;

	@Override
	protected final boolean load(Context context) {
		boolean airplaneModeOn = HttpClients.isAirplaneModeOn(context);
		if (airplaneModeOn) {
			this.networkState = NetworkState.AIRPLANE_MODE;
		} else {
			this.networkState = NetworkState.CONNECTED;
		}
		return true;
	}

	public final NetworkState getNetworkState() {
		return networkState;
	}

	public final void setNetworkState(NetworkState state) {
		this.networkState = state;
	}
}
