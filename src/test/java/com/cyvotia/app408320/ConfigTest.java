/*
 * Checks two config paths. The live config is downloaded, stored as config.json in the app's files
 * directory, and then reused from that copy while the host is down. An empty splash URL makes the
 * splash activity finish at once and hand over to the main screen.
 */
package com.cyvotia.app408320;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvotia.app408320.activity.MainActivity;
import com.cyvotia.app408320.activity.SplashActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    @Rule
    public AppRule host = new AppRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void liveConfigComesFromTheConfigHostAndIsCached() throws Exception {
        AppHarness.setting("config.live.enabled", "true");
        AppManager.getInstance().getConfig().initialize(app);
        assertEquals("App 408320 (live)", AppManager.getInstance().getConfig().getConfig().getDisplayName());
        assertTrue(new File(app.getFilesDir(), "config.json").exists());

        // Within config.max.life the cached copy is used, even with the host gone, and keeps the
        // age it has from its download.
        File cached = new File(app.getFilesDir(), "config.json");
        // A time 30 minutes back, cut to whole seconds so it survives file systems that keep
        // modification times only to the second; for example, 1,000,001,234 ms becomes
        // 1,000,001,000.
        long downloaded = (System.currentTimeMillis() - 30 * 60 * 1000) / 1000 * 1000;
        cached.setLastModified(downloaded);
        host.stopServer();
        // The reset and the repeated setting act as a fresh start, so with the host stopped,
        // initialize can only get the name from the stored copy.
        AppHarness.reset();
        AppHarness.setting("config.live.enabled", "true");
        AppManager.getInstance().getConfig().initialize(app);
        assertEquals("App 408320 (live)", AppManager.getInstance().getConfig().getConfig().getDisplayName());
        // An unchanged modification time shows the cached file was read, not written again.
        assertEquals(downloaded, cached.lastModified());
    }

    @Test
    public void withoutSplashImageTheMainScreenOpensAtOnce() throws Exception {
        AppHarness.configure("splashUrl", "");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        AppHarness.follow(MainActivity.class);
    }
}
