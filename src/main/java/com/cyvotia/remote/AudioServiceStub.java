/*
 * Base class for the service's Binder. The constructor attaches the instance under DESCRIPTOR, and
 * asInterface returns that same instance for a binder from this process, or null when given null.
 */
package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder side of AudioServiceRemote. The service runs in the app's process, so clients get the
 * local object back.
 */
public abstract class AudioServiceStub extends Binder implements AudioServiceRemote {
    private static final String DESCRIPTOR = "com.cyvotia.remote.AudioServiceRemote";

    public AudioServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static AudioServiceRemote asInterface(IBinder binder) {
        return binder == null ? null : (AudioServiceRemote) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
