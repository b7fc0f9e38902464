/*
 * Orders keys by ascending timestamp, while equality and hashing use only the owning cache and the
 * key, so the timestamp affects sorting but not equals.
 */
package com.cyvotia.app408320.cache;

/**
 * A key paired with a timestamp, ordered by timestamp and then by key.
 *
 */
final class TimedKey implements Comparable {
  private Cache owner;
  private long timestamp;
  
  Comparable key;

  TimedKey(Cache owner, Comparable key, long timestamp) {
    this.owner = owner;
    this.timestamp = timestamp;
    this.key = key;
  }

  @Override
  public final int compareTo(Object object) {
    final TimedKey entry = (TimedKey) object;
    // Earlier timestamps sort first; on a tie the other key is compared to this one, which sorts
    // keys in descending order, e.g. this "a" against "b" returns a positive value.
    if (entry.timestamp > timestamp) {
      return -1;
    } else if (entry.timestamp < timestamp) {
      return 1;
    } else {
      return entry.key.compareTo(key);
    }
  }
  
  @Override
  public final int hashCode() {
    final int prime = 31;
    int result = 1;
    // owner must not be null here or in equals.
    result = prime * result + owner.hashCode();
    result = prime * result + ((key == null) ? 0 : key.hashCode());
    return result;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    TimedKey other = (TimedKey) obj;
    if (!owner.equals(other.owner))
      return false;
    if (key == null) {
      if (other.key != null)
        return false;
    } else if (!key.equals(other.key))
      return false;
    return true;
  }
  
  @Override
  public final String toString()
  {
    return this.key.toString();
  }
}
