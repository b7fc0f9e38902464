/*
 * Maps keys to CacheEntry wrappers and keeps a separate recency index beside them. timedKeys holds
 * each key's current TimedKey and usage orders those TimedKeys, so touch and remove must always
 * update both together. Public reads and writes are synchronized on the cache itself. The reaper
 * schedules a CleanupTask on its own daemon timer thread.
 */
package com.cyvotia.app408320.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TreeSet;

/**
 * In-memory cache of CacheableItems. Missing items are created through the CacheLookup; items
 * expire after the default TTL, and the least recently used ones are dropped past the item count
 * or the byte budget. A timer reaps them every reap cycle while the cache is not paused.
 */
public class Cache {
  protected Context context;

  private final Map entries;
  /**
   * Key to the TimedKey last placed in usage; touch and remove need it to find and drop that exact
   * object from usage.
   */
  private final Map timedKeys = new HashMap();
  /** Least recently used first. */
  private final TreeSet usage = new TreeSet();
  /**
   * Count limit checked in add; zero or less means there is no count limit.
   */
  private final int maxCapacity;
  /**
   * Handed to each new CacheEntry when it is created, so a change through setDefaultTTL affects
   * only entries added afterwards.
   */
  private long defaultTTL = Long.MAX_VALUE;
  /**
   * Byte budget for cleanup; any value of zero or less, including this default of -1, turns the
   * byte check off.
   */
  private long maxCapacityBytes = -1;
  private CacheLookup loader;
  private Timer reaper;
  /**
   * While set, cleanup returns at once and nothing is dropped for age or size; add still enforces
   * the count limit.
   */
  private boolean paused = false;

  public Cache(Context context, int initialCapacity, int maxCapacity) {
    this.context = context;
    // Math.max keeps the HashMap's initial capacity at 1 or more when a caller passes zero or a
    // negative number.
    this.entries = new HashMap(Math.max(initialCapacity, 1));
    this.maxCapacity = maxCapacity;
  }

  public void init(Context context) {
    this.context = context;
  }

  /** Returns the item under the key, creating and adding it through the lookup when missing. */
  public synchronized CacheableItem get(Comparable key) {
    CacheEntry entry = (CacheEntry) entries.get(key);
    if (entry == null) {
      // With no loader, a miss returns null and adds nothing. A null from the loader is not cached
      // either, so the next get for that key asks the loader again.
      CacheableItem item = loader != null ? loader.lookup(key) : null;
      if (item != null) {
        add(key, item);
      }
      return item;
    }
    // A hit gets a fresh timestamp, which moves the key away from the least-recently-used end of
    // usage.
    touch(key);
    return entry.getValue();
  }

  public synchronized boolean add(Comparable key, CacheableItem item) {
    // Adding an existing key replaces its entry and refreshes its time; the size stays the same,
    // so that case never evicts.
    entries.put(key, new CacheEntry(this, item, key, defaultTTL));
    touch(key);
    // Example: with maxCapacity 3 and three keys held, a fourth key makes the size 4, so the key
    // at the front of usage is removed with delete set to true.
    if (maxCapacity > 0 && entries.size() > maxCapacity) {
      remove(((TimedKey) usage.first()).key, true);
    }
    return true;
  }

  /**
   * Empties all three structures together; unlike remove, it never calls onRemove on the items.
   */
  public synchronized void clear() {
    entries.clear();
    timedKeys.clear();
    usage.clear();
  }

  /** A copy, so callers may walk it while the cache changes. */
  public synchronized Set keySet() {
    return new HashSet(entries.keySet());
  }

  /** Frees expired items (their files stay) and deletes the oldest past the byte budget. */
  public synchronized void cleanup() {
    // A null context is skipped because both getSize and onRemove need it.
    if (paused || context == null) {
      return;
    }
    long now = System.currentTimeMillis();
    // Walks a copy of the values, because remove changes entries during the loop.
    for (Iterator i = new ArrayList(entries.values()).iterator(); i.hasNext(); ) {
      CacheEntry entry = (CacheEntry) i.next();
      // An entry counts as expired if it is already flagged or its expiry time has passed. It is
      // flagged, then removed with delete set to false.
      if (entry.isExpired() || entry.getExpiresAt() < now) {
        entry.setExpired(true);
        remove(entry.getKey(), false);
      }
    }
    if (maxCapacityBytes > 0) {
      long total = 0;
      for (Iterator i = entries.values().iterator(); i.hasNext(); ) {
        // Sizes are summed only after expired entries are gone, so those entries never count
        // toward the budget.
        total += ((CacheEntry) i.next()).getValue().getSize(context);
      }
      // The copy keeps the oldest-first order fixed while remove edits the TreeSet.
      List oldestFirst = new ArrayList(usage);
      // Example: a budget of 100 and sizes 60, 30 and 40, oldest first, give a total of 130.
      // Removing the 60 leaves 70, so the loop stops there.
      for (int i = 0; i < oldestFirst.size() && total > maxCapacityBytes; i++) {
        Comparable key = ((TimedKey) oldestFirst.get(i)).key;
        total -= ((CacheEntry) entries.get(key)).getValue().getSize(context);
        remove(key, true);
      }
    }
  }

  /**
   * Drops the key's old TimedKey from usage before adding the new one, so each key appears in
   * usage once. Without that step, stale TimedKeys could later come back from usage.first().
   */
  private void touch(Comparable key) {
    TimedKey old = (TimedKey) timedKeys.get(key);
    if (old != null) {
      usage.remove(old);
    }
    TimedKey timedKey = new TimedKey(this, key, System.currentTimeMillis());
    timedKeys.put(key, timedKey);
    usage.add(timedKey);
  }

  /**
   * Unlinks the key from all three structures, then lets the item react through onRemove. delete
   * is true for evictions by count or bytes and false for expiry.
   */
  private void remove(Comparable key, boolean delete) {
    CacheEntry entry = (CacheEntry) entries.remove(key);
    usage.remove(timedKeys.remove(key));
    if (entry != null && context != null) {
      entry.getValue().onRemove(context, delete);
    }
  }

  public final void setDefaultTTL(long defaultTTL) {
    this.defaultTTL = defaultTTL;
  }

  public final void setMaxCapacityBytes(long maxCapacityBytes) {
    this.maxCapacityBytes = maxCapacityBytes;
  }

  /** A cycle of zero or less stops reaping. */
  public final synchronized void setReapCycle(long reapCycle) {
    // Any running reaper is cancelled first, so a second call replaces the schedule instead of
    // starting another timer.
    if (reaper != null) {
      reaper.cancel();
      reaper = null;
    }
    if (reapCycle > 0) {
      // A daemon timer, so it does not keep the process alive. The first cleanup runs one full
      // cycle after this call.
      reaper = new Timer("CacheReaper", true);
      reaper.schedule(new CleanupTask(this), reapCycle, reapCycle);
    }
  }

  public final void setLoader(CacheLookup loader) {
    this.loader = loader;
  }

  public final synchronized void pause() {
    paused = true;
  }

  public final synchronized void resume() {
    paused = false;
  }
}
