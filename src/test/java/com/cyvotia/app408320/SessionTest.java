/*
 * Robolectric tests that each app start queues a session record as a session_ file in the app's
 * files folder, and that the file goes only after the host answers 200. start runs the
 * splash-to-main path. The checks read the captured log, the session_ files and the host's
 * sessions.log.
 */
package com.cyvotia.app408320;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvotia.app408320.activity.MainActivity;
import com.cyvotia.app408320.activity.SplashActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @Rule
    public AppRule host = new AppRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aSessionStaysQueuedUntilTheHostAnswers200() throws Exception {
        // With the host down the start's session file stays.
        host.stopServer();
        start();
        // The log line marks that the send attempt has ended, so the file count is read only after
        // it.
        AppHarness.waitUntil("send attempt", () -> logged("Failed to record session"));
        assertEquals(1, sessionFiles().length);

        // The next start sends it along with its own, and both files go.
        AppHarness.reset();
        // Both run before startServer, so the restarted app sends with the server up.
        AppHarness.awaitBackgroundTasks();
        host.startServer();
        start();
        File log = new File(host.getRoot(), "sessions.log");
        AppHarness.waitUntil("both sessions sent", () -> sessionFiles().length == 0);
        List<String> calls = Files.readAllLines(log.toPath());
        assertEquals(2, calls.size());
        for (String call : calls) {
            // sessions.log holds one line per received call, and both calls must end with the same
            // tab-separated fields.
            assertTrue(call, call.endsWith("\t408320\t1"));
        }
    }

    @Test
    public void anAnswerOtherThan200KeepsTheSession() throws Exception {
        // A path the server does not serve makes it answer 404.
        AppHarness.setting("session.url.root", "/analytics/missing");
        start();
        AppHarness.waitUntil("send attempt", () -> logged("Session api responded with [404]"));
        assertEquals(1, sessionFiles().length);
    }

    private void start() throws Exception {
        AppHarness.configure("splashUrl", "");
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHarness.follow(MainActivity.class);
    }

    private File[] sessionFiles() {
        return app.getFilesDir().listFiles((dir, name) -> name.startsWith("session_"));
    }

    private static boolean logged(String start) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith(start));
    }
}
