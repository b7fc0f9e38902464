/*
 * Robolectric tests of audio, played by `AudioService` with a bar in each entry and a
 * notification, and of video, played full screen in `VideoViewActivityNew`. `setUp` builds the
 * service by hand and routes every bind to its binder, and it records each MediaPlayer the app
 * creates in `player`, so a test can see when a player is replaced. `media` registers a 60-second
 * clip for a URL with the shadow player, with a preparation delay. The main looper advances only
 * when `idleFor` is called, and the helpers drive the activity stack themselves: `next` builds the
 * activity the app asked for, `leave` backs out of an entry, and `tapLink` hands a link from the
 * entry's HTML to its WebViewClient.
 */
package com.cyvotia.app408320;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app408320.activity.FeedLaunchActivity;
import com.cyvotia.app408320.activity.MainActivity;
import com.cyvotia.app408320.activity.SplashActivity;
import com.cyvotia.app408320.activity.VideoViewActivityNew;
import com.cyvotia.app408320.activity.WebViewActivity;
import com.cyvotia.app408320.media.audio.AudioService;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** Audio (service, bar, notification) and video, against the stubs server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaTest.BufferingVideoView.class)
public class MediaTest {
    /**
     * Registered with `media` before a test plays it; `shadowOf(player).getSourceUri()` is
     * compared against this URL.
     */
    static final String CLIP = "http://localhost:8089/media/clip.mp3";
    /**
     * The URI that the video surface is expected to be given.
     */
    static final String MOVIE = "http://localhost:8089/media/clip.mp4";

    /** The platform's video player, which reports how much of the stream it holds. */
    @Implements(VideoView.class)
    public static class BufferingVideoView extends ShadowVideoView {
        /**
         * The field is static, so its value carries over from one test to the next; `setUp` resets
         * it to 0. Tests set it to decide how much of the stream the video view reports as
         * buffered.
         */
        static volatile int buffered;

        @Implementation
        protected int getBufferPercentage() {
            // The video activity's buffering check reads this value in place of the platform's
            // own.
            return buffered;
        }
    }

    @Rule
    public AppRule host = new AppRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so that tests can call `onBufferingUpdate` on the very instance the activities bind to.
     */
    private AudioService service;
    /**
     * Always the most recently created player. A test holds on to an earlier one when it needs to
     * check that player's state after a replacement.
     */
    private volatile MediaPlayer player;

