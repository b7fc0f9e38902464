/*
 * Holds pending LoadRequests and the single LoaderThread that drains them; that thread reads and
 * writes running, stopped, currentTask and pending directly. start must run before enqueue,
 * because enqueue locks on the worker.
 */
package com.cyvotia.app408320.cache.queue;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class TaskQueue {
    boolean running = false;
    boolean stopped = false;
	
	private LoaderThread worker;
	LoadTask currentTask;
	
	ConcurrentLinkedQueue pending;


	public TaskQueue() {
        pending = new ConcurrentLinkedQueue();
    }

	public final boolean enqueue(LoadRequest task) {
        synchronized (this.worker) {
			boolean returnValue = pending.add(task);
			this.worker.notifyAll();
			
			return returnValue;
		}
	}

	public final void start() {
		// A live worker is stopped first, which drops its pending requests and cancels its current
		// task.
		if (running) {
			synchronized (worker) {
				running = false;
				pending.clear();
				cancelCurrent();
				worker.notifyAll();
			}
		}
			
		worker = new LoaderThread(this);

		worker.setDaemon(true);
        worker.start();
	}

	public final boolean isStopped() { return stopped; }
	
	public final void cancelCurrent() {
		if (currentTask != null) {
			currentTask.cancel(true);
		}
	}
}
