/*
 * Calls the client makes on the audio service, each able to throw RemoteException like any Binder
 * call. Every argument is a primitive or a string, apart from the AudioCallback given to
 * registerCallback. unregisterCallback takes no argument, so it cannot name which callback to
 * drop.
 */
package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote interface of the audio service.
 */
public interface AudioServiceRemote extends IInterface {
    void init(String feedUrl, String mediaUrl, String title, String entryUrl) throws RemoteException;
    String getMediaUrl() throws RemoteException;
    void seekTo(int msec) throws RemoteException;
    int getDuration() throws RemoteException;
    float getBufferedPercent() throws RemoteException;
    boolean isPlaying() throws RemoteException;
    void prepare() throws RemoteException;
    void startProgressUpdates() throws RemoteException;
    void stopProgressUpdates() throws RemoteException;
    void play() throws RemoteException;
    void pause() throws RemoteException;
    void resume() throws RemoteException;
    void stop() throws RemoteException;
    void registerCallback(AudioCallback callback) throws RemoteException;
    void unregisterCallback() throws RemoteException;
}
