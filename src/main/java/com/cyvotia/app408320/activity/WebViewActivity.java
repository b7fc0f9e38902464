/*
 * Shows one feed entry in a WebView, or forwards it elsewhere. onCreate reads the feed URL ("url")
 * and entry URL ("entry_url") and finds the entry in the feed store. It then does one of three
 * things: hands a YouTube link to an outside viewer, sends a location-only entry to
 * MapViewActivity, or builds an HTML page. The page holds a header, media buttons, the entry body,
 * main.css and the module's snippets. Both forwards use request code 9000, and onActivityResult
 * finishes this activity when they return. The optional audio bar shares audioPlayer,
 * audioBarVisible and audioSeekBar with its listeners and with handleMessage. A missing feed URL,
 * a missing entry or any exception in onCreate leads back to MainActivity.
 */
package com.cyvotia.app408320.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.R;
import com.cyvotia.app408320.config.ModuleConfig;
import com.cyvotia.app408320.exception.ExceptionReporter;
import com.cyvotia.app408320.feed.FeedHelpers;
import com.cyvotia.app408320.feed.components.Entity;
import com.cyvotia.app408320.feed.components.Feed;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.media.audio.AudioPlayerController;
import com.cyvotia.app408320.social.SocialActionBar;
import com.cyvotia.app408320.util.DateFormats;
import com.cyvotia.app408320.util.ErrorDialog;
import com.cyvotia.app408320.util.StreamUtils;
import com.cyvotia.app408320.util.StringUtils;
import com.cyvotia.app408320.web.IntentLauncher;
import com.cyvotia.app408320.web.UrlInterceptClient;

import java.io.IOException;
import java.io.InputStream;

public class WebViewActivity extends BaseActivity {
	/**
	 * Null when the entry was not found; the options menu checks for that before enabling the link
	 * items.
	 */
	Entity entry;
	
	/**
	 * Created only by setupAudioBar, so it stays null for entries without playable audio.
	 */
	AudioPlayerController audioPlayer;
	private String feedUrl;
	private String entryUrl;
	private WebView webView;
	private IntentLauncher linkHelper;
	private final FeedHelpers feedRenderer = new FeedHelpers();
	
	/**
	 * Set only when ads are enabled; onDestroy detaches and releases it.
	 */
	View adView;
	
	/**
	 * Guards showAudioBar and hideAudioBar, so each slide animation and each progress-thread start
	 * or stop happens once per transition.
	 */
	boolean audioBarVisible = false;
	boolean userSeeking = false;
	SeekBar audioSeekBar = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			//get the feed URL
			feedUrl = this.getIntent().getExtras().getString("url");
			entryUrl = this.getIntent().getExtras().getString("entry_url");
			
			AppManager.getInstance().initialize(this);
			AppManager.getInstance().getDatabase().initialize(this);
			
			SocialActionBar actionBar = new SocialActionBar();
			// The social action bar wraps the feed_web_view layout, so the WebView is looked up
			// only after setContentView.
			View root = actionBar.createView(this, R.layout.feed_web_view, entryUrl);
			setContentView(root);
			
			//get a handle to the web view
			webView = (WebView) findViewById(R.id.feed_entry_webview);
			linkHelper = new IntentLauncher();
			
			//enable JS
			WebSettings webSettings = webView.getSettings();
			// Needed for any module JS snippet appended to the page below; geolocation is enabled
			// for page scripts as well.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setGeolocationEnabled(true);
			
			DebugLoggerComponent.getLogger().debug("Loading entry for URL " + entryUrl);
			
			//load the entire feed
			Feed feed = AppManager.getInstance().getFeeds().getFeedStore().getFeed(feedUrl);
			
