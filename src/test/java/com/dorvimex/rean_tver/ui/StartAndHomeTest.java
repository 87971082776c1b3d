/*
 * Checks the launch path and the home screen. The package's launcher intent must target
 * SplashScreenActivity, which starts MainActivity after two seconds unless back is pressed first.
 * MainActivity shows four named tabs, and the selected tab follows both pager changes and tab
 * taps. assertActive is also used by HistoryTest.
 */
package com.dorvimex.rean_tver.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorvimex.rean_tver.R;
import com.dorvimex.rean_tver.TestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import youtubeapi.PlaylistItemsServer;

/**
 * The splash, then the home tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

    /**
     * Resolves the launch intent through the package manager, so the manifest's launcher entry is
     * part of what is tested.
     */
    private Activity launch() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        assertEquals(SplashScreenActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
    }

    @Test
    public void splashOpensMainAfterTwoSeconds() throws Exception {
        Activity splash = launch();
        // At 1900 ms nothing has started; the next 100 ms reaches the two-second mark, when
        // MainActivity starts and the splash finishes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringSplashLeavesWithoutOpeningMain() throws Exception {
        Activity splash = launch();
        // Back is pressed before the delay ends, and idling a full three seconds shows that
        // MainActivity is never started.
        splash.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void fourTabsAndTheActiveOneFollowsSwipesAndTaps() throws Exception {
        // The served playlist lets the first tab load; the finally block stops the server even
        // when an assertion fails.
        PlaylistItemsServer server = TestHelper.serve(TestHelper.firstTab(TestHelper.playlist(1, 30)));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals("Rean Tver", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
            ViewPager pager = main.findViewById(R.id.viewpager_home);
            // The tab strip's first child holds one view per tab.
            ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabstrip_home)).getChildAt(0);
            String[] titles = {"All", "Creative", "Cultivated", "Repairing"};
            assertEquals(titles.length, tabs.getChildCount());
            for (int i = 0; i < titles.length; i++) {
                assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
            }
            assertActive(tabs, 0);

            // Setting the pager's page from code, as a swipe does, also moves the selection.
            pager.setCurrentItem(2);
            assertActive(tabs, 2);

            tabs.getChildAt(3).performClick();
            assertEquals(3, pager.getCurrentItem());
            assertActive(tabs, 3);
        } finally {
            server.stop();
        }
    }

    /**
     * Exactly the tab at active must be selected, and the failure message names the tab that
     * fails.
     */
    static void assertActive(ViewGroup tabs, int active) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            assertEquals("tab " + i, i == active, tabs.getChildAt(i).isSelected());
        }
    }
}
