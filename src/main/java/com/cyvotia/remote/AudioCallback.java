/*
 * Contract for callbacks from the audio service to its client. Each method may throw
 * RemoteException as any Binder call can, and onError carries the failure as text.
 */
package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Playback events the audio service sends to its client. Progress and buffer values are
 * fractions from 0 to 1.
 */
public interface AudioCallback extends IInterface {
    void onPlay() throws RemoteException;
    void onPause() throws RemoteException;
    void onResume() throws RemoteException;
    void onStop() throws RemoteException;
    void onPrepared() throws RemoteException;
    void onCompletion() throws RemoteException;
    void onSeekComplete() throws RemoteException;
    void onProgress(float percent) throws RemoteException;
    void onBufferUpdate(float percent) throws RemoteException;
    void onError(String error) throws RemoteException;
}
