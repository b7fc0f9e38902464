/*
 * Drives the app from its launcher screen through every screen it goes on to open. Each screen is
 * given time to settle, is drawn into a PNG, and is then polled for the next started intent, which
 * is built into the next activity. The loop ends when no activity is started within the polling
 * window. The server serves a freshly emptied directory, and the app is reset and the server
 * stopped even if a screen fails.
 */
package com.cyvotia.app408320;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cyvotia.app408320.activity.SplashActivity;
import com.cyvotia.stubs.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: runs the launcher activity as a device would, follows each activity it
 * starts, prints one line per screen and saves each as target/screens/NN-Name.png. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        File www = new File("target/start-www");
        if (www.exists()) {
            // Deletes the previous run's tree deepest first, since reverse path order puts
            // children before their parents and File.delete removes only empty directories.
            try (var paths = Files.walk(www.toPath())) {
                paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        File screens = new File("target/screens");
        screens.mkdirs();
        StubServer server = AppHarness.startServer(www);
        try {
            Application app = AppHarness.install();
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // n numbers the screens from 01, so the saved files sort in the order the screens were
            // seen.
            for (int n = 1; activity != null; n++) {
                settle(4000);
                save(activity, new File(screens, String.format("%02d-%s.png", n, activity.getClass().getSimpleName())));
                Intent next = null;
                // Polls every 100 ms for up to 8 s; next stays null if the screen starts nothing,
                // and that null ends the outer loop.
                for (long end = System.currentTimeMillis() + 8000; next == null && System.currentTimeMillis() < end; settle(100)) {
                    next = shadowOf(app).getNextStartedActivity();
                }
                // The intent's component class is loaded by name and built with that same intent,
                // so the activity sees the extras its starter put in.
                activity = next == null ? null : Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            AppHarness.reset();
            server.stop();
        }
    }

    private static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition depends only on the clock, so this simply waits through
        // AppHarness.waitUntil until the deadline passes.
        AppHarness.waitUntil("the screen", () -> System.currentTimeMillis() >= end);
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A view not yet laid out has width or height 0, and createBitmap rejects zero sizes, so
        // each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // The quality value has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + activity.getClass().getSimpleName() + " -> " + file);
    }
}
