/*
 * Runs loads of Loadable entries one at a time on a background TaskQueue. load looks up the key
 * and uses the item's last result and attempt count to decide whether to queue a new load.
 * Otherwise it answers the callback at once, with onProgress and then onResult. init must run
 * before load, because init creates and starts the queue.
 */
package com.cyvotia.app408320.cache.queue;

import android.content.Context;

import com.cyvotia.app408320.cache.Cache;
import com.cyvotia.app408320.callback.ErrorCallback;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;

public class LoadingCache extends Cache {

	private TaskQueue queue;
	
	/**
	 * Zero or less means no retry limit; otherwise a failed item is loaded again only while its
	 * attempt count is at most this value.
	 */
	private int maxAttempts = 5;

	public LoadingCache(Context context, int initialCapacity, int maxCapacity) {
		super(context, initialCapacity, maxCapacity);
	}
	
	@Override
	public void init(Context context) {
		super.init(context);
		
		queue = new TaskQueue();
		queue.start();
	}

	public final void cancelAll() {
		if (queue != null) {
			queue.cancelCurrent();
		}
	}
	
	public final void load(Comparable key, ErrorCallback callback)
	{
		Loadable item = (Loadable)super.get(key);
		
		if (item != null)
		{
			int result = item.getResult();
			
			// If a subclass reports itself disabled, the result and attempt checks are skipped and
			// a load is always queued.
			boolean doLoad = isDisabled();
			
			if (!doLoad)
			{			
				// 0x11000000 masks the status bits of a result code
				boolean loadSuccess = (item.getResult() & 0x11000000) == 16777216;
				
		        if (!loadSuccess)
		        {
		        	// Example with maxAttempts 5: a failed item at 5 attempts is queued and
		        	// incremented to 6; on the next call 6 exceeds 5, so its stored result is
		        	// reported instead.
		        	if (maxAttempts <= 0 || item.getAttempts() <= maxAttempts)
		        	{
		        		doLoad = true;
		        	}
		        	else
		        	{
		        		DebugLoggerComponent.getLogger().info("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
		        	}
		        }
		        else
		        {
		        	doLoad = true;
		        }
			}
			else
	        {
	        	doLoad = true;
	        }
			
	        if (doLoad)
			{
				if (item.isLoading())
				{
					// already being loaded, so only report that
	            	callback.onProgress(item, 16777232);
	    			callback.onResult(item, 16777232);
				}
				else
				{ 
					item.incrementAttempts();
					if (queue.isStopped())
					{
						DebugLoggerComponent.getLogger().error("CacheableLoadDataTaskQueue is dead!  Restarting");
						queue.start();
					}
					queue.enqueue(new LoadRequest(item, callback, context));
				}
			}
			else
			{
				callback.onProgress(item, result);
				callback.onResult(item,result);
			}
		}
		else
		{
			callback.onProgress(null, 268435457);
			callback.onResult(null, 268435457);
		}
	}
	
	protected boolean isDisabled() {
		return false;
	}

	public final void setMaxAttempts(int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}
}
