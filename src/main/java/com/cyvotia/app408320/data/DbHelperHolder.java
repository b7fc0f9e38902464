package com.cyvotia.app408320.data;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Encapsulates OpenHelperFactory configured with class of driver db to use. Provides a facade to
 * acquiring a db helper for a given context, abstracting away the details of managing the ORMLite
 * helpers underneath.
 * 
 */
public final class DbHelperHolder {
  
  private static final DbHelperHolder instance = new DbHelperHolder();
  
  /** Builds the ORMLite helper for a context. */
  public interface HelperFactory {
    OrmLiteSqliteOpenHelper getHelper(Context context);
  }
  
  private HelperFactory helperFactory;

  private DbHelperHolder() {
    
  }
  
  private volatile OrmLiteSqliteOpenHelper helper = null;

  public static final DbHelperHolder getInstance() {
    return instance;
  }
  
  /**
   * Sets the factory that produces the ORMLite helper for a given context.
   * 
   * @param helperFactory
   *          The factory used for creating our ORM lite connections.
   */
  
  public final void setHelperFactory(HelperFactory helperFactory) {
    // Takes effect only before the first getHelper call, which caches its helper.
    this.helperFactory = helperFactory;
  }

  /**
   * Created once under the lock. Later calls return the same helper whatever context is passed,
   * until release.
   */
  public final OrmLiteSqliteOpenHelper getHelper(Context context) {
    if (helper == null) {
      synchronized (this) {
        if (helper == null) {
          if (helperFactory == null) {
            // Used when no factory was set.
            throw new IllegalStateException("No helper factory set");
          }
          helper = helperFactory.getHelper(context);
        }
      }
    }
    
    return helper;
  }

  public final void release() {
    synchronized (this) {
      if (helper != null) {
        try {
          // A NullPointerException from close is ignored, so the reference is still cleared and
          // the next getHelper builds a new helper.
          helper.close();
        } catch (NullPointerException e) {
    
        }
        helper = null;
      }
    }
  }
}
