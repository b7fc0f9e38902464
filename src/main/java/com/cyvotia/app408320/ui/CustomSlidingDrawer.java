package com.cyvotia.app408320.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;

/**
 * Sliding drawer that logs every touch it receives and consumes it.
 */
public class CustomSlidingDrawer extends SlidingDrawer {
  public CustomSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public CustomSlidingDrawer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return super.onInterceptTouchEvent(event);
  }

  /**
   * Returning true without calling super claims every touch event, so the drawer's own drag and
   * tap handling in onTouchEvent never runs.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    DebugLoggerComponent.getLogger().info("CustomSlidingDrawer touched");
    return true;
  }
}
