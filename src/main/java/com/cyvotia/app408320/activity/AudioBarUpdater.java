package com.cyvotia.app408320.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app408320.R;
import com.cyvotia.app408320.web.UrlCallback;

final class AudioBarUpdater implements UrlCallback {
  private WebViewActivity activity;
  
  AudioBarUpdater(WebViewActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onUrl(String url) {
    activity.showAudioBar();
    boolean isDifferentAudioUrl = true;
    boolean audioPlaying = activity.audioPlayer.isPlaying();
    // if audio is playing and it doesn't match the audio we want, 
    // reset the existing audio player.
    String playerUrl = activity.audioPlayer.getMediaUrl();
    // A null player url always counts as different. The entry's playable audio url must be
    // non-null, or equals throws.
    if(playerUrl != null && activity.entry.getPlayableAudioUrl().equals(playerUrl)) {
      // still the same url, no need to do anything
      isDifferentAudioUrl = false;
    }
    
    // Reset only when other audio is playing; an idle player is loaded without a reset.
    if(isDifferentAudioUrl == true && audioPlaying) {
      // reset the player
      activity.audioPlayer.pause();
    }

    // Don't start up the audio player again if it's already playing 
    // (and it's correct).  DO start it up if it's different.
    if(!audioPlaying || isDifferentAudioUrl){
      // the user is requesting a new audio file.
      // show the loading stuff.
      View audioLayout = activity.findViewById(R.id.audio_player);
      ImageView playButton = ((ImageView)audioLayout.findViewById(R.id.audiobar_play));
      ImageView pauseButton = ((ImageView)audioLayout.findViewById(R.id.audiobar_pause));
      ProgressBar spinner = (ProgressBar)audioLayout.findViewById(R.id.audiobar_spinner);
      // The spinner replaces both buttons, and the seek bar is zeroed until the new audio reports
      // progress.
      spinner.setVisibility(ProgressBar.VISIBLE);
      
      playButton.setVisibility(View.GONE);
      pauseButton.setVisibility(View.GONE);
      activity.audioSeekBar.setProgress(0);
      activity.audioSeekBar.setSecondaryProgress(0);
      // load the requested audio
      activity.audioPlayer.prepare();
    }
  }

}
