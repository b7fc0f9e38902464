/*
 * Plays the video at the "url" extra full screen in landscape, with play, back and seek controls
 * that fade out after inactivity. onCreate builds one listener object per event and hands each one
 * this activity. The listeners call back into package-visible members such as onBufferReady,
 * showControls, hideControls and scheduleHide. Auto-hiding runs on a single daemon Timer: each
 * scheduleHide replaces the pending HideControlsTask with a new one due 5000 ms later. onDestroy
 * releases the progress thread, playback, the audio controller and the timer.
 */
package com.cyvotia.app408320.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.R;
import com.cyvotia.app408320.media.audio.AudioPlayerController;
import com.cyvotia.app408320.media.video.VideoProgressThread;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

public class VideoViewActivityNew extends BaseActivity {
	VideoView videoView;
	/**
	 * Not assigned in this class; onDestroy stops its polling when it has been set.
	 */
	VideoProgressThread progressThread;
	
	private HideControlsTask hideControlsTask;
	AudioPlayerController audioPlayer;
	
	/**
	 * Formats a whole-number percentage, so 42.7 prints as "43".
	 */
	final NumberFormat percentFormat = new DecimalFormat("#0");
	boolean controlsVisible = true;
	/**
	 * A daemon timer that lasts the activity's whole life; once onDestroy cancels it, any later
	 * schedule call throws IllegalStateException.
	 */
	private final Timer hideTimer = new Timer(true);
	private final int controlsTimeout = 5000;
	
	/**
	 * False until onBufferReady runs; onDestroy clears it again.
	 */
	boolean bufferReady = false;
	float bufferPercent = 0.0f;
	
	ImageButton playButton = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The hardware volume keys adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		this.setContentView(R.layout.videoview);
		
		audioPlayer = new AudioPlayerController();
		// The controller gets no feed, title, entry or audio URL here, only the video callback.
		audioPlayer.init(this, null, null, null, null, new VideoAudioCallback(this));
		
		bufferPercent = AppManager.getInstance().getConfig().getSettings().getFloat("video.buffer.percent");
		
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        
        final SeekBar progressBar = (SeekBar) findViewById(R.id.video_progress);
		playButton = (ImageButton) findViewById(R.id.btn_video_play);
		final Button backButton = (Button) findViewById(R.id.btn_video_back);
		
		Uri videoLocation = Uri.parse(this.getIntent().getExtras().getString("url"));
		
		//Show the loading spinner
		final ProgressDialog loadingDialog = ProgressDialog.show(this, "", "Loading...", true, true);

		//handle the user cancelling the loading dialog
		loadingDialog.setOnCancelListener(new VideoCancelListener(this));
		
        //setup the video surface
        videoView = (VideoView) findViewById(R.id.video_surface);
        videoView.setKeepScreenOn(true);
        
        //handle playback errors
        videoView.setOnErrorListener(new VideoErrorListener(this, loadingDialog));
        
        //wire the play button
        playButton.setOnClickListener(new VideoPlayPauseListener(this));
        
        //wire the back button
        backButton.setOnClickListener(new VideoBackClickListener(this));
        
        //once the video is prepared, set up the controls
        videoView.setOnPreparedListener(new VideoPreparedListener(this, progressBar, loadingDialog));
        
        //handle completion of the video
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        
        //handle taps on the video surface
        videoView.setOnTouchListener(new VideoTouchListener(this));
        
        // Set last, after every listener is attached, so preparation or an early error finds them
        // in place.
        videoView.setVideoURI(videoLocation);
        
        //wire the seekbar up events
        progressBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
	}
	
	@Override
	protected void onDestroy() {
		// Each release is guarded because these fields may still be null if onCreate did not reach
		// them.
		if (progressThread != null) {
			progressThread.stopPolling();
		}
		
		if (videoView != null) {
			videoView.stopPlayback();
		}
		
		if (audioPlayer != null) {
			audioPlayer.disconnect();
		}
		
		bufferReady = false;
		// Cancelling the timer also drops any pending hide task.
		hideTimer.cancel();
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		if (videoView != null) {
			videoView.pause();
			
			// Playback is paused, so the button shows the play icon for resuming.
			playButton.setImageResource(R.drawable.play_icon);
		}
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The controls reappear on every resume, and the 5-second countdown starts over.
		showControls();
		scheduleHide();
		
		super.onResume();
	}
	
	/**
	 * Enough is buffered: play/pause taps are taken, and later buffer updates only change the message.
	 */
	final void onBufferReady() {
		bufferReady = true;
	}
	
	final void cancelHideTask() {		
		// Cancelling a task that has already run has no effect.
		if (hideControlsTask != null) {
			hideControlsTask.cancel();
		}
	}
	
	final void scheduleHide() {
		cancelHideTask();
		
		// A TimerTask can be scheduled only once, so each call creates a fresh one.
		hideControlsTask = new HideControlsTask(this);
		hideTimer.schedule(hideControlsTask, controlsTimeout);
	}
	
	final void showControls() {
		// The guard keeps a second fade-in from restarting while the controls are already shown;
		// hideControls mirrors it.
		if (!controlsVisible) {
			View controlsLayout = findViewById(R.id.video_controls);
			View navLayout = findViewById(R.id.video_navigation);
			
			fadeIn(controlsLayout);
			fadeIn(navLayout);
			
			controlsVisible = true;
		}
	}
	
	final void hideControls() {
		if (controlsVisible) {
			View controlsLayout = findViewById(R.id.video_controls);
			View navLayout = findViewById(R.id.video_navigation);
			
			fadeOut(controlsLayout);
			fadeOut(navLayout);
			
			controlsVisible = false;
		}
	}
	
	private final void fadeIn(final View v) {
		//bring it to the front
		v.getParent().bringChildToFront(v);
		
		final Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		anim.reset();
		anim.setAnimationListener(new ShowOnAnimationStartListener(this, v));
		// Keeps the final alpha after the animation ends instead of snapping back.
		anim.setFillAfter(true);
		
		v.startAnimation(anim);
	}

	final void fadeOut(final View v) {
		// Unlike fadeIn, this leaves the view's z-order unchanged.
		final Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		anim.reset();
		anim.setAnimationListener(new HideOnAnimationEndListener(this, v));
		anim.setFillAfter(true);
		
		v.startAnimation(anim);
	}
}
