package com.cyvotia.app408320.cache;

/** Interface for a class that can map a Comparable to a CacheableItem */
public abstract interface CacheLookup
{
	/**
	 * Implementations resolve the Comparable key to the item cached under it.
	 */
	public abstract CacheableItem lookup( final Comparable key );
}
