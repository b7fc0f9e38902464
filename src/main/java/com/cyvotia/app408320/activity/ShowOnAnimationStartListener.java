/*
 * Makes a view visible as soon as its show animation starts, so the animation is seen from its
 * first frame. End and repeat events are ignored. It is the counterpart of
 * HideOnAnimationEndListener.
 */
package com.cyvotia.app408320.activity;

import android.view.View;
import android.view.animation.Animation;

final class ShowOnAnimationStartListener implements Animation.AnimationListener {
  private VideoViewActivityNew videoActivity;
  private View view;
  
  ShowOnAnimationStartListener(VideoViewActivityNew parent, View view) {
    videoActivity = parent;
    this.view = view;
  }
  
  @Override
  public final void onAnimationEnd(Animation animation) {
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationStart(Animation animation) {
    view.setVisibility(View.VISIBLE);
  }
}
