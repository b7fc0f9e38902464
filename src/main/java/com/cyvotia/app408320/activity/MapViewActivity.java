/*
 * Shows a full-screen map centered on the point given by the "lat" and "long" string extras, with
 * one marker captioned by the "caption" extra. A menu action looks up the nearest address.
 * onCreate parses the coordinates into the fields that onOptionsItemSelected later passes to the
 * Geocoder, so the lookup depends on onCreate having run. The first address found is handed to
 * another app through a geo: view intent.
 */
package com.cyvotia.app408320.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app408320.R;
import com.cyvotia.app408320.exception.ExceptionReporter;
import com.cyvotia.app408320.map.ItemOverlay;
import com.cyvotia.app408320.util.AddressUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * A simple activity that renders a map centered on the given coordinates, with a captioned marker.
 */
public class MapViewActivity extends MapActivity {
	/**
	 * Degrees parsed from the extras in onCreate and read again by the address lookup.
	 */
	private double longitude;
	private double latitude;

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
		setContentView(R.layout.feed_map_view);

		MapView mapView = (MapView) findViewById(R.id.feed_map_view);
		mapView.setBuiltInZoomControls(true);

		// All three extras must be present; a missing or non-numeric coordinate makes parseDouble
		// throw and onCreate fail.
		String longitude = getIntent().getExtras().getString("long");
		String latitude = getIntent().getExtras().getString("lat");
		String caption = getIntent().getExtras().getString("caption");
		
		this.longitude = Double.parseDouble(longitude);
		this.latitude = Double.parseDouble(latitude);

		// GeoPoint takes integer microdegrees: a latitude of 37.4220 becomes 37422000, and
		// intValue drops anything past the sixth decimal.
		Double dlong = this.longitude * 1E6;
		Double dlat = this.latitude * 1E6;

		GeoPoint point = new GeoPoint(dlat.intValue(), dlong.intValue());
		List<Overlay> mapOverlays = mapView.getOverlays();
		Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
		ItemOverlay itemizedOverlay = new ItemOverlay(drawable);

		// The caption serves as both the item's title and its snippet.
		OverlayItem overlayitem = new OverlayItem(point, caption, caption);

		mapView.getController().animateTo(point);
		// The span is in microdegrees, so 10000 asks for a view about 0.01 degrees tall and wide.
		mapView.getController().zoomToSpan(10000, 10000);
		itemizedOverlay.addItem(overlayitem);
		mapOverlays.add(itemizedOverlay);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.map_context_menu, menu);

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.mnu_find_address:
			Geocoder geoCoder = new Geocoder(this, Locale.getDefault());

			try {
				// Latitude comes first here, and at most one result is asked for; a lookup failure
				// is only reported, so nothing visible happens.
				List<Address> addresses = geoCoder.getFromLocation(latitude, longitude, 1);

				if (addresses.size() > 0) {
					// The 0,0 coordinates with a q query make the viewer search for the address
					// text rather than show a fixed point.
					Uri uri = Uri.parse("geo:0,0?q=" + AddressUtils.formatAddress(addresses.get(0)));

					//Now use it to show the address in a map viewer
					Intent i = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(i);
				}
			}
			catch (IOException ioex){
				ExceptionReporter.report(ioex);
			}

			// The item counts as handled even when no address was found or the lookup failed.
			return true;
		}

		return false;
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent i) {
		super.onActivityResult(reqCode, resultCode, i);

		// Request code 9000 finishes this activity once the started activity returns.
		if (reqCode == 9000) {
			finish();
		}
	}
}
