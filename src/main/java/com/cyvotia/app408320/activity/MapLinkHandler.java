/*
 * Handles a map link by opening MapViewActivity for the stored entity. The tapped URL is not read,
 * and the coordinates and title come from the entity.
 */
package com.cyvotia.app408320.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app408320.web.UrlCallback;
import com.cyvotia.app408320.feed.components.Entity;

final class MapLinkHandler implements UrlCallback {
  final private WebViewActivity activity;
  final private Context context;
  private Entity entity;
  
  public MapLinkHandler(WebViewActivity activity, Context context, Entity entity) {
    this.activity = activity;
    this.entity = entity;
    this.context = context;
  }

  @Override
  public final void onUrl(String url) {
    Intent intent = new Intent(context, MapViewActivity.class);
    // The extras go under the keys lat, long and caption, which are the names the map screen has
    // to read them by.
    intent.putExtra("lat", entity.getGeoPointLat());
    intent.putExtra("long", entity.getGeoPointLong());
    intent.putExtra("caption", entity.getTitle());
    activity.startActivity(intent);
  }
}
