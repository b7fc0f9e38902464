/*
 * Shows one album image full screen with its caption, wrapped in a social action bar built for the
 * image's url. onCreate shows the flipper's first child and asks the shared image cache to load
 * the url, passing a callback bound to this activity. When a message with code 10002 arrives
 * through the base handler, it goes to the ImageLoadedHandler built from the flipper, the image
 * view, the caption and the two extras. The handler's bitmap is recycled when the activity is
 * destroyed.
 */
package com.cyvotia.app408320.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.R;
import com.cyvotia.app408320.social.SocialActionBar;
import com.cyvotia.app408320.thumbnail.callback.ActivityCallback;
import com.cyvotia.app408320.thumbnail.loader.ImageLoadedHandler;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;

public class AlbumImageActivity extends BaseActivity {

	private ImageLoadedHandler albumImage;
	private ActivityCallback albumCallback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,LayoutParams.FLAG_FULLSCREEN);

		// Both extras are read without a null check on getExtras, so the launching intent must
		// carry extras; a missing key yields null.
		String albumUrl = getIntent().getExtras().getString("url");
		String captionText = getIntent().getExtras().getString("caption");
		
		SocialActionBar bar = new SocialActionBar();
		View view = bar.createView(this, R.layout.album_image_view, albumUrl);

		setContentView( view );

		ViewFlipper albumContentFlipper = (ViewFlipper) findViewById(R.id.album_content_flipper);
		ImageView image = (ImageView) findViewById(R.id.album_image);
		TextView caption = (TextView) findViewById(R.id.album_caption);
		albumContentFlipper.setDisplayedChild(0);
		
		if (albumImage != null) {
			DebugLoggerComponent.getLogger().debug("Disposing image");
			albumImage.recycleBitmap();
		}
		albumImage = new ImageLoadedHandler(albumContentFlipper, image, caption, albumUrl,captionText );
		albumCallback = new ActivityCallback(this);
		AppManager.getInstance().getImages().getImageCache().load(albumUrl, albumCallback);
	}

	@Override
	protected final void handleMessage(Message message) {
		// Any other message code is ignored.
		if (message.what == 10002) {
			albumImage.handle(this, message);
			return;
		}
	}

	@Override
	protected void onDestroy() {
		if (albumImage != null) {
			DebugLoggerComponent.getLogger().debug("Disposing image");
			albumImage.recycleBitmap();
		}
		super.onDestroy();
	}
}
