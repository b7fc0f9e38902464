/*
 * The constructor registers the instance under DESCRIPTOR. asInterface casts what
 * queryLocalInterface returns, so it gives the local object for a binder in this process and null
 * for one from another process.
 */
package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder side of AudioCallback, for clients in the app's process.
 */
public abstract class AudioCallbackStub extends Binder implements AudioCallback {
    private static final String DESCRIPTOR = "com.cyvotia.remote.AudioCallback";

    public AudioCallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static AudioCallback asInterface(IBinder binder) {
        return binder == null ? null : (AudioCallback) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
