/*
 * Handles a video link by opening VideoViewActivityNew with the stored entity's playable video
 * URL.
 */
package com.cyvotia.app408320.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app408320.web.UrlCallback;
import com.cyvotia.app408320.feed.components.Entity;

final class VideoLinkHandler implements UrlCallback {
  final private WebViewActivity activity;
  final private Context context;
  private Entity entity;
  
  public VideoLinkHandler(WebViewActivity activity, Context context, Entity entity) {
    this.activity = activity;
    this.entity = entity;
    this.context = context;
  }

  @Override
  final public void onUrl(String url) {
    Intent intent = new Intent(context, VideoViewActivityNew.class);
    // The tapped URL is not used. The player gets the entity's own playable URL under the url
    // extra.
    intent.putExtra("url", entity.getPlayableVideoUrl());
    activity.startActivity(intent);
  }
}
