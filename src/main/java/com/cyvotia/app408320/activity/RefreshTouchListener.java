/*
 * A touch listener that refreshes the feed when a press lands inside the given rectangle, and logs
 * each press point when debug logging is on.
 */
package com.cyvotia.app408320.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;

/**
 * Handles touch events for the drawer refresh button.
 */
final class RefreshTouchListener implements View.OnTouchListener {
  private MainActivity activity;
  private Rect rect;
  
  RefreshTouchListener(MainActivity activity, Rect rect) {
    this.activity = activity;
    this.rect = rect;
  }
  
  @Override
  final public boolean onTouch(View view, MotionEvent event) {
    // Only the initial press is tested, so later moves and the release of the same gesture are
    // never consumed here.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (DebugLoggerComponent.getLogger().isDebugEnabled()) {
        DebugLoggerComponent.getLogger().debug("Slider touch at [" 
          + ((int) event.getRawX()) + "," 
          + ((int) event.getRawY()) + "]");
      }
      // Raw coordinates are screen-absolute, so the rectangle has to be kept in screen coordinates
      // as well. A press outside it falls through to return false.
      if (rect.contains((int) event.getRawX(), 
          (int) event.getRawY())) {
        if (DebugLoggerComponent.getLogger().isDebugEnabled()) {
          DebugLoggerComponent.getLogger().debug("Refresh touched");
        }
        activity.refreshFeed();
        return true;
      }
    }
    // Returning false leaves the event to the view's normal touch handling.
    return false;
  }
}
