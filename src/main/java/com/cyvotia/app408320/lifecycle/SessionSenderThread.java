package com.cyvotia.app408320.lifecycle;

import android.content.Context;

import com.cyvotia.app408320.exception.ExceptionReporter;
import com.cyvotia.app408320.session.Session;

import java.io.File;

/**
 * Thread that sends queued sessions through the session transport.
 * The thread is woken up once a new session is queued.
 * 
 */
final class SessionSenderThread extends Thread {
	private SessionComponent owner;
	/** Set before start, so a shutdown that comes before run begins is kept. */
	private boolean running = true;
	private Context context;

	public SessionSenderThread(SessionComponent owner, Context context) {
		super("Session Sender");
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final void run() {
		// Drains the queue, stopping early once shutdown clears running.
		while (running) {
			/* process the sessions */
			while (! owner.sessionStore.isEmpty() && running) {
				Session session = owner.sessionStore.dequeue();
				if (owner.transport != null) {
					try {
						DebugLoggerComponent.getLogger().info("Recording session " + session.getStartTime());
						// The session file is deleted only after a successful send. The session
						// has already been dequeued either way.
						if (owner.transport.send()) {
							DebugLoggerComponent.getLogger().info("Destroying session " + session.getStartTime());
							File file = session.getFile(context);
							if (file.exists()) {
								file.delete();
							}
						}
					} catch (Exception up) {
						// Logged, so that one failing session does not end the thread.
						ExceptionReporter.logWithMessage("Failed to record session", up);
					}
				} else {
					DebugLoggerComponent.getLogger().error("No transport for session recording");
				}
			}
			/* wait for next session */
			synchronized (this) {
				// Checked under the same lock as shutdown and wake, so a shutdown or a session
				// queued before this point skips the wait and a later one wakes it.
				if (running && owner.sessionStore.isEmpty()) {
					try {
						// An interrupt just restarts the loop, which exits if running is false.
						wait();
					} catch (InterruptedException ignored) {
					}
				}
			}
		}
	}

	/**
	 * The loop exits at its next check of running, after the session in progress.
	 */
	public synchronized void shutdown() {
		running = false;
		notifyAll();
	}

	/** Wakes the sender thread to start sending the sessions */
	public synchronized void wake() {
		notifyAll();
	}
};
