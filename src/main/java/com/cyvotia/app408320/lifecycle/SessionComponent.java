/*
 * Sets up session recording. load restores pending sessions, prepares an HttpSessionSender and
 * starts a daemon SessionSenderThread. The thread reads sessionStore and transport from this
 * component. A new session is then started, saved, queued and the thread woken to send it. onReset
 * shuts the thread down.
 */
package com.cyvotia.app408320.lifecycle;

import android.content.Context;

import com.cyvotia.app408320.session.Session;
import com.cyvotia.app408320.session.SessionQueue;
import com.cyvotia.app408320.session.SessionSender;
import com.cyvotia.app408320.session.transmit.HttpSessionSender;

import java.io.IOException;

public final class SessionComponent extends LifecycleComponent {
	/**
	 * Package-private so SessionSenderThread can read the queue and the transport.
	 */
	SessionQueue sessionStore;
	SessionSender transport;
	private SessionSenderThread senderThread = null;
	
	@Override
	protected final boolean load(Context context) throws IOException {
		this.sessionStore = new SessionQueue();
		sessionStore.loadPending(context);

		/* set up the session transport */
		HttpSessionSender transport = new HttpSessionSender();
		transport.prepare();
		// The transport is assigned before the thread starts, so the thread sees it as non-null.
		this.transport = transport;
		
		if (senderThread != null) {
			// Stops a sender thread left from an earlier load so that only one sends at a time.
			senderThread.shutdown();
		}
		senderThread = new SessionSenderThread(this, context);
		// Daemon, so the thread does not keep the process alive.
		senderThread.setDaemon(true);
		senderThread.start();
		
		Session session = new Session();
		session.start();
		// Saved before queueing, because the sender deletes the session's file after a successful
		// send.
		session.save(context);
		sessionStore.enqueue(session);
		senderThread.wake(); // send the queued session
		
		return true;
	}

	@Override
	protected final void onReset(Context context) {
		if (senderThread != null) {
			senderThread.shutdown();
			senderThread = null;
		}
	}
}
