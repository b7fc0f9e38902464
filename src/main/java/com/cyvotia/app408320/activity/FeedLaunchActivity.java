/*
 * Acts as a loading screen. It starts the shared components and the database, builds an intent for
 * the web view screen that carries the launch extras, and asks the feed store to load the url
 * extra. Both the intent and this activity go to a FeedLaunchCallback. Any Exception in these
 * steps, including missing extras, is reported, and the audio service is then stopped.
 */
package com.cyvotia.app408320.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.R;
import com.cyvotia.app408320.exception.ExceptionReporter;
import com.cyvotia.app408320.media.audio.AudioService;

public class FeedLaunchActivity extends BaseActivity {


	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		try{
			this.setContentView( R.layout.loading_screen );
			this.getWindow().setWindowAnimations(0);
	
			
			// Components must be initialized before getDatabase and getFeeds are used below.
			AppManager.getInstance().initialize(this);
			AppManager.getInstance().getDatabase().initialize(this);
				
			Intent mainScreen = new Intent(this, WebViewActivity.class);
    	  	mainScreen.putExtras(this.getIntent().getExtras());
    	  	
    	  	mainScreen.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    	  	
    	  	// The id extra becomes entry_url only when the launch intent has no entry_url of its
    	  	// own.
    	  	String preload_url = this.getIntent().getExtras().getString("id");
    	  	if(this.getIntent().getExtras().getString("entry_url") == null && preload_url != null){
    	  		mainScreen.putExtra("entry_url", preload_url);
    	  	}
    	  	 	
    	  	String url = this.getIntent().getExtras().getString("url");
    	       
    	  	FeedLaunchCallback onFinished = new FeedLaunchCallback(this, mainScreen);
    	  	AppManager.getInstance().getFeeds().getFeedStore().loadFeed(url, onFinished);
			
		}catch(Exception e){
			ExceptionReporter.report(e);
			
			// on failure, stop the audio player
			try{
			    stopService(new Intent(this, AudioService.class));
			}catch(Exception audioError){
				ExceptionReporter.report(audioError);
			}
		}
	}	
	
}
