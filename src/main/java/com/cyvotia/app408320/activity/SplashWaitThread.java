package com.cyvotia.app408320.activity;

import com.cyvotia.app408320.AppManager;

final class SplashWaitThread extends Thread {
  private SplashActivity activity;
  private int timeoutMillis;
  private SplashPrefetchCallback splashCallback;
  
  public SplashWaitThread(SplashActivity activity, int timeoutMillis, SplashPrefetchCallback splashCallback) {
    super();
    this.activity = activity;
    this.timeoutMillis = timeoutMillis;
    this.splashCallback = splashCallback;
  }
  
  @Override
  public void run() {
    long currentTime = System.currentTimeMillis();
    // Polls every 100ms until the timeout passes or prefetchDone is set elsewhere. Interrupts
    // are swallowed and the loop goes on.
    while (currentTime - activity.startTime < timeoutMillis && !activity.prefetchDone) {
      try {
        Thread.sleep(100);  
        currentTime = System.currentTimeMillis();
      } catch (InterruptedException ex) {
      }
    }
    final boolean startNextScreen = !activity.prefetchDone;
    if (startNextScreen) {
      // cancel the pending prefetch work
      AppManager.getInstance()
          .getFeeds().getFeedStore().cancelAll();
      // finished is set before the next screen opens, so a late SplashPrefetchCallback result sends
      // no second message.
      splashCallback.finished = true;
      activity.openNextScreen();
    }
    
  }

}
