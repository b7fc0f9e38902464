/*
 * Static helpers shared by the Robolectric tests. They reach the app's singletons (AppManager,
 * AppProperties, AppConfig) through reflection and act through Robolectric's shadows. Every wait
 * goes through waitUntil, which idles the main looper in a loop, so work posted to it is delivered
 * while the test thread waits. Between rounds inside one test, reset and awaitBackgroundTasks are
 * called together, as AdsTest does.
 */
package com.cyvotia.app408320;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;

import com.cyvotia.app408320.config.AppConfig;
import com.cyvotia.app408320.config.AppProperties;
import com.cyvotia.app408320.config.ModuleConfig;
import com.cyvotia.stubs.StubServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Does the host's part for the tests and the start: the stubs server, the installer's permission
 * grant, following started activities, and waiting for the app's background work.
 */
public final class AppHarness {
    /**
     * The port handed to every StubServer this class starts.
     */
    public static final int PORT = 8089;

    /** Starts the stubs server on a copy of stubs/www, so a test may change what it serves. */
    public static StubServer startServer(File copy) throws IOException {
        // A relative path, resolved against the working directory the tests run in.
        Path from = new File("stubs/www").toPath();
        try (var paths = Files.walk(from)) {
            // Files.walk yields each directory before its contents, so directories exist before
            // files are copied into them.
            for (Path p : (Iterable<Path>) paths::iterator) {
                // For the root itself the relative path is empty, so it resolves to copy.
                Path to = copy.toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    // Without a replace option, Files.copy fails if the target exists, so copy
                    // must not already hold these files.
                    Files.copy(p, to);
                }
            }
        }
        StubServer server = new StubServer(PORT, copy);
        server.start();
        return server;
    }

    /** Grants every permission the manifest asks for, as an installer does. */
    public static Application install() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        return app;
    }

    /** Runs the main looper until the condition holds, while the app's threads work. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // Allows 20 seconds of wall time. The condition is tested first, so one that already holds
        // returns after a single idle.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            // Each pass runs the work posted to the main looper, then sleeps 20 ms so the app's
            // other threads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle delivers work posted during the pass that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the app starts, and starts it as the system would. */
    public static <T extends Activity> T follow(Class<T> expected) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so the array keeps the one
        // taken when the wait ended.
        waitUntil(expected.getSimpleName(), () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Only the first started activity is checked, so a different one launched earlier fails
        // the test instead of being skipped.
        if (!expected.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("Started " + next[0].getComponent().getClassName());
        }
        // setup runs the new activity through creation to a resumed, visible state.
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    /** Sets one app.conf value, as a different bundled app.conf would. */
    public static void setting(String key, String value) throws Exception {
        AppProperties.getInstance().load(RuntimeEnvironment.getApplication());
        settings().setProperty(key, value);
    }

    /**
     * Loads the bundled config, then sets one of its fields, as a different config.json would.
     * Call it before the first activity starts.
     */
    public static void configure(String field, Object value) throws Exception {
        AppManager.getInstance().getConfig().initialize(RuntimeEnvironment.getApplication());
        // The field is found by its declared name in AppConfig, so a misspelt name throws
        // NoSuchFieldException, and a value of the wrong type throws IllegalArgumentException.
        Field f = AppConfig.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(AppManager.getInstance().getConfig().getConfig(), value);
    }

    /** Releases the components and reloads app.conf, so the next test starts as a new process. */
    public static void reset() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().getDatabase().release(app);
        AppManager.getInstance().release(app);
        settings().clear();
        Field loaded = AppProperties.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        loaded.setBoolean(AppProperties.getInstance(), false);
    }

    /**
     * Returns the singleton's own Properties object, so changes made through it are the values the
     * app reads.
     */
    private static Properties settings() throws Exception {
        Field field = AppProperties.class.getDeclaredField("properties");
        field.setAccessible(true);
        return (Properties) field.get(AppProperties.getInstance());
    }

    /** Taps the first section of the given type in the activity's drawer list, as the user would. */
    public static void openSection(Activity activity, String type) {
        ListView sections = activity.findViewById(R.id.section_list);
        for (int i = 0; i < sections.getAdapter().getCount(); i++) {
            // Every adapter item must be a ModuleConfig, or the cast throws.
            if (type.equals(((ModuleConfig) sections.getAdapter().getItem(i)).getType())) {
                // The adapter builds the row view, and both position and id are passed as i.
                sections.performItemClick(sections.getAdapter().getView(i, null, sections), i, i);
                return;
            }
        }
        throw new AssertionError("No section of type " + type);
    }

    /** Waits for an outcome dialog (not a progress one), reads its message and closes it with its button. */
    public static String outcomeDialog() {
        // ProgressDialog extends AlertDialog, so it has to be excluded explicitly.
        waitUntil("outcome dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // Presses the neutral button, so this only suits dialogs that have one.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        return message;
    }

    /**
     * Waits until no background task has run for a moment, so that loads an earlier test left
     * running cannot reach (and re-register) the components of the next one.
     */
    public static void awaitBackgroundTasks() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Long.MAX_VALUE means busy. The first idle moment is recorded, and any active task puts
        // the value back to busy.
        long[] idleSince = {Long.MAX_VALUE};
        waitUntil("background tasks", () -> {
            long now = System.currentTimeMillis();
            idleSince[0] = pool.getActiveCount() > 0 ? Long.MAX_VALUE : Math.min(idleSince[0], now);
            // For example, idle from t=1000 ms returns true once now reaches 1200. A task active
            // at 1100 restarts the window, and waitUntil's 20 second limit still applies.
            return now - idleSince[0] >= 200;
        });
    }
}