    @Before
    public void setUp() throws Exception {
        // The host's part: the service runs, and a bind reaches its binder.
        service = Robolectric.buildService(AudioService.class).create().get();
        // A bind to `AudioService` now reaches this service's own binder, so activities and the
        // test share one instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
                service.onBind(new Intent(app, AudioService.class)));
        // Every MediaPlayer the app creates overwrites `player`.
        ShadowMediaPlayer.setCreateListener((p, s) -> player = p);
        // Clears the value a previous test may have left in the static field.
        BufferingVideoView.buffered = 0;
    }

    @Test
    public void audioLinkPlaysInTheServiceWithBarAndNotification() throws Exception {
        // A delay of 0 lets the clip finish preparing as soon as the looper runs.
        media(CLIP, 0);
        ActivityController<WebViewActivity> opened = openEntry(start(), 0);
        WebViewActivity entry = opened.get();
        // Opening an entry starts the audio service.
        assertEquals(AudioService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        View bar = entry.findViewById(R.id.audio_player);
        // The audio bar stays hidden until something plays.
        assertEquals(View.GONE, bar.getVisibility());

        tapLink(entry, "playaudio://");
        waitUntil("playing", () -> player != null && player.isPlaying());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, entry.findViewById(R.id.audiobar_pause).getVisibility());
        // The notification takes its title from the entry being played.
        assertEquals("Morning podcast is out", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Half the clip is buffered and a quarter has played.
        service.onBufferingUpdate(player, 50);
        SeekBar seek = entry.findViewById(R.id.audiobar_progress);
        // 15000 ms of the 60000 ms clip is 25 %, so the bar shows about 25. The range up to 27
        // allows for the little extra time the player runs.
        idleFor(15000);
        waitUntil("progress", () -> seek.getProgress() >= 25 && seek.getProgress() <= 27);
        // The secondary progress shows the 50 % buffered.
        assertEquals(50, seek.getSecondaryProgress());

        entry.findViewById(R.id.audiobar_pause).performClick();
        idleFor(0);
        assertEquals(State.PAUSED, shadowOf(player).getState());
        // Pausing removes the notification.
        assertNull(notification());
        // Seeks go where the bar is dragged within the buffered half, and to its end beyond it.
        drag(seek, 30);
        assertEquals(18000, player.getCurrentPosition());
        drag(seek, 80);
        assertEquals(30000, player.getCurrentPosition());
        entry.findViewById(R.id.audiobar_play).performClick();
        idleFor(0);
        assertEquals(State.STARTED, shadowOf(player).getState());

        // Left while playing and buffering on, the entry is reopened by the notification; its bar
        // shows the audio playing and seeks within all that is buffered now.
        leave(opened);
        // With 100 % buffered, seeks can now reach any point in the clip.
        service.onBufferingUpdate(player, 100);
        // The notification's tap intent targets FeedLaunchActivity, which then opens the entry.
        Intent saved = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(FeedLaunchActivity.class.getName(), saved.getComponent().getClassName());
        notification().contentIntent.send();
        next(FeedLaunchActivity.class);
        WebViewActivity again = next(WebViewActivity.class).get();
        assertTrue(html(again).contains("Morning podcast is out"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.audio_player).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.audiobar_pause).getVisibility());
        drag(again.findViewById(R.id.audiobar_progress), 80);
        // Now that all of the clip is buffered, 80 gives 80 % of 60000 = 48000.
        assertEquals(48000, player.getCurrentPosition());

        // Kept because closing the bar may leave `player` pointing at another instance.
        MediaPlayer playing = player;
        again.findViewById(R.id.audiobar_close).performClick();
        idleFor(1000);
        // END means the player was released.
        assertEquals(State.END, shadowOf(playing).getState());
        assertEquals(View.GONE, again.findViewById(R.id.audio_player).getVisibility());
        assertNull(notification());
    }

    @Test
    public void aMissingAudioFileShowsTheAudioErrorMessage() throws Exception {
        // The platform's player fails to prepare what the server answers with 404.
        Files.delete(new File(host.getRoot(), "media/clip.mp3").toPath());
        // A negative delay means the shadow player never finishes preparing by itself.
        media(CLIP, -1);
        WebViewActivity entry = openEntry(start(), 0).get();
        tapLink(entry, "playaudio://");
        // Delivers the error the platform would report when the fetch fails.
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        idleFor(0);
        assertEquals(entry.getString(R.string.audio_error_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The spinner is hidden once the error is shown.
        assertEquals(View.GONE, entry.findViewById(R.id.audiobar_spinner).getVisibility());
    }

    @Test
    public void aLaunchFromTheNotificationThatFailsStopsTheAudio() throws Exception {
        // The intent has no extras, so the launch fails and the audio service is stopped.
        Robolectric.buildActivity(FeedLaunchActivity.class, new Intent(app, FeedLaunchActivity.class)).setup();
        assertEquals(AudioService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aLaunchFromTheNotificationOfAFeedThatCannotLoadGoesOn() throws Exception {
        // With no active network the feed cannot be loaded.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<FeedLaunchActivity> launch = Robolectric.buildActivity(FeedLaunchActivity.class,
                new Intent(app, FeedLaunchActivity.class).putExtra("url", EntryTest.NEWS).putExtra("entry_url", "news-1")).setup();
        // The entry still opens, the launcher finishes, and the main screen is started behind it.
        next(WebViewActivity.class);
        assertTrue(launch.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAudioLinkKeepsPlayingAudioAndReplacesOtherAudio() throws Exception {
        String other = "http://localhost:8089/media/other.mp3";
        File feed = new File(host.getRoot(), "feeds/news.xml");
        // `replace` inserts the enclosure before every `<pubDate>Fri`, giving each such item the
        // other audio.
        Files.writeString(feed.toPath(), Files.readString(feed.toPath()).replace("<pubDate>Fri",
                "<enclosure url=\"" + other + "\" length=\"16\" type=\"audio/mpeg\"/><pubDate>Fri"));
        media(CLIP, 0);
        // Both URLs are registered, so either one can prepare.
        media(other, 0);
        MainActivity main = start();
        ActivityController<WebViewActivity> first = openEntry(main, 0);
        tapLink(first.get(), "playaudio://");
        waitUntil("playing", () -> player != null && player.isPlaying());
        MediaPlayer clip = player;
        // A second tap on the same link keeps the same player, and it keeps playing.
        tapLink(first.get(), "playaudio://");
        assertSame(clip, player);
        assertTrue(clip.isPlaying());

        // Another entry's bar shows the audio playing, and its link replaces it.
        leave(first);
        WebViewActivity fourth = openEntry(main, 3).get();
        // The fourth entry's bar shows the pause button for the clip that is already playing.
        assertEquals(View.VISIBLE, fourth.findViewById(R.id.audiobar_pause).getVisibility());
        tapLink(fourth, "playaudio://");
        waitUntil("other audio", () -> player != clip && player.isPlaying());
        // Switching to the other audio releases the clip's player.
        assertEquals(State.END, shadowOf(clip).getState());
        assertEquals(Uri.parse(other), shadowOf(player).getSourceUri());
    }

    @Test
    public void videoPlaysFullScreenWithControlsAndStopsTheAudio() throws Exception {
        media(CLIP, 0);
        MainActivity main = start();
        ActivityController<WebViewActivity> first = openEntry(main, 0);
        tapLink(first.get(), "playaudio://");
        waitUntil("audio", () -> player != null && player.isPlaying());
        MediaPlayer audio = player;
        leave(first);

        // The second entry has a video link.
        tapLink(openEntry(main, 1).get(), "playvideo://");
        VideoViewActivityNew video = next(VideoViewActivityNew.class).get();
        // Opening the video releases the audio player and removes its notification.
        assertEquals(State.END, shadowOf(audio).getState());
        assertNull(notification());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        assertTrue((video.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        VideoView surface = video.findViewById(R.id.video_surface);
        assertEquals(MOVIE, shadowOf(surface).getVideoURIString());

        // The buffering dialog stays until more than 10 % is buffered; then the video plays.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        shadowOf(surface).setDuration(60000);
        // The duration is set first, then the prepared callback is called by hand with no player.
        shadowOf(surface).getOnPreparedListener().onPrepared(null);
        BufferingVideoView.buffered = 5;
        // The dialog's percentage is measured against the 10 % needed before playback: 5 of 10
        // gives 50 %.
        waitUntil("buffering", () -> "Buffering... 50%".equals(shadowOf(dialog).getMessage().toString()));
        assertTrue(dialog.isShowing());
        BufferingVideoView.buffered = 40;
        // 40 is over 10 %, so the dialog closes and playback starts.
        waitUntil("video", () -> !dialog.isShowing() && surface.isPlaying());

        View play = video.findViewById(R.id.btn_video_play);
        // The play button toggles between pause and play.
        play.performClick();
        assertFalse(surface.isPlaying());
        play.performClick();
        assertTrue(surface.isPlaying());
        drag(video.findViewById(R.id.video_progress), 250);
        // 15000 is a quarter of the 60000 ms duration, so 250 is a quarter of the seek bar's
        // range.
        assertEquals(15000, surface.getCurrentPosition());

        // The controls hide 5 s after the last touch; then buttons take no taps until a tap shows them.
        long touched = System.currentTimeMillis();
        View controls = video.findViewById(R.id.video_controls);
        waitUntil("controls hidden", () -> {
            // Each poll advances the looper by 100 ms, so the hide timer can fire.
            idleFor(100);
            return controls.getVisibility() == View.GONE;
        });
        assertTrue(System.currentTimeMillis() - touched >= 4900);
        assertEquals(View.GONE, video.findViewById(R.id.video_navigation).getVisibility());
        // While the controls are hidden, a tap on play does not pause the video.
        play.performClick();
        assertTrue(surface.isPlaying());
        // A touch on the surface brings the controls back.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idleFor(1000);
        assertEquals(View.VISIBLE, controls.getVisibility());
        video.findViewById(R.id.btn_video_back).performClick();
        assertTrue(video.isFinishing());
    }

    @Test
    public void afterAVideoTheEntrysAudioBarStillPlays() throws Exception {
        File feed = new File(host.getRoot(), "feeds/news.xml");
        // `replaceFirst` adds the video enclosure to the first item only.
        Files.writeString(feed.toPath(), Files.readString(feed.toPath()).replaceFirst("</item>",
                "<enclosure url=\"" + MOVIE + "\" length=\"16\" type=\"video/mp4\"/></item>"));
        media(CLIP, 0);
        ActivityController<WebViewActivity> entry = openEntry(start(), 0);
        tapLink(entry.get(), "playaudio://");
        waitUntil("audio", () -> player != null && player.isPlaying());
        MediaPlayer first = player;

        // The video stops the audio; its loading dialog is cancelled, back to the entry.
        tapLink(entry.get(), "playvideo://");
        // The entry is paused and stopped by hand, as it would be once the video covers it.
        entry.pause().stop();
        ActivityController<VideoViewActivityNew> video = next(VideoViewActivityNew.class);
        assertEquals(State.END, shadowOf(first).getState());
        // Cancelling the loading dialog finishes the video activity.
        ShadowDialog.getLatestDialog().cancel();
        idleFor(0);
        assertTrue(video.get().isFinishing());
        video.pause().stop().destroy();
        // Brings the entry back to the front after the video closes.
        entry.restart().start().resume();

        tapLink(entry.get(), "playaudio://");
        // The first player was released, so playing again creates a new player for the same clip.
        waitUntil("audio again", () -> player != first && player.isPlaying());
        assertEquals(Uri.parse(CLIP), shadowOf(player).getSourceUri());
        assertEquals(View.VISIBLE, entry.get().findViewById(R.id.audiobar_pause).getVisibility());
        assertEquals("Morning podcast is out", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void aVideoErrorShowsTheVideoErrorMessage() throws Exception {
        tapLink(openEntry(start(), 1).get(), "playvideo://");
        VideoViewActivityNew video = next(VideoViewActivityNew.class).get();
        Dialog loading = ShadowDialog.getLatestDialog();
        VideoView surface = video.findViewById(R.id.video_surface);
        // Delivers the error by hand; it closes the loading dialog and shows the error message.
        shadowOf(surface).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertFalse(loading.isShowing());
        assertEquals(video.getString(R.string.video_error_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    private void media(String url, int preparationDelay) {
        // Every registered clip lasts 60000 ms, which the seek and progress numbers in these tests
        // rely on.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)), new MediaInfo(60000, preparationDelay));
    }

    private static MainActivity start() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = AppHarness.follow(MainActivity.class);
        ListView feed = main.findViewById(R.id.feedview);
        // Waits for exactly the four entries of the served feed.
        waitUntil("feed entries", () -> feed.getAdapter() != null && feed.getAdapter().getCount() == 4);
        return main;
    }

    private ActivityController<WebViewActivity> openEntry(MainActivity main, int row) throws Exception {
        ListView feed = main.findViewById(R.id.feedview);
        // Passes the row view built by the adapter, as a real tap would.
        feed.performItemClick(feed.getAdapter().getView(row, null, feed), row, row);
        return next(WebViewActivity.class);
    }

    /** Back from an entry: it finishes, and the main screen (single top) comes forward. */
    private static void leave(ActivityController<WebViewActivity> entry) {
        // The controller does not run the lifecycle by itself, so after back is pressed the entry
        // is paused, stopped and destroyed here.
        entry.get().onBackPressed();
        entry.pause().stop().destroy();
        idleFor(0);
    }

    /** Starts the next activity the app started, as the system would. */
    private <T extends Activity> ActivityController<T> next(Class<T> expected) {
        // A one-element array, so the lambda can hand back the intent it found.
        Intent[] started = new Intent[1];
        // Each poll takes the next started intent and skips those for MainActivity, which is only
        // brought forward again.
        waitUntil(expected.getSimpleName(), () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && !started[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        // The activity is built from the app's own intent, so it receives the same extras.
        ActivityController<T> controller = Robolectric.buildActivity(expected, started[0]).setup();
        idleFor(0);
        return controller;
    }

    private static void tapLink(WebViewActivity entry, String scheme) {
        WebView web = entry.findViewById(R.id.feed_entry_webview);
        // Finds the first single-quoted href that starts with the scheme, up to the closing quote.
        Matcher m = Pattern.compile("href='(" + scheme + "[^']*)'").matcher(html(entry));
        assertTrue(scheme, m.find());
        // Passes the link to the WebViewClient, as a tap in the page would.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1));
        idleFor(0);
    }

    private static String html(WebViewActivity entry) {
        // Returns the HTML from the last `loadDataWithBaseURL` call, which is the entry that is
        // currently shown.
        return shadowOf((WebView) entry.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data;
    }

    private static void drag(SeekBar seek, int to) {
        // A drag is replayed as start tracking, a new progress value, then stop tracking, so
        // listeners that act on the stop event see the final value.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seek).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seek);
        seek.setProgress(to);
        listener.onStopTrackingTouch(seek);
        idleFor(0);
    }

    private Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE))
                .getNotification(R.string.audio_service_started);
    }

    private static void waitUntil(String what, BooleanSupplier condition) {
        AppHarness.waitUntil(what, condition);
    }

    private static void idleFor(long ms) {
        // Advances the paused main looper's clock by `ms` and runs every task that falls due; 0
        // runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
