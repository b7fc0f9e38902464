/*
 * When the sliding drawer opens, passes the custom image view and the held Rect to
 * MainActivity.updateWideTouchRect so the wide touch area follows the moved handle.
 */
package com.cyvotia.app408320.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app408320.ui.CustomImageView;

final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
  private MainActivity activity;
  private CustomImageView view;
  private Rect rect;
  
  DrawerOpenListener(MainActivity activity, CustomImageView view,
      Rect rect) {
    this.activity = activity;
    this.view = view;
    this.rect = rect;
  }
  
  @Override
  final public void onDrawerOpened() {
    // The handle moved, so the shared wide touch rect is measured again.
    MainActivity.updateWideTouchRect(view, rect);
  }
}
