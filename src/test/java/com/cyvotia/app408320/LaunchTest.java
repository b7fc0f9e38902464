/*
 * Robolectric tests of the app's start: the splash screen leads to the main screen, whose feed
 * list fills asynchronously with the first section's entries, and the test-only activity shows its
 * layout.
 */
package com.cyvotia.app408320;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app408320.activity.EmptyActivity;
import com.cyvotia.app408320.activity.MainActivity;
import com.cyvotia.app408320.activity.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public AppRule host = new AppRule();

    @Test
    public void splashOpensMainScreenWithFirstSectionEntries() throws Exception {
        // `setup` takes the splash through create, start and resume, and `follow` then picks up
        // the main screen it started.
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = AppHarness.follow(MainActivity.class);

        ListView feed = main.findViewById(R.id.feedview);
        AppHarness.waitUntil("feed entries", () -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0);
        // The served feed has four entries, and the first row's title is checked against the first
        // of them.
        assertEquals(4, feed.getAdapter().getCount());
        TextView title = feed.getAdapter().getView(0, null, feed).findViewById(R.id.entryTitle);
        assertEquals("Morning podcast is out", title.getText().toString());
    }

    @Test
    public void emptyActivityShowsItsTestLayout() {
        EmptyActivity empty = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        // The first child of the content frame is the root of the inflated layout, and its first
        // child is the text view.
        ViewGroup layout = (ViewGroup) ((ViewGroup) empty.findViewById(android.R.id.content)).getChildAt(0);
        TextView text = (TextView) layout.getChildAt(0);
        assertEquals(empty.getString(R.string.fortestsonly_text), text.getText().toString());
    }
}
