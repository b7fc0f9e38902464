package com.cyvotia.app408320.cache.queue;

import com.cyvotia.app408320.exception.ExceptionReporter;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Worker that drains the queue's pending requests one at a time, then waits until notified.
 */
final class LoaderThread extends Thread {

	private TaskQueue queue;

	public LoaderThread(TaskQueue queue) {
		super("CacheableLoadDataTaskQueue");
        this.queue = queue;
    }

	@Override
	public final void run() {
		queue.running = true;
		queue.stopped = false;

		while (queue.running) {
			while (!queue.pending.isEmpty()) {

				LoadRequest req = (LoadRequest) queue.pending.poll();

                queue.currentTask = new LoadTask();
                // get() blocks this thread until the task finishes, so loads run strictly one
                // after another.
                queue.currentTask.execute(new LoadRequest[]{req});

				try {
					queue.currentTask.get();
				} catch (InterruptedException e) {
				} catch (CancellationException e) {
				} catch (ExecutionException e) {
					ExceptionReporter.report(e);
				} catch (Exception e) {
					ExceptionReporter.report(e);
					// something happened, continue for now
				}
			}
			if (queue.running) {
				// Waits on this thread object, the same monitor enqueue and start notify; running
				// and the queue are checked again under the lock, so an enqueue in between is seen.
				synchronized (this) {
					if (queue.running && queue.pending.isEmpty()) {
						try {
							wait();
						} catch (InterruptedException e) {
						}
					}
				}
			}
		}
		// Lets isStopped() report a dead worker so LoadingCache can restart it.
		queue.stopped = true;
	}
}
