/*
 * A Handler that hands each message it receives to its BaseActivity's handleMessage. The
 * no-argument super() binds it to the looper of the creating thread.
 */
package com.cyvotia.app408320.activity;

import android.os.Handler;
import android.os.Message;

final class BaseActivityHandler extends Handler {
  private BaseActivity activity;
  
  BaseActivityHandler(BaseActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    activity.handleMessage(msg);
  }
}
