package com.cyvotia.app408320.cache;

import android.content.Context;

/**
 * An object that can be cached by a Cache, and that is told through onRemove() when the cache
 * drops it
 */
public interface CacheableItem {

  long getSize(Context context);
  
  /**
   * Returned as a Comparable, the same key type CacheLookup and TimedKey take.
   */
  public abstract Comparable getKey();

  /**
   * Called when the cache drops the item; delete tells whether its stored copy goes too.
   */
  boolean onRemove(Context context, boolean delete);

  /** Determines if this object exists in a persistent state */
  boolean exists(Context context);

  /** Determines if this object needs to be updated */
  boolean isStale(Context context);
}
