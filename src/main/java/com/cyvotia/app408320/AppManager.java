/*
 * Keeps one shared registry of the app's lifecycle components and drives them as a group.
 * getInstance fills the registry with fourteen components under integer keys, and the typed
 * getters look them up by key. initialize starts each component in registration order and records
 * the reverse of that order. release walks that reversed order, then clears the registry so the
 * next getInstance creates fresh components. onStart, onStop, onPause and onResume forward to each
 * component in registration order, and a failure in one component is reported without stopping the
 * rest.
 */
package com.cyvotia.app408320;

import android.content.Context;

import com.cyvotia.app408320.exception.ExceptionReporter;
import com.cyvotia.app408320.lifecycle.AdsComponent;
import com.cyvotia.app408320.lifecycle.AnalyticsComponent;
import com.cyvotia.app408320.lifecycle.ConfigComponent;
import com.cyvotia.app408320.lifecycle.DatabaseComponent;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.lifecycle.DisplayComponent;
import com.cyvotia.app408320.lifecycle.FeedComponent;
import com.cyvotia.app408320.lifecycle.ImageCacheComponent;
import com.cyvotia.app408320.lifecycle.Lifecycle;
import com.cyvotia.app408320.lifecycle.MessageDispatcher;
import com.cyvotia.app408320.lifecycle.NavigationComponent;
import com.cyvotia.app408320.lifecycle.NetworkStateComponent;
import com.cyvotia.app408320.lifecycle.SdkAdapterComponent;
import com.cyvotia.app408320.lifecycle.SessionComponent;
import com.cyvotia.app408320.lifecycle.ViewFlipperNavigator;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class AppManager implements Lifecycle {
    /**
     * Created once when the class loads. The object is never replaced; only its registry is
     * cleared and refilled.
     */
    private static AppManager instance = new AppManager();

    /**
     * Keys serve only for lookups. Lifecycle order comes from the order of the register calls in
     * getInstance, not from the key values: the database key is 130, yet it is registered sixth,
     * right after images at 50.
     */
    public static int loggerKey = 10;
    private static int displayKey = 20;
    private static int configKey = 30;
    private static int storageKey = 40;
    private static int imagesKey = 50;
    private static int messageDispatcherKey = 60;
    private static int navigationKey = 70;
    private static int adsKey = 80;
    private static int analyticsKey = 90;
    private static int viewFlipperNavigatorKey = 100;
    private static int sessionKey = 110;
    private static int networkKey = 120;
    private static int databaseKey = 130;
    private static int feedsKey = 140;
    
    
    /**
     * Lookup table from key to component. A second register with the same key would replace the
     * entry here, while the list below would hold both objects.
     */
    private Map componentsByKey = new TreeMap();
    /**
     * Components in registration order. initialize and the four forwarding callbacks walk this
     * list.
     */
    private List components = Collections.synchronizedList( new LinkedList() );
    /**
     * Reverse of the component list as it stood at the last initialize. release walks it, and only
     * initialize refills it.
     */
    private List shutdownOrder = Collections.synchronizedList( new LinkedList() );
    private boolean initialized = false;

    private AppManager(){
    }

    /**
     * Registers every component on the first call and again after each release, because release
     * clears both collections and resets initialized. Registering does not initialize a component.
     * Synchronized, so a worker thread that calls it while release re-registers cannot register a
     * second set.
     */
    public static synchronized AppManager getInstance() {
    	// Each run of this branch makes new component objects. References taken before a release
    	// still point at the old, released set, and none of the new ones is initialized yet.
    	if (! instance.initialized){
    		
	        instance.register( loggerKey, new DebugLoggerComponent() );
	        instance.register( displayKey, new DisplayComponent() );
	        instance.register( configKey, new ConfigComponent() );
	        instance.register( storageKey, new SdkAdapterComponent() );
	        instance.register( imagesKey, new ImageCacheComponent() );
	        instance.register( databaseKey, new DatabaseComponent() );
	        instance.register( messageDispatcherKey, new MessageDispatcher() );
	        instance.register( navigationKey, new NavigationComponent() );
	        instance.register( adsKey, new AdsComponent() );
	        instance.register( analyticsKey, new AnalyticsComponent() );
	        instance.register( viewFlipperNavigatorKey, new ViewFlipperNavigator() );
	        instance.register( sessionKey, new SessionComponent() );
	        instance.register( networkKey, new NetworkStateComponent() );
	        instance.register( feedsKey, new FeedComponent() );
	        
	        
	        instance.initialized = true;
    	}

        return instance;
    }

    @Override
    public final boolean isRetainable(){
		return true;
	}
    
    /**
     * Each typed getter casts the entry for its key, which matches the class registered in
     * getInstance.
     */
    public final DebugLoggerComponent getDebugLogger() {
        return (DebugLoggerComponent) getComponent( loggerKey );
    }

    public final DisplayComponent getDisplay() {
        return (DisplayComponent) getComponent( displayKey );
    }

    public final ConfigComponent getConfig() {
        return (ConfigComponent) getComponent( configKey );
    }

    public final SdkAdapterComponent getStorage() {
        return (SdkAdapterComponent) getComponent( storageKey );
    }

    public final ImageCacheComponent getImages() {
        return (ImageCacheComponent) getComponent( imagesKey );
    }

    public final MessageDispatcher getMessageDispatcher(){
        return (MessageDispatcher) getComponent( messageDispatcherKey );
    }
    
    public final NavigationComponent getNavigation(){
    	return (NavigationComponent) getComponent( navigationKey );
    }
    
    public final AdsComponent getAds(){
    	return (AdsComponent) getComponent( adsKey );
    }
    
    public final AnalyticsComponent getAnalytics(){
    	return (AnalyticsComponent ) getComponent( analyticsKey );
    }
    
    public final ViewFlipperNavigator getViewFlipperNavigator(){
    	return (ViewFlipperNavigator) getComponent( viewFlipperNavigatorKey );
    }
    
    public final NetworkStateComponent getNetwork(){
    	return  (NetworkStateComponent) getComponent( networkKey );
    }
    
    public final DatabaseComponent getDatabase(){
    	return (DatabaseComponent) getComponent( databaseKey );
    }
    
   
    
    public final FeedComponent getFeeds()
	{
		return (FeedComponent) getComponent( feedsKey );
	}

	/**
	 * The list position set here, not the key, fixes when the component starts and stops.
	 */
	private void register( int key, Lifecycle lifecycle ) {
        componentsByKey.put( key, lifecycle );
        components.add( lifecycle );
    }

    /**
     * Returns null for a key that was never registered, and for every key between release and the
     * next getInstance.
     */
    public final Lifecycle getComponent( int key ) {
        return (Lifecycle) componentsByKey.get( key );
    }
    
    @Override
    public final synchronized void initialize( Context context ) {
        // Clearing first keeps repeated initialize calls from stacking copies in the shutdown
        // list. For example, registration order logger, display, config, ..., feeds gives a
        // shutdown list of feeds, network, session, ..., logger.
        shutdownOrder.clear();
        shutdownOrder.addAll( components );
        Collections.reverse( shutdownOrder );
        
        // A component whose isRetainable is false is skipped without logging. An Exception from
        // one component's initialize is reported and the loop moves on, so later components still
        // start. An Error is not caught and ends the loop.
        for (Iterator i = components.iterator(); i.hasNext(); ) {
            Lifecycle current = (Lifecycle) i.next();
            try {
				if (current.isRetainable()){
				    DebugLoggerComponent.getLogger().debug( "Creating " + current.getClass().getSimpleName() );
				    current.initialize( context );
				}
			} catch (Exception e) {
				ExceptionReporter.report(e);				
			}
        }
        DebugLoggerComponent.getLogger().debug( "System Manager Created" );
    }

    @Override
    public final synchronized void release( Context context ) {
        // Walks the order recorded by initialize, so the last component registered is released
        // first and the logger last.
        for (Iterator i = shutdownOrder.iterator(); i.hasNext(); ) {
            Lifecycle current = (Lifecycle) i.next();
            try {
                if (current.isRetainable()){
                    DebugLoggerComponent.getLogger().debug( "Destroying " + current.getClass().getSimpleName()  );
                    current.release( context );
                }
			} catch (Exception e) {
				ExceptionReporter.report( e );
			}
        }
        // The registry is cleared even when a component's release threw, because each exception
        // was caught inside the loop. shutdownOrder keeps its contents until the next initialize.
        componentsByKey.clear();
        components.clear();
        this.initialized = false;
        DebugLoggerComponent.getLogger().debug( "System Manager Destroyed" );
    }

    @Override
    public final synchronized void onStart( Context context ) {
        // Runs in registration order, unlike release, with the same skip and report rules as
        // initialize.
        for (Iterator i = components.iterator(); i.hasNext(); ) {
            Lifecycle current = (Lifecycle) i.next();
            try{
				if (current.isRetainable()){
				    current.onStart( context );
				}
			}
			catch (Exception e){
				ExceptionReporter.report( e );
			}
        }
    }

    @Override
    public final synchronized void onStop( Context context ) {
        // Also runs in registration order, so the logger is asked to stop first rather than last
        // as in release.
        for (Iterator i = components.iterator(); i.hasNext(); ) {
            Lifecycle current = (Lifecycle) i.next();
            try{
				if (current.isRetainable()){
				    current.onStop( context );
				}
			}
			catch (Exception e){
				ExceptionReporter.report(e);
			}
        }
    }

    @Override
    public final synchronized void onPause( Context context ) {
        for (Iterator i = components.iterator(); i.hasNext(); ) {
            Lifecycle current = (Lifecycle) i.next();
            try{
				if (current.isRetainable()){
				    current.onPause( context );
				}
			}
			catch (Exception e){
				ExceptionReporter.report(e);
			}
        }
    }

    @Override
    public final synchronized void onResume( Context context ) {
        for (Iterator i = components.iterator(); i.hasNext(); ) {
            Lifecycle current = (Lifecycle) i.next();
            try{
				if (current.isRetainable()){
				    current.onResume( context );
				}
			}
			catch (Exception e){
				ExceptionReporter.report(e);
			}
        }
    }

}
