/*
 * Exercises the feed section end to end against files the stub server serves from the AppRule
 * folder: listing, errors, refresh, storage in the app database and download edge cases. Most
 * tests go through start, which skips the splash image and follows to the main screen, and then
 * through listed, which waits until the feed list has rows and is the flipper's visible child.
 * Tests edit news.xml on disk to change what the server answers, and read the database directly
 * through query to check what was stored. Two tests bypass the stub server with their own raw
 * sockets to control how the answer arrives.
 */
package com.cyvotia.app408320;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app408320.activity.MainActivity;
import com.cyvotia.app408320.activity.SplashActivity;
import com.cyvotia.app408320.cache.ResultMessages;
import com.cyvotia.app408320.feed.request.FeedResult;
import com.cyvotia.app408320.response.StringLabel;
import com.cyvotia.app408320.util.DateFormats;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The feed section and feed storage, against the stubs server. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    @Rule
    public AppRule host = new AppRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The served news feed inside the rule's folder; tests rewrite or delete it to change the
     * server's answer.
     */
    private File news;

    @Before
    public void setUp() throws Exception {
        // Set here rather than at the field, because the rule's folder exists only after the rule
        // has run before(), and that happens before @Before methods.
        news = new File(host.getRoot(), "feeds/news.xml");
    }

    @Test
    public void feedSectionListsTheServedEntries() throws Exception {
        MainActivity main = start();
        ListView feed = listed(main);

        assertEquals(4, feed.getAdapter().getCount());
        View first = feed.getAdapter().getView(0, null, feed);
        assertEquals("Morning podcast is out", text(first, R.id.entryTitle));
        assertEquals("Listen to this morning's short audio bulletin.", text(first, R.id.entryDescription));
        assertEquals("Alice Example", text(first, R.id.authorName));
        // The expected date is formatted with the app's own formats, so the check holds whatever
        // the default time zone and locale are.
        assertEquals(DateFormats.dateTimeFormat.format(DateFormats.httpDateFormat.parse("Mon, 03 Jun 2024 09:00:00 GMT")),
                text(first, R.id.pubDate));
        // One string per row: the first row shows audio, the second video, the third map and the
        // fourth nothing.
        assertEquals("[audio, video, map, ]", rowIcons(feed).toString());
        // The label shows the section's name, which the config gives; the feed title only stands in for a blank one.
        assertEquals("News", text(main, R.id.slider_text));
    }

    @Test
    public void offlineRefreshSaysNoInternetConnection() throws Exception {
        MainActivity main = start();
        ListView feed = listed(main);
        // Offline from here on, through a null active network.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        assertEquals("No Internet Connection", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        // The failed refresh leaves the stored list in place.
        assertEquals(4, feed.getAdapter().getCount());

        // A section never stored cannot be loaded offline: the error view says so.
        ((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 1, 1);
        AppHarness.waitUntil("the error view", () -> shown(main) == R.id.errorview);
        assertEquals("No Internet Connection", text(main, R.id.error_text));
        assertEquals("No Internet Connection", text(main, R.id.slider_text));
    }

    @Test
    public void missingOrBrokenFeedShowsTheErrorViewWithItsMessage() throws Exception {
        // Deleting the feed file makes the first load fail before any entry is stored.
        news.delete();
        MainActivity main = start();
        AppHarness.waitUntil("the error view", () -> shown(main) == R.id.errorview);
        assertEquals("The content could not be found", text(main, R.id.error_text));
        assertEquals("Aw Snap!", text(main, R.id.slider_text));
        // Each such answer gives its connection back, so asking again gets an answer at once, not
        // after waiting out net.connection.timeout (10 s) for a free connection.
        long asked = System.currentTimeMillis();
        for (int i = 0; i < 2; i++) {
            ((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 0, 0);
            AppHarness.waitUntil("the error view again", () -> shown(main) == R.id.errorview);
        }
        assertTrue(System.currentTimeMillis() - asked < 5000);

        // A truncated document, so the download succeeds but parsing fails.
        Files.write(news.toPath(), "<rss><channel><item>".getBytes());
        ((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 0, 0);
        AppHarness.waitUntil("the bad feed message", () -> "The feed could not be read".equals(text(main, R.id.error_text)));
        assertEquals(R.id.errorview, shown(main));

        // A refresh that fails tells it in a dialog instead.
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        AppHarness.waitUntil("the error dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("The feed could not be read", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    @Test
    public void atomAndRdfFeedsAreListed() throws Exception {
        // serve copies another stubs file over news.xml, so the same section URL now answers with
        // Atom.
        serve("atom.xml");
        MainActivity main = start();
        ListView feed = listed(main);
        View second = feed.getAdapter().getView(1, null, feed);
        assertEquals("Second Atom entry", text(second, R.id.entryTitle));
        assertEquals("Summary of the second Atom entry.", text(second, R.id.entryDescription));
        assertEquals("Bob Example", text(second, R.id.authorName));
        // Two rows: the first with no media icon, the second with audio.
        assertEquals("[, audio]", rowIcons(feed).toString());

        serve("rdf.xml");
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        // Waits on the first title rather than the count, since the Atom list also had two rows.
        AppHarness.waitUntil("the RDF items", () -> "First RDF item".equals(text(feed.getAdapter().getView(0, null, feed), R.id.entryTitle)));
        View first = feed.getAdapter().getView(0, null, feed);
        assertEquals(2, feed.getAdapter().getCount());
        assertEquals("Description of the first RDF item.", text(first, R.id.entryDescription));
        assertEquals("Alice Example", text(first, R.id.authorName));
        assertEquals(DateFormats.dateTimeFormat.format(DateFormats.httpDateFormat.parse("Mon, 03 Jun 2024 09:00:00 GMT")),
                text(first, R.id.pubDate));
    }

    @Test
    public void refreshStoresTheChangedFeedAndReopenShowsIt() throws Exception {
        MainActivity main = start();
        ListView feed = listed(main);
        // Changing the id news-4 to news-5 makes the fourth entry a new one, so the old entry must
        // be hidden and the new one stored.
        String changed = new String(Files.readAllBytes(news.toPath()))
                .replace("news-4", "news-5").replace("Plain text notice", "Evening notice");
        Files.write(news.toPath(), changed.getBytes());

        // The refresh is started through the icon on the drawer handle here, not through the menu,
        // to cover that path.
        tapRefreshHandle(main);
        AppHarness.waitUntil("the new entry", () -> titles(feed).contains("Evening notice"));
        assertEquals("[Morning podcast is out, Video of the week, Market opens on the square, Evening notice]", titles(feed).toString());
        // The dropped entry is kept, hidden, until it is purged.
        assertEquals("1", query("SELECT status FROM Entity WHERE url = ?", "news-4"));
        assertEquals("1", query("SELECT count(*) FROM FeedEntity WHERE entity_id = ?", "news-5"));

        // With the host stopped and the app reset, the reopened list can only come from the
        // database.
        host.stopServer();
        AppHarness.reset();
        ListView reopened = listed(start());
        assertEquals(titles(feed), titles(reopened));
    }

    @Test
    public void raisingDbVersionRunsTheUpdateScript() throws Exception {
        // A version 1 database from before the geo, media and link columns and the FeedEntity table.
        File path = app.getDatabasePath("cyvotia.db");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        // The schema as version 1 had it; the app's update has to add what is missing.
        old.execSQL("CREATE TABLE Feed (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, title TEXT)");
        old.execSQL("CREATE TABLE Entity (url TEXT PRIMARY KEY, pubdate TEXT, title TEXT, summary TEXT, content TEXT, link TEXT)");
        old.setVersion(1);
        old.close();
        // Raising db.version above the stored 1 makes the app run its update when it opens the
        // database.
        AppHarness.setting("db.version", "2");

        ListView feed = listed(start());
        assertEquals("[audio, video, map, ]", rowIcons(feed).toString());
        // All four entries are linked to feed 1 in the FeedEntity table that the update created.
        assertEquals("4", query("SELECT count(*) FROM FeedEntity WHERE feed_id = ?", "1"));
    }

    @Test
    public void hiddenEntriesPastMaxEntriesArePurged() throws Exception {
        MainActivity main = start();
        ListView feed = listed(main);
        // The DOTALL regex replaces everything from the first </item> through the last one with a
        // single </item>, so only the first item is kept; for example, items A, B, C and D leave
        // only A.
        Files.write(news.toPath(), new String(Files.readAllBytes(news.toPath())).replaceAll("(?s)</item>.*</item>", "</item>").getBytes());
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        AppHarness.waitUntil("one entry", () -> feed.getAdapter().getCount() == 1);
        // The three dropped entries are kept, marked with status 1.
        assertEquals("3", query("SELECT count(*) FROM Entity WHERE status = ?", "1"));

        AppHarness.reset();
        // A limit of 2 lets the next start purge one of the three hidden entries, so 3 becomes 2.
        AppHarness.setting("max.entries", "2");
        ListView reopened = listed(start());
        AppHarness.waitUntil("the purge", () -> "2".equals(query("SELECT count(*) FROM Entity WHERE status = ?", "1")));
        // Three links remain for feed 1: the shown entry and the two hidden entries still kept.
        assertEquals("3", query("SELECT count(*) FROM FeedEntity WHERE feed_id = ?", "1"));
        assertEquals("[Morning podcast is out]", titles(reopened).toString());
    }

    @Test
    public void aFeedWhoseFirstAnswerBreaksOffIsReadWholeFromTheNext() throws Exception {
        byte[] body = Files.readAllBytes(news.toPath());
        // Port 0 lets the system pick a free port, which is read back with getLocalPort.
        try (ServerSocket server = new ServerSocket(0)) {
            new Thread(() -> {
                // Answers exactly two connections. The first sends the full Content-Length but
                // only half the body and then closes; the second sends the whole body.
                for (int i = 0; i < 2; i++) {
                    try (Socket s = server.accept()) {
                        // Reads the request once and discards it, since only its arrival matters.
                        s.getInputStream().read(new byte[8192]);
                        OutputStream out = s.getOutputStream();
                        out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes());
                        out.write(body, 0, i == 0 ? body.length / 2 : body.length);
                    } catch (IOException e) {
                        // accept fails once the server socket is closed at the end of the test,
                        // which ends the thread.
                        return;
                    }
                }
            }).start();
            // Started so that the app's feed service exists before it is called directly.
            start();
            FeedResult result = (FeedResult) AppManager.getInstance().getFeeds().getFeedService()
                    .load(new StringLabel("http://localhost:" + server.getLocalPort() + "/news.xml"), null);
            // Four entries show that the second, complete answer was parsed rather than the cut
            // one.
            assertEquals(4, result.getFeed().getEntries().size());
        }
    }

    @Test
    public void aFeedServerThatStaysSilentAnswersWithATimeout() throws Exception {
        // A short data timeout, so the silent server makes the load fail well within the join
        // below.
        AppHarness.setting("net.data.timeout", "500");
        // The socket is bound but never accepted from, so the connection is made yet no bytes ever
        // come back.
        try (ServerSocket silent = new ServerSocket(0)) {
            start();
            // Loaded off the main thread, as the app does, and waited for a while longer than the
            // downloaders' timeouts.
            FeedResult[] result = new FeedResult[1];
            Thread load = new Thread(() -> result[0] = (FeedResult) AppManager.getInstance().getFeeds().getFeedService()
                    .load(new StringLabel("http://localhost:" + silent.getLocalPort() + "/news.xml"), null));
            // Daemon, so a load that never returns cannot keep the JVM alive.
            load.setDaemon(true);
            load.start();
            // Waits at most 40 s; if the load has not finished by then, result[0] is still null
            // and the assertion reports "no answer".
            load.join(40000);
            assertEquals("RESULT_FAIL_TIMEOUT", result[0] == null ? "no answer" : ResultMessages.getMessage(result[0].getStatus()));
        }
    }

    private MainActivity start() throws Exception {
        // An empty splash URL makes SplashActivity go straight to the main screen.
        AppHarness.configure("splashUrl", "");
        Robolectric.buildActivity(SplashActivity.class).setup();
        return AppHarness.follow(MainActivity.class);
    }

    private static ListView listed(MainActivity main) {
        ListView feed = main.findViewById(R.id.feedview);
        // The feed view must also be the flipper's visible child, so an error view shown over
        // stale rows does not count.
        AppHarness.waitUntil("feed entries", () -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0
                && shown(main) == R.id.feedview);
        return feed;
    }

    private void serve(String file) throws Exception {
        // Overwrites news.xml so the section's URL serves the given stubs file.
        Files.copy(new File(host.getRoot(), "feeds/" + file).toPath(), news.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Touches the refresh icon on the drawer handle, as a finger would. */
    private static void tapRefreshHandle(MainActivity main) {
        Rect icon = new Rect();
        // getGlobalVisibleRect returns false when the icon is not on screen, and then the tap
        // position would be meaningless.
        assertTrue(main.findViewById(R.id.slider_refresh).getGlobalVisibleRect(icon));
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN is sent, at the icon's centre, to the slider view; the test relies
        // on that alone to start the refresh.
        main.findViewById(R.id.slider).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, icon.centerX(), icon.centerY(), 0));
    }

    private static int shown(MainActivity main) {
        // The id of the flipper's visible child tells whether the feed view, the error view or
        // another child is showing.
        return ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView().getId();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(MainActivity main, int id) {
        // Searches the whole window from its decor view rather than a single row.
        return text(main.getWindow().getDecorView(), id);
    }

    /**
     * Titles in list order, read from freshly built row views.
     */
    private static List<String> titles(ListView feed) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < feed.getAdapter().getCount(); i++) {
            titles.add(text(feed.getAdapter().getView(i, null, feed), R.id.entryTitle));
        }
        return titles;
    }

    /** The audio, video and map icons shown on each row. */
    private static List<String> rowIcons(ListView feed) {
        List<String> icons = new ArrayList<>();
        for (int i = 0; i < feed.getAdapter().getCount(); i++) {
            View row = feed.getAdapter().getView(i, null, feed);
            // Each icon adds its word only when it is VISIBLE, so a row with no icons gives an
            // empty string.
            String shown = row.findViewById(R.id.entryAudioIcon).getVisibility() == View.VISIBLE ? "audio" : "";
            shown += row.findViewById(R.id.entryMovieIcon).getVisibility() == View.VISIBLE ? "video" : "";
            icons.add(shown + (row.findViewById(R.id.entryGeoIcon).getVisibility() == View.VISIBLE ? "map" : ""));
        }
        return icons;
    }

    private static String query(String sql, String arg) {
        try (Cursor c = AppManager.getInstance().getDatabase().getOpenHelper().getReadableDatabase()
                .rawQuery(sql, new String[] {arg})) {
            // Returns the first column of the first row, or null when there is no row; a count
            // query always has one row. The cursor is closed by the try block.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
