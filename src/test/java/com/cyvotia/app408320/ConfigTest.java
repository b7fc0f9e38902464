package com.cyvotia.app408320;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvotia.app408320.activity.MainActivity;
import com.cyvotia.app408320.activity.SplashActivity;
import com.cyvotia.stubs.StubServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    @Rule
    public TemporaryFolder www = new TemporaryFolder();
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer(www.getRoot());
        app = AppHarness.install();
    }

    @After
    public void tearDown() throws Exception {
        AppHarness.reset();
        server.stop();
    }

    @Test
    public void liveConfigComesFromTheConfigHostAndIsCached() throws Exception {
        AppHarness.setting("config.live.enabled", "true");
        AppManager.getInstance().getCache().initialize(app);
        assertEquals("App 408320 (live)", AppManager.getInstance().getCache().getConfig().getDisplayName());
        assertTrue(new File(app.getFilesDir(), "config.json").exists());

        // Within config.max.life the cached copy is used, even with the host gone.
        server.stop();
        AppHarness.reset();
        AppHarness.setting("config.live.enabled", "true");
        AppManager.getInstance().getCache().initialize(app);
        assertEquals("App 408320 (live)", AppManager.getInstance().getCache().getConfig().getDisplayName());
        server = AppHarness.startServer(www.newFolder());
    }

    @Test
    public void withoutSplashImageTheMainScreenOpensAtOnce() throws Exception {
        AppHarness.configure("splashUrl", "");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        AppHarness.follow(MainActivity.class);
    }
}
