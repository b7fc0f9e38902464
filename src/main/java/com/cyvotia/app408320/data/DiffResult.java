package com.cyvotia.app408320.data;

/**
 * Counters filled by CollectionDiffer.diff; each starts at zero.
 */
public final class DiffResult {
  /** Count of items added */
  public int added;
  
  /** Count of items removed */
  public int removed;
  
  /** Count of items processed */
  public int processed;
  
}
