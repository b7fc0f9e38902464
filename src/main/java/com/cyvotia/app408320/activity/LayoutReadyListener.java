package com.cyvotia.app408320.activity;

import android.graphics.Rect;

import com.cyvotia.app408320.ui.CustomImageView;

final class LayoutReadyListener implements CustomImageView.OnLayoutListener {
  private MainActivity activity;
  private CustomImageView view;
  private Rect rect;
  
  LayoutReadyListener(MainActivity activity, CustomImageView view, Rect rect) {
    this.activity = activity;
    this.view = view;
    this.rect = rect;
  }
  @Override
  public void onLayoutChanged() {
    // When the view's layout changes, the shared wide touch rect is measured again.
    MainActivity.updateWideTouchRect(view, rect);
  }
}
