/*
 * Runs on the UI thread to set the buffering dialog's text to Buffering... followed by the given
 * percent, formatted with the video activity's percentFormat.
 */
package com.cyvotia.app408320.activity;

final class BufferingMessageRunnable implements Runnable {
  private VideoProgressListener progressListener;
  private float percent;
  
  BufferingMessageRunnable(VideoProgressListener parent, float percent) {
    progressListener = parent;
    this.percent = percent;
  }
  
  @Override
  public final void run() {
    progressListener.preparedListener.progressDialog.setMessage("Buffering... " + progressListener.preparedListener.videoActivity.percentFormat.format(percent) + "%");
  }
}
