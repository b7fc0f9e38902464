package com.cyvotia.app408320.cache;

/**
 * An object that can tell whether it is still valid.
 *
 */

public interface Expirable {

  /** Checks to see if object is valid */
  public boolean isValid();
}
