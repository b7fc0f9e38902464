/*
 * Checks how the app reacts to connectivity broadcasts. Each test skips the splash image, reaches
 * the main screen, changes the emulated network and sends CONNECTIVITY_ACTION. It then idles the
 * main looper so the app's receiver has run before anything is asserted. One test follows the loss
 * through to an album image load; the other reads the recorded network state.
 */
package com.cyvotia.app408320;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.cyvotia.app408320.activity.AlbumImageActivity;
import com.cyvotia.app408320.activity.MainActivity;
import com.cyvotia.app408320.activity.SplashActivity;
import com.cyvotia.app408320.cache.ResultMessages;
import com.cyvotia.app408320.cache.queue.Loadable;
import com.cyvotia.app408320.lifecycle.NetworkState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {
    @Rule
    public AppRule host = new AppRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void afterAnAirplaneModeBroadcastRemoteLoadsAnswerNoConnection() throws Exception {
        AppHarness.configure("splashUrl", "");
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = AppHarness.follow(MainActivity.class);

        // Airplane mode is set before the broadcast, so the receiver sees it when it runs.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        AppHarness.openSection(main, "album");
        GridView album = main.findViewById(R.id.albumview);
        AppHarness.waitUntil("album", () -> album.getAdapter() != null && album.getAdapter().getCount() > 0);
        // Clicks the first album tile, which the wait above makes sure exists.
        album.performItemClick(album.getAdapter().getView(0, null, album), 0, 0);
        AlbumImageActivity image = AppHarness.follow(AlbumImageActivity.class);
        ViewFlipper flipper = image.findViewById(R.id.album_content_flipper);
        // Waits only for the flipper to leave child 0; the assertion below then requires child 2
        // in particular.
        AppHarness.waitUntil("image load", () -> flipper.getDisplayedChild() != 0);

        assertEquals(2, flipper.getDisplayedChild());
        // The image cache is keyed by the image URL; the entry holds the load's result code, which
        // ResultMessages turns into its name.
        Loadable photo = (Loadable) AppManager.getInstance().getImages().getImageCache()
                .get("http://localhost:8089/images/photo1.png");
        assertEquals("RESULT_FAIL_NO_CONNECTION", ResultMessages.getMessage(photo.getResult()));
    }

    @Test
    public void aBroadcastThatTheNetworkIsLostIsRecorded() throws Exception {
        AppHarness.configure("splashUrl", "");
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHarness.follow(MainActivity.class);

        // A null active network stands for having no connection at all.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Checks only that the state is no longer CONNECTED, and leaves open which other state the
        // app records.
        assertNotEquals(NetworkState.CONNECTED, AppManager.getInstance().getNetwork().getNetworkState());
    }
}
