package com.cyvotia.app408320.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentLauncher {
	
	// Open the given URL using whatever app the OS thinks is best
	public static boolean openUrl(Context context, String url) {
		// Returns false instead of launching when no installed app can view the URL.
		Intent intent = resolveViewIntent(context, url);
		if (intent != null) {
			context.startActivity(intent);
			return true;
		} else {
			return false;
		}
	}

	// Determine an intent (based on the given url) that can be used in launching some other app
	public static Intent resolveViewIntent(Context context, String url) {
		Uri s = Uri.parse(url);
		
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(s);

		// Checking whether the Intent has a handler
		if (intent.resolveActivity(context.getPackageManager()) == null) {
		    return null;
		} else {
			return intent;
		}
	}
}
