/*
 * Broadcast receiver that turns connectivity changes into the shared network state held by the app
 * manager, so that other components can read the current state from there instead of querying the
 * system.
 */
package com.cyvotia.app408320.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.lifecycle.NetworkState;
import com.cyvotia.app408320.lifecycle.NetworkStateComponent;
import com.cyvotia.app408320.util.HttpClients;

/**
 * Any connectivity broadcast sets airplane mode, connected or, when no network is connected,
 * disconnected.
 */
public class ConnectivityReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        NetworkStateComponent networkStateComponent = AppManager.getInstance().getNetwork();

        // Airplane mode is checked first and wins even when a network still reports connected, and
        // it is the only case that writes a log line.
        if (HttpClients.isAirplaneModeOn(context))
        {
            DebugLoggerComponent.getLogger().info("Airplane mode on");
            networkStateComponent.setNetworkState(NetworkState.AIRPLANE_MODE);
            return;
        }

        networkStateComponent.setNetworkState(HttpClients.isConnected(context) ? NetworkState.CONNECTED : NetworkState.DISCONNECTED);
    }
}
