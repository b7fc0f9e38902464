/*
 * Builds and loads ads through the Millennial Media SDK. createView reads the ad type and a raw
 * height in dp from the app settings, each with a default, and takes the placement id from the app
 * config. It passes the screen width and the height in pixels as metadata to a new MMAdView and
 * gives that view the id ViewUtils.getNextChildId returns for the parent. loadAd asks the view for
 * an ad and notifies the listener as soon as callForAd returns.
 */
package com.cyvotia.app408320.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.ads.AdListener;
import com.cyvotia.app408320.ads.AdProvider;
import com.cyvotia.app408320.config.AppProperties;
import com.cyvotia.app408320.util.DensityUtils;
import com.cyvotia.app408320.util.ViewUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public final class MillennialAdProvider implements AdProvider{
	
	@Override
	public View createView( Activity activity , View parent ) {
     	MillennialAdConfig config = new MillennialAdConfig();
        AppProperties properties = AppManager.getInstance().getConfig().getSettings();
        String type = properties.getOrDefault( "ads.millennial.type", "MMBannerAdBottom" );
        int height = properties.getInt( "ads.raw.height", 53 );
    	
        config.setPlacementId( AppManager.getInstance().getConfig().getConfig().getAdTag() );
        config.setAdType( type );
        config.markReady();
        
        Hashtable metadata = new Hashtable();

        metadata.put("width", String.valueOf( AppManager.getInstance().getDisplay().getDisplayMetrics().widthPixels ));
        // The height setting is in dp and is converted to pixels before being stored as a string.
        metadata.put("height", String.valueOf( DensityUtils.dpToPx(height) ));
        
        config.setMetadata(metadata);
        
    	MMAdView adView = new MMAdView(
			activity, config.getPlacementId(),
			config.getAdType(),
			config.getHeight(),
			config.getMetadata()
		);
    
    	// The id comes from ViewUtils.getNextChildId applied to parent.
    	adView.setId( ViewUtils.getNextChildId( parent ) );
    	return adView ;
	}
	
	@Override
	public void loadAd( View adView, AdListener callback ) {
		((MMAdView)adView).callForAd();

		if(callback != null) callback.onAdLoaded();
	}

}
