package com.cyvotia.app408320.callback;

/**
 * Extends the string callback with failure, result and progress hooks, each keyed by a request id.
 */
public interface ErrorCallback extends StringCallback {
  public void onFailure(final Exception e, final Integer requestId);
  public void onResult(final Object result, final Integer requestId);
  public void onProgress(final Object item, final Integer id);
}
