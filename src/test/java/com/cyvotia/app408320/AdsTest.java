/*
 * Robolectric tests of ad placement on the main, entry web and web-app screens. Each test sets
 * values through AppHarness, starts from SplashActivity or MainActivity, and follows the
 * activities the app launches. For custom ads, finishAdPage fires the page-finished callback
 * before any check, because the ad view is added only after that.
 */
package com.cyvotia.app408320;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvotia.app408320.activity.MainActivity;
import com.cyvotia.app408320.activity.SplashActivity;
import com.cyvotia.app408320.activity.WebViewActivity;
import com.cyvotia.app408320.phonegap.PhoneGapTabActivity;
import com.millennialmedia.android.MMAdView;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Rule
    public AppRule host = new AppRule();

    @Test
    public void eachAdTypeShowsItsAdInTheMainEntryAndWebAppScreens() throws Exception {
        // Types and expected views are paired by index. The second debug entry runs with ads
        // disabled, so no ad view is expected.
        String[] types = {"debug", "millennial", "custom", "debug"};
        Class<?>[] views = {ImageView.class, MMAdView.class, WebView.class, null};
        for (int i = 0; i < types.length; i++) {
            // From the second round on, the app is reset and earlier background loads are waited
            // out, so each round starts like a fresh process.
            if (i > 0) {
                AppHarness.reset();
                AppHarness.awaitBackgroundTasks();
            }
            // A null expected view turns ads off for that round.
            AppHarness.setting("ads.enabled", views[i] == null ? "false" : "true");
            MainActivity main = start(types[i]);
            assertAd(main, R.id.ad_marker, views[i]);

            ListView feed = main.findViewById(R.id.feedview);
            // The feed loads in the background, so the test waits for a non-empty adapter before
            // tapping the first entry, which opens WebViewActivity.
            AppHarness.waitUntil("feed entries", () -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0);
            feed.performItemClick(feed.getAdapter().getView(0, null, feed), 0, 0);
            assertAd(AppHarness.follow(WebViewActivity.class), R.id.web_ad_marker, views[i]);

            // The html section opens PhoneGapTabActivity, which is checked against the same marker
            // id as the main screen.
            AppHarness.openSection(main, "html");
            assertAd(AppHarness.follow(PhoneGapTabActivity.class), R.id.ad_marker, views[i]);
        }
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void theMainScreenAsksForAnAdAgainOnRefreshAndSectionChange() throws Exception {
        AppHarness.setting("ads.enabled", "true");
        MainActivity main = start("millennial");
        MMAdView ad = (MMAdView) ((ViewGroup) main.findViewById(R.id.ad_marker)).getChildAt(0);
        // The banner is as wide as the screen, in pixels.
        assertEquals(String.valueOf(main.getResources().getDisplayMetrics().widthPixels), ad.metadata.get("width"));
        // Starting the screen makes one ad request. The refresh item and opening an album section
        // each add one more, giving 2 and then 3.
        assertEquals(1, ad.adCalls);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_refresh));
        assertEquals(2, ad.adCalls);
        AppHarness.openSection(main, "album");
        assertEquals(3, ad.adCalls);
    }

    @Test
    public void screensClosedBeforeTheirAdLoadsClose() throws Exception {
        AppHarness.setting("ads.enabled", "true");
        // Set before MainActivity is built, since configure must run before the first activity
        // starts.
        AppHarness.configure("adType", "custom");
        // Each screen closes before its custom ad page has loaded, so the ad was never added.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView feed = main.get().findViewById(R.id.feedview);
        AppHarness.waitUntil("feed entries", () -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0);
        feed.performItemClick(feed.getAdapter().getView(0, null, feed), 0, 0);
        Application app = RuntimeEnvironment.getApplication();
        // Each follow-on activity is set up from the intent the app started and destroyed at once.
        // With no assertions, the test passes if nothing throws.
        Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().destroy();
        AppHarness.openSection(main.get(), "html");
        Robolectric.buildActivity(PhoneGapTabActivity.class, shadowOf(app).getNextStartedActivity()).setup().destroy();
        main.destroy();
    }

    @Test
    public void aCustomAdLinkThatNoAppOpensKeepsTheAdPage() throws Exception {
        AppHarness.setting("ads.enabled", "true");
        MainActivity main = start("custom");
        finishAdPage(main);
        WebView ad = (WebView) ((ViewGroup) main.findViewById(R.id.ad_marker)).getChildAt(0);
        // With activity checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, as on a device with no app for the link.
        shadowOf(main.getApplication()).checkActivities(true);
        // Returning true means the ad's client handled the link itself, so the ad WebView does not
        // load it.
        assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "market://details?id=com.example.offer"));
    }

    private static MainActivity start(String adType) throws Exception {
        AppHarness.configure("splashUrl", "");
        AppHarness.configure("adType", adType);
        Robolectric.buildActivity(SplashActivity.class).setup();
        return AppHarness.follow(MainActivity.class);
    }

    /** Checks the ad place holds just the expected ad view, or stays empty and hidden when none is expected. */
    private static void assertAd(Activity activity, int place, Class<?> expected) throws Exception {
        finishAdPage(activity);
        ViewGroup marker = activity.findViewById(place);
        if (expected == null) {
            assertEquals(0, marker.getChildCount());
            assertEquals(View.GONE, marker.getVisibility());
            return;
        }
        assertEquals(1, marker.getChildCount());
        assertTrue(marker.getChildAt(0).getClass().getName(), expected.isInstance(marker.getChildAt(0)));
        assertEquals(View.VISIBLE, marker.getVisibility());
    }

    /** Does the web engine's part for a custom ad: its page, the bundled ad tag, finishes loading. */
    private static void finishAdPage(Activity activity) throws Exception {
        // getDeclaredField looks only at the activity's own class, so every activity passed in
        // must declare adView itself. An inherited field fails with NoSuchFieldException.
        Field field = activity.getClass().getDeclaredField("adView");
        field.setAccessible(true);
        // Only a WebView ad waits for its page; other ad views are left as they are.
        if (field.get(activity) instanceof WebView) {
            WebView ad = (WebView) field.get(activity);
            assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(ad).getLastLoadedUrl());
            shadowOf(ad).getWebViewClient().onPageFinished(ad, shadowOf(ad).getLastLoadedUrl());
        }
    }
}
