package com.cyvotia.app408320.data;

import com.cyvotia.app408320.callback.StringCallback;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Highly generic collection differ.
 *
 */
public abstract class CollectionDiffer {
  
  /**
   * The fraction is processed over totalItems, so 3 of 4 items gives "Updating...75%". Every call
   * follows processing an item, so totalItems is never 0 here.
   */
  private static void reportProgress(DiffResult result, StringCallback callback, int totalItems) {
    if (callback != null) {
      final float percentDone = (float) (result.processed) / (float) totalItems;
      String message = "Updating..." + Math.round(percentDone * 100) + "%";
      callback.accept(message);
    }
  }

  /**
   * Compares new Identifiable collection to old collection.
   * 
   * @param callback callback to receive progress notifications, or null
   * @return counts of added, removed and processed items
   */
  public final DiffResult diff(Collection current, StringCallback callback) {
    DiffResult result = new DiffResult();
    
    Collection identifiable = getMatchingItems(current); // a bunch of matchable identifiers to pick out of current
    
    // Dropping the matched items leaves in cached exactly the items to remove. This changes the
    // collection getCachedItems returned.
    Collection cached = getCachedItems();
    if (cached != null && identifiable != null) {
      cached.removeAll(identifiable);
    }
    
    // Progress total is current items plus unmatched cached ones. Example: cached {a,b,d},
    // matching {a,b} and current {a,b,c} give 1 + 3 = 4.
    int totalUnprocessedItems = cached.size() + current.size();
    
    List toBeAdded = new LinkedList();
    List toBeRemoved = new LinkedList();
    
    /*
     * Every item of current whose identifier is not among the matching identifiers is added.
     *  Each processed identifier is removed from the matching identifiers.
     * 
     * Cached items that are not among the matching identifiers are removed.
     */
    
    if (identifiable != null && identifiable.size() > 0) { // if have any since last update, need to do matching
      
      // loop over new items, and compare them to old items
      for (Iterator iter = current.iterator(); iter.hasNext();) {
        Identifiable newItem = (Identifiable) iter.next();
        
        final Object newItemId = newItem.getIdentifier();
        
        // In the example above only c is added.
        if (!identifiable.contains(newItemId)) {
          toBeAdded.add(newItem);
        }
        
        // no matter what, remove this matchable from future consideration, since we have already processed it
        identifiable.remove(newItemId);
        
        result.processed++;
        reportProgress(result, callback, totalUnprocessedItems);
      }
      
      // Leaves the collection getMatchingItems returned empty.
      identifiable.clear(); // clear out the old IDs that have been kept around, doesn't affect cache
    } else { // all new, empty cache basically
      for (Iterator iter = current.iterator(); iter.hasNext();) {
        Identifiable newItem = (Identifiable) iter.next();
        toBeAdded.add(newItem);
        
        result.processed++;
        reportProgress(result, callback, totalUnprocessedItems);
      }
    }
    
    if (cached.size() > 0) { // remove every cached item that is not among the matching identifiers
      for (Iterator iter = cached.iterator(); iter.hasNext();) {
        Object oldItem = iter.next();
        toBeRemoved.add(oldItem);
        result.processed++;
        reportProgress(result, callback, totalUnprocessedItems);
      }
    }
    
    // addItems and removeItems only ever get non-empty lists; otherwise added and removed stay 0.
    if (toBeAdded.size() > 0) {
      result.added = addItems(toBeAdded);
    }
    
    if (toBeRemoved.size() > 0) {
      result.removed = removeItems(toBeRemoved);
    }
    
    return result;
  }
  
  /**
   * Returns identifiers of current items that are already cached, or null. diff compares against
   * it with equals and empties it.
   */
  public abstract Collection getMatchingItems(Collection current);

  /**
   * Must return a mutable, non-null collection, since diff removes matched entries from it and
   * reads its size.
   */
  public abstract Collection getCachedItems();
  
  public abstract int removeItems(Collection toBeRemoved);

  public abstract int addItems(Collection toAdd);
}
