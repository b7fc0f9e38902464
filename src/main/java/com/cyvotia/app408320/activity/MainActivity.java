/*
 * Runs the main screen. onCreate starts the shared components and applies the configured title
 * bar. It then wires the refresh slider, the optional ad, the album grid, the feed list and the
 * section list, and opens either the current navigation target or the first configured module.
 * Each lifecycle override forwards to AppManager and then to the database component, and any
 * failure is only reported. Messages from the base handler either update the slider label or go to
 * the message dispatcher. Refresh reloads the current section's feed into the grid or the list,
 * depending on the module type.
 */
package com.cyvotia.app408320.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.R;
import com.cyvotia.app408320.thumbnail.click.AlbumClickListener;
import com.cyvotia.app408320.config.AppConfig;
import com.cyvotia.app408320.config.ModuleConfig;
import com.cyvotia.app408320.exception.ExceptionReporter;
import com.cyvotia.app408320.feed.FeedManager;
import com.cyvotia.app408320.feed.listener.FeedItemClickListener;
import com.cyvotia.app408320.feed.loader.FeedLoadCallback;
import com.cyvotia.app408320.sections.SectionClickListener;
import com.cyvotia.app408320.sections.SectionListBinder;
import com.cyvotia.app408320.lifecycle.AdsComponent;
import com.cyvotia.app408320.ui.CustomImageView;
import com.cyvotia.app408320.util.ErrorDialog;
import com.cyvotia.app408320.util.HttpClients;
import com.cyvotia.app408320.util.StringUtils;

public class MainActivity extends BaseActivity {

	/**
	 * Set only when ads are enabled. onDestroy detaches it and, if it is a WebView, destroys it.
	 */
	View adView = null;
	
    private TextView sliderLabel;

    // Puts the handle's visible area, grown by 4 pixels on each side, into the rect.
    static void updateWideTouchRect( CustomImageView sliderHandle, Rect sliderHandleWideTouch ) {
        // Example: a handle visible from (100, 20) to (140, 60) gives a rect from (96, 16) to
        // (144, 64).
        sliderHandle.getGlobalVisibleRect( sliderHandleWideTouch );
        sliderHandleWideTouch.inset( -4, -4 );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        try{
	        this.setContentView( R.layout.main );
	        
	        // Every later step relies on these components being initialized. Each lifecycle
	        // override below calls AppManager first, then the database component.
	        AppManager.getInstance().initialize( this );
	        AppManager.getInstance().getDatabase().initialize( this );
	        
	        AppConfig config = AppManager.getInstance().getConfig().getConfig();
	        config.getTitleBar().apply( this, config.getDisplayName() );
	        
	        //hook up components
	        LinearLayout containerForAd = (LinearLayout) findViewById( R.id.ad_marker );
	        // These casts assume the main layout's view types. A mismatch throws, and the catch
	        // below then skips the rest of setup.
	        CustomImageView sliderHandle = (CustomImageView) findViewById(R.id.slider_refresh );
	        SlidingDrawer slider = (SlidingDrawer) findViewById( R.id.slider );	        
	        // One Rect object is shared by the layout, touch, open and close listeners, so each of
	        // them sees the same touch area.
	        Rect sliderHandleWideTouch = new Rect();
	        
	        LayoutReadyListener readyListener = new LayoutReadyListener(this, sliderHandle, sliderHandleWideTouch);
	        sliderHandle.setLayoutListener(readyListener);
	        slider.setOnTouchListener( new RefreshTouchListener(this, sliderHandleWideTouch));

	        DrawerOpenListener sliderOpenListener = new DrawerOpenListener(this, sliderHandle, sliderHandleWideTouch);
	        slider.setOnDrawerOpenListener(sliderOpenListener);

	        DrawerCloseListener sliderCloseListener = new DrawerCloseListener(this, sliderHandle, sliderHandleWideTouch);
	        slider.setOnDrawerCloseListener(sliderCloseListener);

	         this.sliderLabel = (TextView) findViewById(R.id.slider_text);

	        AdsComponent reporter = AppManager.getInstance().getAds();        
	        // With ads off, adView stays null, and the section click listener receives null.
	        if(reporter.isAdsEnabled() ){
	        	adView = reporter.createAdView( this, containerForAd );
	        	BottomMarginListener adAddedListener = new BottomMarginListener( this, containerForAd );
	        	reporter.showAd( adView, adAddedListener );
	        }
	        
	        GridView albumList = (GridView) findViewById( R.id.albumview );
	        albumList.setOnItemClickListener(new AlbumClickListener(this));
	        
	        ListView feedView = (ListView) findViewById( R.id.feedview );
	        feedView.setOnItemClickListener(new FeedItemClickListener(this));
	        
	        SectionListBinder.bind(this, new SectionClickListener(this, adView));
	        
	        // Puts the slider into its loading state before the first section is opened.
	        this.showProgressIndicator();
	
	        // An existing current target from getNavigation is reopened; otherwise the first configured
	        // module is shown.
	        if( AppManager.getInstance().getNavigation().getCurrentTarget() != null  )
	        {
	        	AppManager.getInstance().getNavigation().navigateTo( this, AppManager.getInstance().getNavigation().getCurrentTarget() );
	        }
	        else
	        {
	        	ModuleConfig firstModule = AppManager.getInstance().getConfig().getConfig().getFirstModule();
	        	int viewId = AppManager.getInstance().getViewFlipperNavigator().getViewId( firstModule.getType() );
	        	AppManager.getInstance().getNavigation().navigateTo( this, firstModule.getUrl(), firstModule.getName(), viewId );
	        }
        }catch(Exception e){
			// An Exception at any step ends the rest of setup and is only reported, so the screen
			// may be partly wired.
			ExceptionReporter.report(e);
		}
    }