			//get the feed url, then get entry from the database
			if (feedUrl != null) {
				// The entry is looked up by the stored feed's own URL. If the store has no feed
				// for feedUrl, feed.getUrl() throws and the outer catch returns to main.
				entry = AppManager.getInstance().getFeeds().getFeedStore().findEntity(feed.getUrl(), entryUrl);
				
				if (entry != null) {
					boolean canShow = true;
					
					//if we have a URL to youtube, hand it off to another activity
					if (!StringUtils.isNullString(entry.getLink()) && entry.getLink().toLowerCase().contains("http://www.youtube.com/watch")) {
						Intent fwd = IntentLauncher.resolveViewIntent(this, entry.getLink());
						
						// When no activity can view the link, canShow stays true and the entry is
						// rendered here instead.
						if (fwd != null) {
							canShow = false;
							startActivityForResult(fwd, 9000);
						}
						else {
							canShow = true;
						}
					}
					
					// A location replaces the page only when the entry has no content; with
					// content, the map becomes a button on the page instead.
					if (canShow && !StringUtils.isNullString(entry.getGeoPointLat()) && StringUtils.isNullString(entry.getContent())) {
						canShow = false;
						Intent i = new Intent(this, MapViewActivity.class);
						i.putExtra("lat", entry.getGeoPointLat());
						i.putExtra("long", entry.getGeoPointLong());
						i.putExtra("caption", entry.getTitle());
						
						startActivityForResult(i, 9000);
					}
					
					if (canShow) {
						if (!StringUtils.isNullString(entry.getPlayableAudioUrl())) {
							// The audio bar is prepared before the page is built, so its
							// controller exists by the time the play-audio link can be tapped.
							setupAudioBar(entryUrl);
						}
						
						//show me the content
						StringBuilder sb = new StringBuilder();
						
						//append CSS for title, author, and date
						sb.append("<style>");
						// All three header styles take the title bar's text color, inserted as
						// configured.
						sb.append("#cyvotia-header-title {font-size:16pt;color:").append(AppManager.getInstance().getConfig().getConfig().getTitleBar().getTextColor()).append("}");
						sb.append("#cyvotia-header-author {font-size:12pt;color:").append(AppManager.getInstance().getConfig().getConfig().getTitleBar().getTextColor()).append("}");
						sb.append("#cyvotia-header-date {font-size:10pt;color:").append(AppManager.getInstance().getConfig().getConfig().getTitleBar().getTextColor()).append("}");
						sb.append("</style>");
						
						//if there is a title, use it
						if (!StringUtils.isNullString(entry.getTitle())) {
							// Title and author are HTML-encoded so markup in them shows as text;
							// the entry body below is not encoded.
							sb.append("<p id='cyvotia-header-title'>").append(TextUtils.htmlEncode(entry.getTitle())).append("</p>");
						}
						
						//if there is an author, use it
						if (!StringUtils.isNullString(entry.getAuthorName())) {
							sb.append("<p id='cyvotia-header-author'>").append(TextUtils.htmlEncode(entry.getAuthorName())).append("</p>");
						}
						
						//show the date, if one is available
						if (entry.getPubdate() != null) {
							sb.append("<p id='cyvotia-header-date'>").append(DateFormats.dateTimeFormat.format(entry.getPubdate())).append("</p>");
						}
						
						//append a play audio button if the audio is available
						if (!StringUtils.isNullString(entry.getPlayableAudioUrl())) {
							// These links use custom schemes rather than web addresses, so the
							// UrlInterceptClient set below can route them to the audio, video and
							// map handlers.
							sb.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>").append(getString(R.string.button_audio)).append("</span></a>");
						}
						
						//append a play video button if the video is available
						if (!StringUtils.isNullString(entry.getPlayableVideoUrl())) {
							sb.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>").append(getString(R.string.button_video)).append("</span></a>");
						}
						
						//append a show map button if a location is available
						if (!StringUtils.isNullString(entry.getGeoPointLat())) {
							sb.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>").append(getString(R.string.button_map)).append("</span></a>");
						}
						
						// Newlines become spaces first: Html.fromHtml turns them into spaces, and
						// the plain-text comparison below would otherwise fail for every
						// multi-line entry.
						String content = entry.getContent().replaceAll("\n", " ");
						
						Spanned text = Html.fromHtml(content);
						SpannableString str = new SpannableString(text.toString());
						//only plain text is rebuilt with links; content with markup stays as it is
						boolean linked = text.toString().equals(content) && Linkify.addLinks(str, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
						String contentHTML = linked ? Html.toHtml(str) : content;
						
						sb.append(contentHTML);
						// contentHTML now holds the header, buttons and body. The builder is
						// restarted so main.css and the snippets come before them in the final
						// page.
						contentHTML = sb.toString();
						
						sb = new StringBuilder();
						
						//include main.css
						InputStream in = null;
						
						try {
							in = this.getAssets().open("main.css");
							String css = StreamUtils.readToString(in, "UTF-8");
							
							sb.append("<style>");
							sb.append(css);
							sb.append("</style>");
							
							//route link clicks in the web view to the handlers
							UrlInterceptClient clientView = new UrlInterceptClient(new AudioBarUpdater(this),
									new VideoLinkHandler(this, this, entry),
									new MapLinkHandler(this, this, entry),
									new WebLinkClickListener(this));
							webView.setWebViewClient(clientView);
						}
						catch (IOException e) {
							ExceptionReporter.report(e);
						}
						finally {
							if (in != null) {
								// A failing close is only reported.
								try {in.close();}catch(IOException io){ExceptionReporter.report(io);}
							}
						}
						
						// Module settings are keyed by the feed URL; when none match, no snippets
						// are added.
						ModuleConfig config = (ModuleConfig) AppManager.getInstance().getConfig().getConfig().getModules().get(feedUrl);
						
						if (config != null) {
							if (!StringUtils.isBlank(config.getCssSnippet())) {
								// Module CSS and JS follow main.css, so their rules come later in
								// the page.
								sb.append(config.getCssSnippet());
							}
							
							if (!StringUtils.isBlank(config.getJsSnippet())) {
								sb.append(config.getJsSnippet());
							}
						}
						
						sb.append(contentHTML);
						
						//show me the ad flag, if it's not null
						LinearLayout adMarker = (LinearLayout) findViewById(R.id.web_ad_marker);
						
						//now, insert the ad view
						if (AppManager.getInstance().getAds().isAdsEnabled()) {
							// The ad view is created for the marker layout, and the listener gets
							// the same marker.
							adView = AppManager.getInstance().getAds().createAdView(this, adMarker);
							
							WebViewAdListener listener = new WebViewAdListener(this, adMarker);
							AppManager.getInstance().getAds().showAd(adView, listener);
						}
						
						String contentBody = sb.toString();
						
						// The feed's base URL lets relative links and images in the entry resolve
						// against the feed's site.
						webView.loadDataWithBaseURL(feed.getBaseUrl(), contentBody, "text/html", "utf-8", null);
					}
				}
				else {
					finishToMain();
				}
			}
			else {
				finishToMain();
			}
		}
		catch (Exception e) {
			ExceptionReporter.report(e);
			
			finishToMain();
		}
	}
	
	@Override
	public void onBackPressed() {
		String section = this.getIntent().getExtras().getString("section");
		
		// With no "section" extra, Back returns to MainActivity through finishToMain instead of
		// the default back behavior.
		if (StringUtils.isBlank(section)) {
			finishToMain();
		}
		else {
			super.onBackPressed();
		}
	}
	
	private final void finishToMain() {
    	Intent i = new Intent(WebViewActivity.this, MainActivity.class);
    	// CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and closes
    	// everything above it, rather than stacking a new one.
    	i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	
    	overridePendingTransition(0, 0);
    	startActivity(i);
    	finish();
	}
	
	final void showAudioBar() {
		//transition to show the audio bar
		final View audioLayout = findViewById(R.id.audio_player);
		
		// Only the hidden-to-shown transition animates and starts the progress thread; calling
		// again while shown does nothing.
		if (!audioBarVisible) {
			audioLayout.getParent().bringChildToFront(audioLayout);
			// Made visible before the slide-down starts so the animation is drawn.
			audioLayout.setVisibility(View.VISIBLE);
			
			final Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
			anim.setFillAfter(true);
			
			audioLayout.startAnimation(anim);
			
			audioBarVisible = true;
			
			audioPlayer.startProgressThread();
		}
	}
	
	final void closeAudioPlayer() {
		// Playback stops before the bar slides away.
		audioPlayer.stop();
		hideAudioBar();
	}
	
	final void hideAudioBar() {
		//transition to hide the audio bar
		if (audioBarVisible) {
			final View audioLayout = findViewById(R.id.audio_player);			
			final Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
			anim.setAnimationListener(new HideOnAnimationEndListener(this, audioLayout));
			anim.setFillAfter(true);
			
			audioLayout.startAnimation(anim);
			
			audioBarVisible = false;
			
			// Progress updates stop while the bar is hidden.
			audioPlayer.stopProgressThread();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		//the audio bar gets the player's events again, e.g. after a video
		if (audioPlayer != null) {
			audioPlayer.registerCallback();
		}
	}
	
	/**
	 * Builds a new controller on each call. The spinner shows and both play and pause are hidden
	 * until AudioStatusCallback, which is given those three views, changes them. Returns true only
	 * if all the wiring finished; any exception is reported and gives false.
	 */
	private final boolean setupAudioBar(final String entryUrl) {
		boolean ok = false;
		
		try {
			audioPlayer = new AudioPlayerController();
			
			View audioLayout = findViewById(R.id.audio_player);
			
			ImageView audioPlay = (ImageView) audioLayout.findViewById(R.id.audiobar_play);
			ImageView audioPause = (ImageView) audioLayout.findViewById(R.id.audiobar_pause);
			ImageView audioClose = (ImageView) audioLayout.findViewById(R.id.audiobar_close);
			
			final ProgressBar audioSpinner = (ProgressBar) audioLayout.findViewById(R.id.audiobar_spinner);
			audioSeekBar = (SeekBar) audioLayout.findViewById(R.id.audiobar_progress);
			
			audioSpinner.setVisibility(ProgressBar.VISIBLE);
			audioPlay.setVisibility(ImageView.GONE);
			audioPause.setVisibility(ImageView.GONE);
			
			this.audioPlayer.init(this, feedUrl, this.entry.getTitle(), entryUrl, this.entry.getPlayableAudioUrl(), new AudioStatusCallback(this, audioSpinner, audioPlay, audioPause));
			
			//wire up the progress bar, the pause button, and the close button
			audioSeekBar.setOnSeekBarChangeListener(new WebSeekBarListener(this));
			
			audioPlay.setOnClickListener(new WebPlayClickListener(this));
			audioPause.setOnClickListener(new WebPauseClickListener(this));
			audioClose.setOnClickListener(new WebCloseClickListener(this));
			
			ok = true;
		}
		catch (Exception e) {
			ExceptionReporter.report(e);
		}
		
		return ok;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.entry_context_menu, menu);
		
		//disable the first two items if we don't have an entry link
		if (entry == null || StringUtils.isNullString(entry.getLink())) {
			menu.getItem(0).setEnabled(false);
			menu.getItem(1).setEnabled(false);
		}
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.mnu_share:
			// The app's display name fills the share_content text after the entry title and link.
			String appLink = AppManager.getInstance().getConfig().getConfig().getDisplayName();
			
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_title));
			i.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content, entry.getTitle(), entry.getLink(), appLink));
			i.putExtra(Intent.EXTRA_SUBJECT, entry.getTitle());
			startActivity(Intent.createChooser(i, "Share"));
			return true;
		case R.id.mnu_link:
			boolean ok = IntentLauncher.openUrl(this, entry.getLink());
			
			// When the link cannot be opened, an error dialog shows it and the item is reported as
			// not handled.
			if (!ok) {
				ErrorDialog.show(this, getString(R.string.url_link_error_message) + ": " + entry.getLink());
				return false;
			}
			
			return true;
		}

		return false;
	}
	
	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent i) {
		super.onActivityResult(reqCode, resultCode, i);
		
		if (reqCode == 9000) {
			// Finishes after a forwarded YouTube or map view returns, so Back does not land on a
			// page that was never filled.
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Runs before audioPlayer is cleared, because hiding a visible bar calls
		// stopProgressThread on it.
		hideAudioBar();
		
		if (audioPlayer != null) {
			audioPlayer.shutdownIfIdle();
			audioPlayer = null;
		}
		
		if (webView != null) {
			// The WebView is detached from its parent before destroy(); if onCreate never reached
			// the lookup, the field is null and this is skipped.
			ViewGroup parent = (ViewGroup)webView.getParent();
			parent.removeView(webView);
			webView.destroy();
			webView = null;
		}
		
		if (adView != null) {
			ViewGroup parent = (ViewGroup)adView.getParent();
			//an ad that has not loaded yet was never added
			if (parent != null) {
				parent.removeView(adView);
			}
			
			// Only an ad backed by a WebView gets destroy().
			if (adView instanceof WebView) {
				((WebView)adView).destroy();
			}
			
			adView = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	protected final void handleMessage(Message msg) {
		// Message 10001 carries the playback position and 10002 the buffered amount, both under
		// the "progress" key. Without an audio bar, audioSeekBar is null and both are ignored.
		switch (msg.what) {
			case 10001:
				//update the playback position
				if (audioSeekBar != null) {
					int progressTime = msg.getData().getInt("progress");
					audioSeekBar.setProgress(progressTime);
				}
				break;
			case 10002:
				DebugLoggerComponent.getLogger().debug("Buffer update " + msg.getData().getInt("progress"));
				
				if (audioSeekBar != null) {
					int progressTime = msg.getData().getInt("progress");
					audioSeekBar.setSecondaryProgress(progressTime);
				}
				break;
		}
	}
}
