/*
 * Robolectric tests of the analytics and crash-report setup driven by app.conf settings. The first
 * test sets every id through AppHarness.setting and goes from SplashActivity to MainActivity. It
 * then checks the values passed to Crittercism and the entries recorded in e.calls. The second
 * test checks that e.calls stays empty when flurry.enabled is false.
 */
package com.cyvotia.app408320;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.a.a.e;
import com.crittercism.app.Crittercism;
import com.cyvotia.app408320.activity.MainActivity;
import com.cyvotia.app408320.activity.SplashActivity;
import com.cyvotia.app408320.exception.ExceptionReporter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Rule
    public AppRule host = new AppRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // e.calls is reached through the class, so it is static and must be cleared so each test
        // counts only its own entries.
        e.calls.clear();
    }

    @Test
    public void anAnalyticsSessionBracketsTheScreenAndCarriesErrors() throws Exception {
        AppHarness.setting("flurry.enabled", "true");
        AppHarness.setting("flurry.id", "flurry-42");
        AppHarness.setting("crittercism.id", "crit-id");
        AppHarness.setting("crittercism.key", "crit-key");
        AppHarness.setting("crittercism.secret", "crit-secret");
        AppHarness.configure("splashUrl", "");
        Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        assertSame(app, Crittercism.context);
        assertEquals("crit-id crit-key crit-secret", Crittercism.appId + " " + Crittercism.key + " " + Crittercism.secret);
        // The first entry must be the start, carrying the configured flurry.id.
        assertArrayEquals(new String[] {"start", "flurry-42"}, e.calls.get(0));

        ExceptionReporter.report(new IllegalStateException("broken feed"));
        main.pause().stop();
        // Once the session is closed, errors no longer go to the agent.
        ExceptionReporter.report(new IllegalStateException("after the end"));

        // Three entries are expected: the start, the one error reported while running, and the
        // end. The report made after stop adds none.
        assertEquals(3, e.calls.size());
        // Fields 0, 1 and 3 of the error entry are compared exactly. Field 2 is checked only for
        // its beginning, the exception's class and message.
        assertEquals("error broken feed IllegalStateException", String.join(" ", e.calls.get(1)[0], e.calls.get(1)[1], e.calls.get(1)[3]));
        assertTrue(e.calls.get(1)[2].startsWith("java.lang.IllegalStateException: broken feed"));
        assertArrayEquals(new String[] {"end"}, e.calls.get(2));
    }

    @Test
    public void withFlurryOffNothingReachesTheAgent() throws Exception {
        AppHarness.setting("flurry.enabled", "false");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ExceptionReporter.report(new IllegalStateException("broken feed"));
        main.pause().stop();
        assertEquals(0, e.calls.size());
    }
}
