/*
 * Robolectric tests of the main screen's section drawer, title bar and web-app screen. The tests
 * require News and Photos to switch the main ViewFlipper in place, Messages to start
 * MessagePostageActivity, and Web to start PhoneGapTabActivity for result. openWebApp saves the
 * started intent in webIntent, and returnResult hands the finished web screen's result back under
 * it, so returnResult must follow openWebApp. hostEmbeddedActivities rewrites private platform
 * fields so PhoneGapActivityGroup can start its page, and tearDown restores the flag field it
 * replaced.
 */
package com.cyvotia.app408320;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app408320.activity.MainActivity;
import com.cyvotia.app408320.activity.SplashActivity;
import com.cyvotia.app408320.messagepostage.MessagePostageActivity;
import com.cyvotia.app408320.phonegap.PhoneGapActivityGroup;
import com.cyvotia.app408320.phonegap.PhoneGapTabActivity;
import com.android.sdksandbox.flags.CustomFeatureFlags;
import com.android.sdksandbox.flags.Flags;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SectionsTest {
    @Rule
    public AppRule host = new AppRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private Intent webIntent;
    /**
     * Holds Flags.FEATURE_FLAGS as it was before hostEmbeddedActivities replaced it. Null means it
     * was never replaced, so tearDown leaves the static field alone; otherwise tearDown restores
     * it for later tests.
     */
    private Object flags;

    @After
    public void tearDown() throws Exception {
        if (flags != null) {
            field(Flags.class, "FEATURE_FLAGS").set(null, flags);
        }
    }

    @Test
    public void drawerOpensEachSectionByTypeAndBackWalksTheHistory() throws Exception {
        AppHarness.configure("splashUrl", "");
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = AppHarness.follow(MainActivity.class);
        showing(main, R.id.feedview);
        assertEquals(View.GONE, main.findViewById(R.id.titletext).getVisibility());
        assertNotNull(((ImageView) main.findViewById(R.id.titleimage)).getDrawable());

        ListView sections = main.findViewById(R.id.section_list);
        // Order matters: the clicks below use positions 1 Photos, 2 Web and 3 Messages, and pass
        // the position again as the row id.
        String[] names = {"News", "Photos", "Web", "Messages"};
        assertEquals(names.length, sections.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            View row = sections.getAdapter().getView(i, null, sections);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.sectionName)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable());
        }

        shadowOf(main).clickMenuItem(R.id.mnu_sections);
        sections.performItemClick(null, 1, 1);
        showing(main, R.id.albumview);

        sections.performItemClick(null, 3, 3);
        Intent message = shadowOf(app).getNextStartedActivity();
        assertEquals(MessagePostageActivity.class.getName(), message.getComponent().getClassName());
        assertEquals("http://localhost:8089/messages", message.getStringExtra("com.cyvotia.app408320.UiExtra.URL"));

        sections.performItemClick(null, 2, 2);
        Intent web = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PhoneGapTabActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("Web", web.getStringExtra("section"));

        // Only the in-place Photos switch counts as history. One back returns to feedview without
        // finishing, even though Messages and Web were opened after Photos, and a second back with
        // no history left finishes the screen.
        main.onBackPressed();
        showing(main, R.id.feedview);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void titleBarShowsTheNameInTheHeaderColourWithoutImageAndNothingInLandscape() throws Exception {
        AppHarness.configure("displayName", "Town Paper");
        // Changed on the live config before the activity is built, so the first layout already
        // uses it.
        AppManager.getInstance().getConfig().getConfig().getTitleBar().setUseHeaderImage(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView title = controller.get().findViewById(R.id.titletext);
        assertEquals("Town Paper", title.getText().toString());
        assertEquals(Color.rgb(30, 60, 120), ((ColorDrawable) title.getBackground()).getColor());
        assertEquals(View.GONE, controller.get().findViewById(R.id.titleimage).getVisibility());

        RuntimeEnvironment.setQualifiers("+land");
        // configurationChange applies the landscape qualifier to the running screen and may
        // replace the activity, hence controller.get() is called again; in landscape neither title
        // view is shown.
        controller.configurationChange();
        assertEquals(View.GONE, controller.get().findViewById(R.id.titletext).getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.titleimage).getVisibility());
    }

    @Test
    public void webAppShowsThePageAndItsDrawerOpensTheTappedSectionOnTheMainScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        showing(main, R.id.feedview);
        ListView sections = main.findViewById(R.id.section_list);
        sections.performItemClick(null, 1, 1);
        showing(main, R.id.albumview);

        // Back from the web-app screen leaves the main screen where it was.
        PhoneGapTabActivity web = openWebApp(main, sections);
        // Back finishes the web screen; returnResult then passes its result code and data to the
        // main screen, as the system would.
        web.onBackPressed();
        returnResult(main, web);
        showing(main, R.id.albumview);

        // News is position 0, the same code as RESULT_CANCELED.
        web = openWebApp(main, sections);
        assertEquals("Web", ((TextView) web.findViewById(R.id.slider_text)).getText().toString());
        TabHost.TabSpec tab = shadowOf(web.getTabHost()).getCurrentTabSpec();
        // The tab's content is an intent for PhoneGapActivityGroup, and the test builds the group
        // itself from that intent.
        Intent groupIntent = shadowOf(tab).getContentAsIntent();
        // Must run before the group is built, since setup starts the embedded page through
        // LocalActivityManager.
        hostEmbeddedActivities();
        PhoneGapActivityGroup group = Robolectric.buildActivity(PhoneGapActivityGroup.class, groupIntent).setup().get();
        Activity page = group.getLocalActivityManager().getActivity("PhoneGapActivity");
        assertEquals("Web", page.getIntent().getStringExtra("section"));
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The page loads the bundled index.html from the app's assets.
        assertEquals("file:///android_asset/www/index.html", shadowOf(view).getLastLoadedUrl());

        ListView webSections = web.findViewById(R.id.section_list);
        assertEquals(4, webSections.getAdapter().getCount());
        // Tapping News in the web screen's own drawer finishes it; once its result is passed back,
        // the main screen must show feedview with its 4 rows.
        webSections.performItemClick(null, 0, 0);
        assertTrue(web.isFinishing());
        returnResult(main, web);
        showing(main, R.id.feedview);
        assertEquals(4, ((ListView) main.findViewById(R.id.feedview)).getAdapter().getCount());
    }

    private PhoneGapTabActivity openWebApp(MainActivity main, ListView sections) {
        sections.performItemClick(null, 2, 2);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        assertEquals(PhoneGapTabActivity.class.getName(), started.intent.getComponent().getClassName());
        webIntent = started.intent;
        return Robolectric.buildActivity(PhoneGapTabActivity.class, started.intent).setup().get();
    }

    private void returnResult(MainActivity main, Activity finished) {
        // receiveResult finds the pending request by matching webIntent, then delivers the code
        // and data the finished activity set.
        shadowOf(main).receiveResult(webIntent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * Lets LocalActivityManager start embedded activities, as a device does: Robolectric's
     * ActivityThread has no system context, and its package manager cannot answer the SDK-sandbox
     * check that API 35 makes on each launch.
     */
    private void hostEmbeddedActivities() throws Exception {
        Object thread = ActivityThread.currentActivityThread();
        // LocalActivityManager's launch path needs a system context from the ActivityThread, so
        // the app's base context is put in its place.
        field(ActivityThread.class, "mSystemContext").set(thread, app.getBaseContext());
        // The original flags are kept before being replaced so tearDown can put them back, because
        // the static field outlives this test.
        flags = field(Flags.class, "FEATURE_FLAGS").get(null);
        field(Flags.class, "FEATURE_FLAGS").set(null, new CustomFeatureFlags((name, read) -> false));
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared on that exact class and throws
        // NoSuchFieldException if the platform names the field differently; setAccessible opens
        // private fields.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void showing(MainActivity main, int id) {
        ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
        // Waits until the flipper's current child has the id and a non-empty adapter, so a list
        // still loading does not fail the check. The && order keeps the AbsListView cast from
        // running on a child with another id.
        AppHarness.waitUntil("view " + id, () -> flipper.getCurrentView().getId() == id
                && ((AbsListView) flipper.getCurrentView()).getAdapter() != null
                && ((AbsListView) flipper.getCurrentView()).getAdapter().getCount() > 0);
    }
}
