package com.cyvotia.app408320.cache;

import android.content.Context;

/**
 * An object that can be cached by a Cache, and that can save itself when
 * instructed to do so with the save() method
 */
public interface CacheableItem {

  long getSize(Context context);
  
  /**
   * Returned as a Comparable, the same key type CacheLookup and TimedKey take.
   */
  public abstract Comparable getKey();

  /**
   * Persists whatever data from the instance should be saved for future retrievals.
   */
  boolean save(Context context, boolean onlyMods);

  /** Determines if this object exists in a persistent state */
  boolean exists(Context context);

  /** Determines if this object needs to be updated */
  boolean isStale(Context context);
}
