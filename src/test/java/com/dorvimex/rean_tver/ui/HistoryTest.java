/*
 * Checks the history screen opened from MainActivity's menu: played videos are listed newest
 * first, clearing asks for confirmation before emptying the list, and back returns to working home
 * tabs. Plays are stored directly through VideoListFragment.addVideo. Each test serves a one-video
 * first tab from a PlaylistItemsServer so the home tabs can load, and stops the server afterwards.
 */
package com.dorvimex.rean_tver.ui;

import static android.os.Looper.getMainLooper;
import static com.dorvimex.rean_tver.TestHelper.rows;
import static com.dorvimex.rean_tver.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.dorvimex.rean_tver.R;
import com.dorvimex.rean_tver.TestHelper;
import com.dorvimex.rean_tver.model.VideoVO;
import com.dorvimex.rean_tver.model.YoutubeVideoVO;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import youtubeapi.PlaylistItemsServer;

/**
 * The history opened from the menu, and clearing it.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private PlaylistItemsServer server;
    private MainActivity main;

    /**
     * Builds a minimal YoutubeVideoVO from JSON holding only a title and resourceId.videoId,
     * converts it with the favorite flag, stamps playedAt as its pub date, and stores it as a
     * played video.
     */
    private static void play(String videoId, String playedAt, boolean favorite) {
        JsonObject resourceId = new JsonObject();
        resourceId.addProperty("videoId", videoId);
        JsonObject snippet = new JsonObject();
        snippet.addProperty("title", "Video " + videoId);
        snippet.add("resourceId", resourceId);
        VideoVO video = VideoListFragment.getVideoFromYoutubeVideo(
                new Gson().fromJson(snippet, YoutubeVideoVO.class), favorite);
        video.setPub_date(playedAt);
        VideoListFragment.addVideo(RuntimeEnvironment.getApplication(), video);
    }

    @Before
    public void serve() throws Exception {
        server = TestHelper.serve(TestHelper.firstTab(TestHelper.playlist(1, 30)));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ListView openHistory() throws Exception {
        // Builds MainActivity, clicks the history item, and idles the main looper so the fragment
        // change is committed before the container fragment is looked up.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_history);
        shadowOf(getMainLooper()).idle();
        return TestHelper.list(main.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void historyListsPlayedVideosNewestFirst() throws Exception {
        // Video c, saved with favorite false, does not appear in the history; the other three are
        // ordered by pub date, newest first: b, a, then d, which is the oldest.
        play("a", "2026-01-02 10:00:00", true);
        play("b", "2026-01-03 09:00:00", true);
        play("c", "2026-01-04 09:00:00", false);
        play("d", "2025-12-31 23:59:59", true);
        ListView list = openHistory();
        waitUntil(() -> rows(list) == 3);
        assertEquals("b", TestHelper.row(list, 0).getResourceId().getVideoId());
        assertEquals("a", TestHelper.row(list, 1).getResourceId().getVideoId());
        assertEquals("d", TestHelper.row(list, 2).getResourceId().getVideoId());
        // The no-data label stays hidden while the list has rows.
        assertEquals(View.GONE, main.findViewById(R.id.tvNoData).getVisibility());
    }

    @Test
    public void clearHistoryAsksFirstThenShowsTheEmptyList() throws Exception {
        play("a", "2026-01-02 10:00:00", true);
        ListView list = openHistory();
        waitUntil(() -> rows(list) == 1);
        // The clear action is checked on the toolbar's own menu, where it is visible while the
        // history is open.
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_clear_history).isVisible());

        shadowOf(main).clickMenuItem(R.id.action_clear_history);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // btnNotYet closes the dialog and keeps the row.
        dialog.findViewById(R.id.btnNotYet).performClick();
        waitUntil(() -> !dialog.isShowing());
        assertEquals(1, rows(list));

        shadowOf(main).clickMenuItem(R.id.action_clear_history);
        // btnNow confirms the clear: the list empties and the no-data label becomes visible.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNow).performClick();
        waitUntil(() -> rows(list) == 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNoData).getVisibility());
    }

    @Test
    public void backFromTheHistoryReturnsToWorkingTabs() throws Exception {
        openHistory();
        // After back, the home ViewPager has to reappear before its pages and tab strip can be
        // used.
        main.onBackPressed();
        waitUntil(() -> main.findViewById(R.id.viewpager_home) != null);
        ViewPager pager = main.findViewById(R.id.viewpager_home);
        ListView first = TestHelper.list(TestHelper.page(pager, 0));
        // The first tab must be shown and have loaded its one row again before the tabs are
        // checked.
        waitUntil(() -> first.isShown() && rows(first) == 1);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabstrip_home)).getChildAt(0);
        // Tapping the second tab moves the pager there and marks only that tab as selected.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        StartAndHomeTest.assertActive(tabs, 1);
    }
}
