/*
 * Pairs with ShowOnAnimationStartListener to drive view visibility from animations. This listener
 * belongs on a hide animation and acts only when it ends, so the view stays visible while the
 * animation plays out.
 */
package com.cyvotia.app408320.activity;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

/**
 * Sets the view GONE when its hide animation ends, so a hidden bar or control takes no taps.
 */
final class HideOnAnimationEndListener implements Animation.AnimationListener {
  private Activity activity;
  private View view;
  
  HideOnAnimationEndListener(Activity parent, View view) {
    activity = parent;
    this.view = view;
  }
  
  @Override
  public final void onAnimationEnd(Animation animation) {
    view.setVisibility(View.GONE);
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationStart(Animation animation) {
  }
}
