/*
 * Supplies a fixed banner image as the ad. The view shows a bundled drawable, and loadAd reports
 * success at once, with no network work, when a listener is given.
 */
package com.cyvotia.app408320.ads.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app408320.R;
import com.cyvotia.app408320.ads.AdListener;
import com.cyvotia.app408320.ads.AdProvider;

public final class ImageAdProvider implements AdProvider{
	@Override
	public View createView( Activity activity , View parent )
	{
		ImageView view = new ImageView( activity );
		view.setImageResource( R.drawable.banner );
		return view;
	}
	@Override
	public void loadAd( View adView, AdListener callback )
	{
		if(callback != null) callback.onAdLoaded();
	}
	
}
