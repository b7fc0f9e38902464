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

/**
 * Singleton registry of the app's lifecycle components. It passes each lifecycle call on to them
 * in registration order. A component's exception is reported and does not stop the others.
 */
public final class AppManager implements Lifecycle {
    private static AppManager instance = new AppManager();

    /**
     * These keys only identify components in componentsByKey. Call order comes from the order of
     * the register calls in getInstance, not from these values.
     */
    public static int loggerKey = 10;
    private static int analyticsKey = 20;
    private static int configKey = 30;
    private static int cacheKey = 40;
    private static int storageKey = 50;
    private static int preloaderKey = 60;
    private static int navigatorKey = 70;
    private static int syncKey = 80;
    private static int reporterKey = 90;
    private static int viewModeKey = 100;
    private static int updaterKey = 110;
    private static int catalogKey = 120;
    private static int sessionKey = 130;
    private static int prefetcherKey = 140;
    
    
    /**
     * Keyed lookup. Registering a key twice replaces the map entry, but the components list keeps
     * both instances.
     */
    private Map componentsByKey = new TreeMap();
    /**
     * Registration order. initialize, onStart, onStop, onPause and onResume walk this list front
     * to back.
     */
    private List components = Collections.synchronizedList( new LinkedList() );
    /**
     * Rebuilt by initialize as the reverse of components, so release tears down the last
     * registered component first.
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
    	if (! instance.initialized){
    		
	        instance.register( loggerKey, new DebugLoggerComponent() );
	        instance.register( analyticsKey, new DisplayComponent() );
	        instance.register( configKey, new ConfigComponent() );
	        instance.register( cacheKey, new SdkAdapterComponent() );
	        instance.register( storageKey, new ImageCacheComponent() );
	        instance.register( sessionKey, new DatabaseComponent() );
	        instance.register( preloaderKey, new MessageDispatcher() );
	        instance.register( navigatorKey, new NavigationComponent() );
	        instance.register( syncKey, new AdsComponent() );
	        instance.register( reporterKey, new AnalyticsComponent() );
	        instance.register( viewModeKey, new ViewFlipperNavigator() );
	        instance.register( updaterKey, new SessionComponent() );
	        instance.register( catalogKey, new NetworkStateComponent() );
	        instance.register( prefetcherKey, new FeedComponent() );
	        
	        
	        // Set only after all fourteen components are registered.
	        instance.initialized = true;
    	}

        return instance;
    }

    @Override
    public final boolean isRetainable(){
		return true;
	}
    
    public final DebugLoggerComponent getDebugLogger() {
        return (DebugLoggerComponent) getComponent( loggerKey );
    }

    public final DisplayComponent getDisplay() {
        return (DisplayComponent) getComponent( analyticsKey );
    }

    public final ConfigComponent getConfig() {
        return (ConfigComponent) getComponent( configKey );
    }

    public final SdkAdapterComponent getStorage() {
        return (SdkAdapterComponent) getComponent( cacheKey );
    }

    public final ImageCacheComponent getImages() {
        return (ImageCacheComponent) getComponent( storageKey );
    }

    public final MessageDispatcher getMessageDispatcher(){
        return (MessageDispatcher) getComponent( preloaderKey );
    }
    
    public final NavigationComponent getNavigation(){
    	return (NavigationComponent) getComponent( navigatorKey );
    }
    
    public final AdsComponent getAds(){
    	return (AdsComponent) getComponent( syncKey );
    }
    
    public final AnalyticsComponent getAnalytics(){
    	return (AnalyticsComponent ) getComponent( reporterKey );
    }
    
    public final ViewFlipperNavigator getViewFlipperNavigator(){
    	return (ViewFlipperNavigator) getComponent( viewModeKey );
    }
    
    public final NetworkStateComponent getNetwork(){
    	return  (NetworkStateComponent) getComponent( catalogKey );
    }
    
    public final DatabaseComponent getDatabase(){
    	return (DatabaseComponent) getComponent( sessionKey );
    }
    
   
    
    public final FeedComponent getFeeds()
	{
		return (FeedComponent) getComponent( prefetcherKey );
	}

	private void register( int key, Lifecycle lifecycle ) {
        componentsByKey.put( key, lifecycle );
        components.add( lifecycle );
    }

    /**
     * Returns null for an unregistered key, including on this object after release has cleared the
     * map.
     */
    public final Lifecycle getComponent( int key ) {
        return (Lifecycle) componentsByKey.get( key );
    }
    
    @Override
    public final synchronized void initialize( Context context ) {
        shutdownOrder.clear();
        shutdownOrder.addAll( components );
        // Example: components A, B, C give shutdownOrder C, B, A.
        Collections.reverse( shutdownOrder );
        
        for (Iterator i = components.iterator(); i.hasNext(); ) {
            Lifecycle current = (Lifecycle) i.next();
            try {
				if (current.isRetainable()){
				    DebugLoggerComponent.getLogger().debug( "Creating " + current.getClass().getSimpleName() );
				    current.initialize( context );
				}
			} catch (Exception e) {
				// The failure is reported and the loop continues, so later components still
				// initialize.
				ExceptionReporter.report(e);				
			}
        }
        DebugLoggerComponent.getLogger().debug( "System Manager Created" );
    }

    @Override
    public final synchronized void release( Context context ) {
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
        // Cleared only after every component has been released, so release can still reach all of
        // them.
        componentsByKey.clear();
        components.clear();
        this.initialized = false;
        DebugLoggerComponent.getLogger().debug( "System Manager Destroyed" );
    }

    @Override
    public final synchronized void onStart( Context context ) {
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
