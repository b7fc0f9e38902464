/*
 * Robolectric tests that start the app through its splash screen and check that feed rows and
 * album cells show the images the local server serves. Each image is a solid colour, so `colour`
 * rebuilds a row or cell through its adapter and `pixel` samples one point of its bitmap, with 0
 * meaning no image is shown yet. Images load asynchronously, so every check first waits until the
 * sampled colours are non-zero. Between two starts the tests delete served files or cached files,
 * so that each colour can only have come from one source: the server, the saved cache or the files
 * behind an expired entry.
 */
package com.cyvotia.app408320;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app408320.activity.AlbumImageActivity;
import com.cyvotia.app408320.activity.MainActivity;
import com.cyvotia.app408320.activity.SplashActivity;
import com.cyvotia.app408320.util.Md5Hash;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Images and the album section, against the stubs server. */
@RunWith(RobolectricTestRunner.class)
public class ImageTest {
    /**
     * Base of every image URL; cache keys are these full URLs, and the cached file name is the MD5
     * of one of them.
     */
    private static final String IMAGES = "http://localhost:8089/images/";
    /** The solid colours of the served thumb1..3 and photo1 images. */
    private static final int THUMB1 = 0xffc83c3c;
    private static final int THUMB2 = 0xff3ca046;
    private static final int THUMB3 = 0xff3c5ac8;
    private static final int PHOTO1 = 0xffe69628;

