package com.cyvotia.app408320.callback;

/**
 * Extends the string callback with failure, result and progress hooks, each given a result code.
 */
public interface ErrorCallback extends StringCallback {
  public void onFailure(final Exception e, final Integer resultCode);
  public void onResult(final Object result, final Integer resultCode);
  public void onProgress(final Object item, final Integer resultCode);
}
