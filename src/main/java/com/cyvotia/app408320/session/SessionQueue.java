/*
 * Keeps sessions waiting to be sent in first-in, first-out order, and can refill itself from
 * session files saved in the app's internal files directory.
 */
package com.cyvotia.app408320.session;

import android.content.Context;

import com.cyvotia.app408320.exception.ExceptionReporter;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue {
    private Queue pending = new ConcurrentLinkedQueue();

    public final synchronized void enqueue(final Session session) {
        pending.add(session);
    }

    public final synchronized Session dequeue() {
        // Returns null when the queue is empty.
        return (Session)pending.poll();
    }

    public final synchronized void loadPending(final Context context) {
        // listFiles gives null when the directory cannot be read, hence the check below.
        File[] files = context.getFilesDir().listFiles(new SessionFileFilter());
        if (files != null) {
            for (File file : files) {
                try {
                    Session tmp = new Session(file.getName());
                    tmp.load(context);
                    pending.add(tmp);
                }
                catch (Exception e) {
                    ExceptionReporter.report(e);
                }
            }
        }
    }

    public final boolean isEmpty() {
        return pending.isEmpty();
    }
}