    /**
     * `host.getRoot()` is the directory the server serves from, so deleting a file there takes
     * that image off the server.
     */
    @Rule
    public AppRule host = new AppRule();
    /**
     * Gives the test the cache directory, where the saved `image.cache` and the per-image files
     * are kept.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void feedRowsShowTheServedThumbnails() throws Exception {
        ListView feed = start().findViewById(R.id.feedview);
        // `colour` returns 0 until an icon shows a bitmap, so this waits for all three downloads
        // before the exact colours are compared.
        AppHarness.waitUntil("three thumbnails", () -> colour(feed, 0) != 0 && colour(feed, 1) != 0 && colour(feed, 2) != 0);
        assertEquals(THUMB1, colour(feed, 0));
        assertEquals(THUMB2, colour(feed, 1));
        assertEquals(THUMB3, colour(feed, 2));
        // The entry without an image has no icon.
        assertEquals(View.GONE, feed.getAdapter().getView(3, null, feed).findViewById(R.id.entryIcon).getVisibility());
    }

    @Test
    public void imageCacheIsSavedOnReleaseAndRestoredAtTheNextStart() throws Exception {
        ListView feed = start().findViewById(R.id.feedview);
        AppHarness.waitUntil("three thumbnails", () -> colour(feed, 0) != 0 && colour(feed, 1) != 0 && colour(feed, 2) != 0);
        // The saved cache file is checked only after this reset, so the save must have happened by
        // the time it returns.
        AppHarness.reset();
        // A length above zero shows that entries were written, not just that an empty file was
        // created.
        assertTrue(new File(app.getCacheDir(), "image.cache").length() > 0);

        // thumb2 and thumb3 are gone from the server, so they can only come from the cache; thumb1's
        // cached files are gone, so its restored item must download it again.
        new File(host.getRoot(), "images/thumb2.png").delete();
        new File(host.getRoot(), "images/thumb3.png").delete();
        // Each image has two cached files: one named by the MD5 of its full URL, and the same name
        // with `_thumb` appended. Deleting both leaves thumb1 with no local copy.
        String thumb1 = Md5Hash.md5(IMAGES + "thumb1.png");
        new File(app.getCacheDir(), thumb1).delete();
        new File(app.getCacheDir(), thumb1 + "_thumb").delete();

        ListView restarted = start().findViewById(R.id.feedview);
        // These keys are read straight after the start, before any wait, so all three entries must
        // come from the restored cache. That includes thumb1, whose files are gone.
        assertEquals(new HashSet<>(Arrays.asList(IMAGES + "thumb1.png", IMAGES + "thumb2.png", IMAGES + "thumb3.png")),
                AppManager.getInstance().getImages().getImageCache().keySet());
        AppHarness.waitUntil("three thumbnails", () -> colour(restarted, 0) != 0 && colour(restarted, 1) != 0 && colour(restarted, 2) != 0);
        assertEquals(THUMB1, colour(restarted, 0));
        assertEquals(THUMB2, colour(restarted, 1));
        assertEquals(THUMB3, colour(restarted, 2));
    }

    @Test
    public void expiredImagesLeaveMemoryAndComeBackFromTheirFiles() throws Exception {
        // A short time to live and a frequent reap cycle let the entries expire while the test is
        // still waiting.
        AppHarness.setting("image.cache.defaultTTL", "3000");
        AppHarness.setting("image.cache.reapCycle", "100");
        ListView feed = start().findViewById(R.id.feedview);
        AppHarness.waitUntil("three thumbnails", () -> colour(feed, 0) != 0 && colour(feed, 1) != 0 && colour(feed, 2) != 0);
        // The memory cache is empty only once the reaper has dropped all three entries.
        AppHarness.waitUntil("the expiry", () -> AppManager.getInstance().getImages().getImageCache().keySet().isEmpty());

        // With the served images gone, rows shown again can only take them from their files.
        for (int i = 1; i <= 3; i++) {
            new File(host.getRoot(), "images/thumb" + i + ".png").delete();
        }
        // Each poll builds the rows again through `getView`, so every check asks the app for the
        // image once more, after the entries have left memory.
        AppHarness.waitUntil("thumbnails from the files",
                () -> colour(feed, 0) == THUMB1 && colour(feed, 1) == THUMB2 && colour(feed, 2) == THUMB3);
    }

    @Test
    public void albumCellOpensTheFullImageWithItsCaption() throws Exception {
        GridView album = openAlbum(start());
        // The album grid has exactly three cells.
        assertEquals(3, album.getAdapter().getCount());
        AppHarness.waitUntil("the first cell's thumbnail", () -> colour(album, 0) != 0);
        assertEquals(PHOTO1, colour(album, 0));

        // Clicks position 0 with id 0 and no view, which is enough for the grid's item listener.
        album.performItemClick(null, 0, 0);
        AlbumImageActivity image = AppHarness.follow(AlbumImageActivity.class);
        ViewFlipper states = image.findViewById(R.id.album_content_flipper);
        // The flipper leaves child 0 once loading ends. Child 1 shows the image and child 2 the
        // error page, as this test and the next one assert.
        AppHarness.waitUntil("the image", () -> states.getDisplayedChild() != 0);
        assertEquals(1, states.getDisplayedChild());
        assertEquals(PHOTO1, pixel(((ImageView) image.findViewById(R.id.album_image)).getDrawable()));
        assertEquals("Orange photo", ((TextView) image.findViewById(R.id.album_caption)).getText().toString());
    }

    @Test
    public void imageTheServerLacksShowsTheErrorPage() throws Exception {
        // With photo2 deleted, the second cell's full image cannot be fetched.
        new File(host.getRoot(), "images/photo2.png").delete();
        GridView album = openAlbum(start());

        // Position 1 is the second cell, the one whose image was just deleted.
        album.performItemClick(null, 1, 1);
        AlbumImageActivity image = AppHarness.follow(AlbumImageActivity.class);
        ViewFlipper states = image.findViewById(R.id.album_content_flipper);
        AppHarness.waitUntil("the error page", () -> states.getDisplayedChild() != 0);
        assertEquals(2, states.getDisplayedChild());
    }

    private MainActivity start() throws Exception {
        // Configured before the splash activity is built, so the setting applies to this launch.
        AppHarness.configure("splashUrl", "");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // `follow` returns the main screen that the splash started.
        return AppHarness.follow(MainActivity.class);
    }

    /** Opens the album section from the drawer, as a tap on its row does. */
    private static GridView openAlbum(MainActivity main) {
        ((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 1, 1);
        // The grid is filled asynchronously after the drawer click, so the adapter can still be
        // null or empty when it is first read.
        GridView album = main.findViewById(R.id.albumview);
        AppHarness.waitUntil("the album grid", () -> album.getAdapter() != null && album.getAdapter().getCount() > 0);
        return album;
    }

    /** The colour of a row's or cell's thumbnail, or 0 while it shows none. */
    private static int colour(AbsListView list, int position) {
        // Returning 0 while the list is not yet filled lets `waitUntil` poll before the data has
        // arrived.
        if (list.getAdapter() == null || list.getAdapter().getCount() <= position) {
            return 0;
        }
        View item = list.getAdapter().getView(position, null, list);
        // Album cells are ImageViews themselves, while feed rows hold their icon under
        // `entryIcon`.
        ImageView icon = item instanceof ImageView ? (ImageView) item : item.findViewById(R.id.entryIcon);
        // A hidden icon, such as the row without an image, counts as showing nothing.
        return icon.getVisibility() == View.VISIBLE ? pixel(icon.getDrawable()) : 0;
    }

    private static int pixel(Drawable drawable) {
        // The served images are solid colours, so the pixel at (5, 5) stands for the whole image.
        // A drawable without a bitmap gives 0, just as a missing image does.
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null
                ? ((BitmapDrawable) drawable).getBitmap().getPixel(5, 5) : 0;
    }
}
