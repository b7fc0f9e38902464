/*
 * Holds one cached value with its key and time to live; the expired flag starts true when the time
 * to live is not positive, and setExpired can change it later.
 */
package com.cyvotia.app408320.cache;

/**
 * An entry in the cache
 */
final class CacheEntry {

  private Cache store;
  private boolean expired;
  private CacheableItem value;
  private Comparable key;

  long expiresAt;
  long ttl;

  public CacheEntry(Cache store, CacheableItem value, Comparable key, long ttl) {
    this.store = store;
    this.expired = false;
    this.value = value;
    this.key = key;
    this.ttl = ttl;
    if (ttl > 0) {
      // check for overflow.  Set expiration to max if that occurs
      long now = System.currentTimeMillis();
      // Adds ttl to the current time only when the sum fits in a long; for example, now 1000 and
      // ttl 500 give expiresAt 1500, while a larger ttl is stored as expiresAt itself.
      if (ttl < Long.MAX_VALUE - now) {
        expiresAt = now + ttl;
      } else {
        expiresAt = ttl;
      }
    } else {
      this.expired = true;
    }
  }

  public final long getExpiresAt() {
    return this.expiresAt;
  }

  public final long getTtl() {
    return this.ttl;
  }

  public final CacheableItem getValue() {
    return this.value;
  }
  
  public final Comparable getKey() {
    return this.key;
  }

  @Override
  public final boolean equals (Object obj) {
    // Equality ignores the key and expiry and compares only the values; hashCode matches this.
    return obj instanceof CacheEntry && value.equals(((CacheEntry) obj).value);
  }

  @Override
  public final int hashCode() {
    return value.hashCode();
  }

  @Override
  public final String toString() {
    return value.toString();
  }

  public final boolean isExpired() {
    return this.expired;
  }

  /** Sets the expired status of this instance to the given value*/
  public final void setExpired(boolean flag) {
    this.expired = flag;
  }

}
