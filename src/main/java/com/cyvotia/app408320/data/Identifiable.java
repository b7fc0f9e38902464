package com.cyvotia.app408320.data;

/**
 * A simple interface to mark objects which have one canonical identity
 * across multiple instantiations.
 *
 */
public interface Identifiable {
  /**
   * CollectionDiffer matches this value against getMatchingItems results with equals.
   */
  public Object getIdentifier();
}