    @Override
    protected final void handleMessage(Message message) {
        // Message 10099 carries slider label text, and blank text leaves the label unchanged.
        // Every other message goes to the dispatcher from getMessageDispatcher.
        if (message.what == 10099) {
            String text = message.getData().getString( "text" );
            if ( ! StringUtils.isBlank( text ) ) {
                this.sliderLabel.setText( text );
            }
        } 
        else {
        	AppManager.getInstance().getMessageDispatcher().dispatch( this, message );
        }
        
    }

    @Override
    protected void onDestroy()
    {
    	try
    	{
	    	// The database component is released before the manager. The manager's release clears
	    	// its registry, so the next getInstance builds new component instances.
	    	AppManager.getInstance().getDatabase().release(this);
	    	AppManager.getInstance().release( this );
    	}
    	catch(Exception e)
    	{
    		ExceptionReporter.report(e);
    	}
    	
    	if(this.adView != null)
    	{
    		ViewGroup parent = (ViewGroup) adView.getParent();
    		// An ad that has not loaded yet was never added.
    		if (parent != null) {
    			parent.removeView(this.adView);
    		}

            // The ad is removed from its parent first, because a WebView should be detached before
            // destroy is called.
            if(this.adView instanceof WebView) {
                ((WebView)this.adView).destroy();
            }
            
    		adView = null;
    	}
    	
        super.onDestroy();
    }

    @Override
    protected void onPause() {
    	
    	try
    	{
    		AppManager.getInstance().onPause( this );
    		AppManager.getInstance().getDatabase().onPause(this);
    	} 
    	catch(Exception e)
    	{
    		ExceptionReporter.report(e);
    	}
    	
        // super runs after the catch, so Android's required super call still happens when
        // forwarding threw.
        super.onPause();
    }

    @Override
    protected void onResume() {
        try
        {
	        AppManager.getInstance().onResume( this );
	        AppManager.getInstance().getDatabase().onResume(this);
        } 
        catch(Exception e)
        {
        	ExceptionReporter.report(e);
        }
    	
        super.onResume();
    }

    @Override
    protected void onStart() {
    	try{
    		AppManager.getInstance().onStart( this );
    		AppManager.getInstance().getDatabase().onStart(this);
    	}catch(Exception e){
    		ExceptionReporter.report(e);
    	}
    	
        super.onStart();
    }

