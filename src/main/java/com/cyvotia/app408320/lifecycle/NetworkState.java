package com.cyvotia.app408320.lifecycle;

/**
 * Represents the current state of the network connectivity
 */
public enum NetworkState {
	CONNECTED,
	/**
	 * Set by load when airplane mode is on.
	 */
	AIRPLANE_MODE,
	/**
	 * Set by ConnectivityReceiver when no network is connected.
	 */
	DISCONNECTED;
}
