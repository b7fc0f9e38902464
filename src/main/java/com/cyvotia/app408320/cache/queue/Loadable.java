/*
 * Describes cache items the load queue can fetch. load returns a result code that is stored with
 * setResult, the attempt count limits retries, and isLoading prevents duplicate loads.
 */
package com.cyvotia.app408320.cache.queue;

import android.content.Context;

import com.cyvotia.app408320.cache.CacheableItem;
import com.cyvotia.app408320.callback.ErrorCallback;

public interface Loadable extends CacheableItem{
    int getResult();
    int getAttempts();
    void incrementAttempts();
    int load(Context context, ErrorCallback callback);
    void setResult(int result);

	boolean isLoading();
}
