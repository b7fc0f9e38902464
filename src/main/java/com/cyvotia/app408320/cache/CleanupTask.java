package com.cyvotia.app408320.cache;

import java.util.TimerTask;

/**
 * Task to perform cleanup in a timed cache
 */
final class CleanupTask extends TimerTask {
  private Cache store;

  CleanupTask(Cache cache) {
    this.store = cache;
  }

  @Override
  public final void run() {
    // Runs on the Timer's thread, not on the thread using the cache.
    store.cleanup();
  }

}
