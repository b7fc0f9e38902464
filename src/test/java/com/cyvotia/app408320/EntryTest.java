/*
 * Covers the feed-entry screen: the HTML it builds, its share and link menu items, clicks on
 * special schemes in its web view, the entries that hand off to another activity for a result, the
 * map screen with address lookup, and the social bar. Entries are opened through openEntry, which
 * creates one MainActivity per test, reuses it, waits for the feed list and clicks a row. Intents
 * the app starts are read from Robolectric's queue in order, so each assertion takes the next one.
 * Tests that change the served feed write it into the AppRule folder before the first entry is
 * opened.
 */
package com.cyvotia.app408320;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app408320.activity.MainActivity;
import com.cyvotia.app408320.activity.MapViewActivity;
import com.cyvotia.app408320.activity.VideoViewActivityNew;
import com.cyvotia.app408320.activity.WebViewActivity;
import com.cyvotia.app408320.config.ModuleConfig;
import com.cyvotia.app408320.map.ItemOverlay;
import com.google.android.maps.MapView;
import com.socialize.ui.SocializeUI;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {
    /**
     * Used both as the key of the news module in the config's module map and as the url extra that
     * names the feed.
     */
    static final String NEWS = "http://localhost:8089/feeds/news.xml";
    @Rule
    public AppRule host = new AppRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created lazily by openEntry and kept for the whole test, so the back navigation can be
     * checked against this same screen.
     */
    private MainActivity main;

    @Test
    public void entryShowsItsHtmlSharesOpensItsLinkAndGoesBackToTheSameMainScreen() throws Exception {
        // Initialised here so the module config can be changed before any entry page is built.
        AppManager.getInstance().getConfig().initialize(app);
        ModuleConfig news = (ModuleConfig) AppManager.getInstance().getConfig().getConfig().getModules().get(NEWS);
        // Marker snippets whose presence in the HTML shows that the module's CSS and JS are put
        // into the page.
        news.setCssSnippet("<style>.module-css{}</style>");
        news.setJsSnippet("<script>var moduleJs;</script>");
        WebViewActivity entry = openEntry(0);

        String html = html(entry);
        assertTrue(html.contains("font-family: sans-serif"));
        assertTrue(html.contains(".module-css{}") && html.contains("var moduleJs;"));
        assertTrue(html.contains("Morning podcast is out") && html.contains("Alice Example"));
        assertTrue(html.contains("This entry carries an <b>audio</b> clip."));
        // This entry gets only the audio link; the negative check shows that video and map links
        // appear only for entries that carry them.
        assertTrue(html.contains("playaudio://"));
        assertFalse(html.contains("playvideo://") || html.contains("showmap://"));

        shadowOf(entry).clickMenuItem(R.id.mnu_share);
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does, so the send
        // intent is read from there.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the title, then the entry link, then the app's display name in
        // brackets.
        assertEquals("Morning podcast is out http://localhost:8089/news/1 (shared from App 408320)",
                send.getStringExtra(Intent.EXTRA_TEXT));

        // Without an activity that handles http VIEW intents, the link item would have nothing to
        // start.
        installBrowser();
        shadowOf(entry).clickMenuItem(R.id.mnu_link);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost:8089/news/1", view.getDataString());

        entry.onBackPressed();
        assertTrue(entry.isFinishing());
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Both flags must be set, so the existing main screen is brought back instead of a new one
        // being stacked.
        int reuse = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals(reuse, back.getFlags() & reuse);
        // The main screen created at the start still lists all four entries.
        assertEquals(4, ((ListView) main.findViewById(R.id.feedview)).getAdapter().getCount());
    }

    @Test
    public void videoAndOtherLinksLeaveTheEntry() throws Exception {
        WebViewActivity entry = openEntry(1);
        assertTrue(html(entry).contains("playvideo://"));
        WebView web = entry.findViewById(R.id.feed_entry_webview);

        // The part after the scheme is ignored; the video URL comes from the entry itself.
        click(web, "playvideo://this-does-not-matter");
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoViewActivityNew.class.getName(), video.getComponent().getClassName());
        assertEquals("http://localhost:8089/media/clip.mp4", video.getStringExtra("url"));

        click(web, "http://example.org/page");
        // With no browser installed, nothing is started and a dialog reports that the link cannot
        // be opened.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Unable to open link", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        installBrowser();
        click(web, "http://example.org/page");
        assertEquals("http://example.org/page", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void entryWithoutLinkYoutubeOrOnlyAPointTakesItsOwnPath() throws Exception {
        // Three items: the first has no link and a guid that is not a URL, the second links to a
        // video site, and the third has only a point in the geo namespace.
        String items = "<item><title>No link</title><guid>plain-1</guid><description><![CDATA[Text <i>only</i>, see http://example.org.]]></description>"
                + "<pubDate>Mon, 03 Jun 2024 09:00:00 GMT</pubDate></item>"
                + "<item><title>Tube</title><link>http://www.youtube.com/watch?v=abc</link><description>Clip.</description>"
                + "<pubDate>Sun, 02 Jun 2024 09:00:00 GMT</pubDate></item>"
                + "<item><title>Meeting point</title><link>http://localhost:8089/news/9</link>"
                + "<geo:lat>51.5</geo:lat><geo:long>-0.12</geo:long><pubDate>Sat, 01 Jun 2024 09:00:00 GMT</pubDate></item>";
        // Replaces the served feed before openEntry first creates the main screen, so the app only
        // ever loads this feed.
        Files.writeString(new File(host.getRoot(), "feeds/news.xml").toPath(), "<rss version=\"2.0\" "
                + "xmlns:geo=\"http://www.w3.org/2003/01/geo/wgs84_pos#\"><channel><title>T</title>" + items + "</channel></rss>");

        // Content with markup keeps it, though it holds a web address.
        WebViewActivity entry = openEntry(0);
        assertTrue(html(entry).contains("Text <i>only</i>, see http://example.org."));
        // Fills the options menu by hand, so the items' enabled state can be read without clicking
        // them.
        RoboMenu menu = new RoboMenu(entry);
        entry.onCreateOptionsMenu(menu);
        // Share and link are both disabled because the entry has no link.
        assertFalse(menu.findItem(R.id.mnu_share).isEnabled());
        assertFalse(menu.findItem(R.id.mnu_link).isEnabled());

        // With no app for the YouTube link the entry shows itself; with one, it hands over and closes.
        entry = openEntry(1);
        assertTrue(html(entry).contains("Clip."));
        installBrowser();
        // Opened again after the handler is installed, because the hand-off is decided when the
        // entry opens.
        entry = openEntry(1);
        returnsAndCloses(entry, "http://www.youtube.com/watch?v=abc");

        // The point-only entry hands off to the map screen for a result instead of showing itself.
        entry = openEntry(2);
        returnsAndCloses(entry, null);

        // An entry no longer stored (as from an old notification) goes back to the main screen.
        entry = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", NEWS).putExtra("entry_url", "gone")).setup().get();
        assertTrue(entry.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = FoundAddresses.class)
    public void mapShowsTheEntryPointAndFindAddressOpensAGeoIntent() throws Exception {
        // The shadow's list is static and shared by every test that uses it, so it is emptied
        // first.
        FoundAddresses.found.clear();
        WebViewActivity entry = openEntry(2);
        assertTrue(html(entry).contains("showmap://"));
        click(entry.findViewById(R.id.feed_entry_webview), "showmap://this-does-not-matter");
        MapViewActivity map = AppHarness.follow(MapViewActivity.class);
        MapView view = map.findViewById(R.id.feed_map_view);
        // One overlay holding one item, the entry's point.
        assertEquals(1, view.getOverlays().size());
        assertEquals(1, ((ItemOverlay) view.getOverlays().get(0)).size());

        // Nothing found: no geo: intent.
        shadowOf(map).clickMenuItem(R.id.mnu_find_address);
        // asked holds the coordinates of the last lookup, which shows the lookup ran even though
        // nothing was found.
        assertEquals(51.5007, FoundAddresses.asked[0], 1e-9);
        assertEquals(-0.1246, FoundAddresses.asked[1], 1e-9);
        assertNull(shadowOf(app).getNextStartedActivity());

        Address address = new Address(Locale.UK);
        address.setFeatureName("Westminster");
        address.setAddressLine(0, "Parliament Square");
        address.setLocality("London");
        FoundAddresses.found.add(address);
        shadowOf(map).clickMenuItem(R.id.mnu_find_address);
        Intent geo = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The query is the feature name, the first address line and the locality joined by spaces,
        // after geo:0,0.
        assertEquals("geo:0,0?q=Westminster Parliament Square London", geo.getDataString());
    }

    @Test
    public void socialBarNeedsTheConfigKeys() throws Exception {
        Files.writeString(new File(host.getRoot(), "feeds/news.xml").toPath(), "<rss version=\"2.0\"><channel><title>T</title>"
                + "<item><title>A</title><guid>news-1</guid><description>A.</description><pubDate>Mon, 03 Jun 2024 09:00:00 GMT</pubDate></item>"
                + "<item><title>B</title><guid>https://localhost/news/2</guid><description>B.</description><pubDate>Sun, 02 Jun 2024 09:00:00 GMT</pubDate></item>"
                + "</channel></rss>");
        // The bar is switched on and both social keys are set first; the last part of the test
        // removes the secret to show that the bar is then skipped.
        AppHarness.configure("socializeEnabled", true);
        AppHarness.configure("socialConsumerKey", "key");
        AppHarness.configure("socialConsumerSecret", "secret");
        SocializeUI social = SocializeUI.getInstance();

        // Cleared so that any value seen afterwards can only come from this open.
        social.actionBarEntityKey = null;
        WebViewActivity entry = openEntry(0);
        assertEquals("http://news-1", social.actionBarEntityKey);
        assertEquals("key", social.consumerKey);
        assertTrue(html(entry).contains("A."));

        openEntry(1);
        assertEquals("https://localhost/news/2", social.actionBarEntityKey);

        social.actionBarEntityKey = null;
        AppHarness.configure("socialConsumerSecret", null);
        entry = openEntry(0);
        assertNull(social.actionBarEntityKey);
        // Without the bar, the entry content still shows.
        assertTrue(html(entry).contains("A."));
    }

    /** The device's geocoder: answers with the addresses a test puts in. */
    @Implements(Geocoder.class)
    public static class FoundAddresses {
        /**
         * Static because Robolectric creates the shadow instance itself and the test can reach it
         * only through these fields. The same list object is returned, so addresses added later
         * show up in the next lookup.
         */
        static final List<Address> found = new ArrayList<>();
        static double[] asked;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            asked = new double[] {latitude, longitude};
            return found;
        }
    }

    /**
     * Checks that the entry started its hand-off for a result with request code 9000, stays open
     * while waiting, and finishes once a result comes back. A null data means the map hand-off is
     * expected instead of a view URL.
     */
    private void returnsAndCloses(WebViewActivity entry, String data) {
        ShadowActivity.IntentForResult started = shadowOf(entry).getNextStartedActivityForResult();
        assertEquals(9000, started.requestCode);
        if (data != null) {
            assertEquals(data, started.intent.getDataString());
        } else {
            assertEquals(MapViewActivity.class.getName(), started.intent.getComponent().getClassName());
            assertEquals("51.5", started.intent.getStringExtra("lat"));
        }
        assertFalse(entry.isFinishing());
        // Result code 0 is RESULT_CANCELED, so the entry closes even when the result is a cancel.
        shadowOf(entry).receiveResult(started.intent, 0, null);
        assertTrue(entry.isFinishing());
    }

    /**
     * row is zero-based, so the wait needs more than row entries for the clicked one to exist.
     */
    private WebViewActivity openEntry(int row) throws Exception {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        ListView feed = main.findViewById(R.id.feedview);
        AppHarness.waitUntil("feed entries", () -> feed.getAdapter() != null && feed.getAdapter().getCount() > row);
        // Clicks by position with no row view, which is enough to reach the list's item click
        // listener.
        feed.performItemClick(null, row, row);
        return AppHarness.follow(WebViewActivity.class);
    }

    private static String html(WebViewActivity entry) {
        WebView web = entry.findViewById(R.id.feed_entry_webview);
        // The page is loaded through loadDataWithBaseURL, so the shadow's record of the last such
        // call holds the HTML.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static void click(WebView web, String url) {
        // Calls the web view client directly, as the WebView would when the page follows a link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    private void installBrowser() {
        // Registers a browser activity with a VIEW filter for http in the default category, which
        // an implicit intent needs in order to resolve to it.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        pm.addIntentFilterForActivity(browser, filter);
    }
}
