package com.cyvotia.app408320.cache.queue;

import android.os.AsyncTask;

import com.cyvotia.app408320.callback.ErrorCallback;
import com.cyvotia.app408320.exception.ExceptionReporter;

/**
 * A Task that when executed, will load the {@link Loadable} provided by
 * the {@link LoadRequest}.
 * 
 * Reports progress and the final result (via onResult) to the request's {@link ErrorCallback}.
 */
public final class LoadTask extends AsyncTask {
	
	/**
	 * Set on the background thread by performLoad and read in onPostExecute on the main thread.
	 */
	private LoadRequest request;

    @Override
    protected final Object doInBackground(Object[] params) {
        // The worker passes exactly one request; only params[0] is used.
        return performLoad((LoadRequest[]) params);
    }

    @Override
    protected final void onPostExecute(Object o) {
        Integer result = (Integer)o;
        if (request != null && request.getCallback() != null)
        {
            request.getCallback().onResult(request.getItem(), result);
        }
    }

    /**
	 * Runs in background thread; loads the item and stores its result on it.
	 */
	private Integer performLoad(LoadRequest... params){

		try
		{
			request = params[0];
			Loadable item = request.getItem();

			// The item also gets the callback, so it may report while it loads.
			int result = item.load(request.getContext(), request.getCallback());			
			item.setResult(result);

			ErrorCallback callback = request.getCallback();

			if (callback != null)
			{
				// Progress is reported from the background thread; the final onResult follows on
				// the main thread in onPostExecute.
				callback.onProgress(item, result);
			}

			return result;
		}
		catch (Exception e)
		{
			ExceptionReporter.report(e);
			// A failure becomes a fixed result code, so the worker's get() still returns normally;
			// the item's stored result is left unchanged.
			return 268435712;
		}
	}
}