    @Override
    protected void onStop() {
    	
    	try{
    		AppManager.getInstance().onStop( this );
    		AppManager.getInstance().getDatabase().onStop(this);
    	}catch(Exception e){
    		ExceptionReporter.report(e);
    	}
    	
        super.onStop();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // The web-app screen returns the position of the section tapped in its drawer.
        if( requestCode == 100 && data != null ) {
            // resultCode is passed as both the position and the id, with no parent or view. For
            // example, a result of 3 acts as a tap on position 3 with id 3.
            new SectionClickListener( this, adView ).onItemClick( null, null, resultCode, resultCode );
        }
    }

    @Override
    public void onBackPressed(){
    	// The slider can be null if onCreate failed before setContentView took effect, hence the
    	// null check.
    	SlidingDrawer slider = (SlidingDrawer) findViewById( R.id.slider );
    	// Closing the drawer does not consume the press; back navigation still runs in the same
    	// call.
    	if(slider != null && slider.isOpened())
    	{
    		slider.animateClose();	
    	}
    	
        // The activity falls back to the default back behavior only when navigateToNext returns
        // false.
        if( ! AppManager.getInstance().getNavigation().navigateToNext( this ) )
        {
			super.onBackPressed();
        }
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.context_menu, menu);

		return true;
	}

    @Override
    public void overridePendingTransition( int enterAction, int exitAction ) {
    	// Every requested transition is replaced with no animation.
    	super.overridePendingTransition( 0, 0 );
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {        
		// Each branch returns on the first pass, so the loop body runs once. Returning false lets
		// other handlers process unknown items.
		while(true){
	    	int id = item.getItemId();
	    	
	    	if( id == R.id.mnu_refresh ) {
	    		refreshFeed();
                return true;
	    	}
	    	
	    	if( id == R.id.mnu_sections ){
	    		SlidingDrawer slider = (SlidingDrawer) findViewById( R.id.slider );
	    		if(slider!=null)
	    		{
	    			slider.animateOpen();
	    		}
	    		return true;
	    	}        
	    	return false;
		}
	}
	
	/**
	 * Checks if there's internet, moves into a loading state and fetches the feed of the current section
	 */
	final void refreshFeed() {
		// Without a connection, only an error dialog is shown, and nothing else changes.
		if(HttpClients.isConnected(this)) {
        	//switch the slider to its loading state
        	showProgressIndicator();
        	
        	String url = null;
        	String name = null;
        	FeedLoadCallback callback = null;
        	// The current target is a pair whose key is the section url and whose value is its
        	// display name.
        	if(AppManager.getInstance().getNavigation().getCurrentTarget() != null) {
        		url = AppManager.getInstance().getNavigation().getCurrentTarget().key;
        		name = AppManager.getInstance().getNavigation().getCurrentTarget().value;
        	}
        	else{
        		// Falls back to the first configured module when nothing has been navigated to
        		// yet.
        		ModuleConfig cfg = AppManager.getInstance().getConfig().getConfig().getFirstModule();
        		url = cfg.getUrl();
        		name = cfg.getName();
        	}
        	ModuleConfig config = (ModuleConfig) AppManager.getInstance().getConfig().getConfig().getModules().get( url );
        	
        	// Modules are looked up by url. Example: a module of type album loads into the grid
        	// with code 10003; any other type loads into the list with 10001, and both use 10007
        	// as the second code.
        	if(config.getType().equals("album"))
        	{
        		callback = new FeedLoadCallback( this, url, name, R.id.albumview, 10003, 10007, false ); 
        	}
        	else
        	{
	        	callback = new FeedLoadCallback( this, url, name, R.id.feedview, 10001, 10007, false ); 
        	}
        	FeedManager.getInstance().downloadFeed(this, url, callback);
        	
        	// The existing ad view is asked for a new ad on each refresh, with no load listener.
        	if (this.adView != null) {
	        	AppManager.getInstance().getAds().showAd( this.adView,  null );
        	}
        }
        else
        {
			ErrorDialog.show(this, "No Internet Connection");
        }
	}
	
	/**
	 * Shows the progress view and hides the refresh handle in its place.
	 */
	private final void showProgressIndicator()
	{
   		View slider = findViewById( R.id.slider_refresh );
    	findViewById(R.id.slider_progress).setVisibility(SlidingDrawer.VISIBLE);
    	slider.setVisibility(SlidingDrawer.GONE);
	}
}
