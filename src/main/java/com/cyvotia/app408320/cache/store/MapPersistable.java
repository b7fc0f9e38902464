/*
 * Items convert their state to and from a map whose keys and values callers treat as strings.
 */
package com.cyvotia.app408320.cache.store;

import java.util.Map;

public interface MapPersistable {
		public void fromMap(Map map);
		public Map toMap();
}
