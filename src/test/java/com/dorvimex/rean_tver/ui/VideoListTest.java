/*
 * Runs the first home tab's VideoListFragment against a local PlaylistItemsServer that answers
 * from the playlists object. Tests change that object between requests to alter what later loads
 * return. The tests cover dropping deleted and private videos, the new marker, paging of 20 rows,
 * the end-of-list toast, reloading from the header, merging on pull-to-refresh, and the offline
 * fallback to the cached first page in video0.txt. open builds MainActivity and waits for the
 * expected row count, since loading runs in the background.
 */
package com.dorvimex.rean_tver.ui;

import static android.os.Looper.getMainLooper;
import static com.dorvimex.rean_tver.TestHelper.entry;
import static com.dorvimex.rean_tver.TestHelper.firstTab;
import static com.dorvimex.rean_tver.TestHelper.list;
import static com.dorvimex.rean_tver.TestHelper.page;
import static com.dorvimex.rean_tver.TestHelper.playlist;
import static com.dorvimex.rean_tver.TestHelper.row;
import static com.dorvimex.rean_tver.TestHelper.rows;
import static com.dorvimex.rean_tver.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.dorvimex.rean_tver.Constants.APIConstant;
import com.dorvimex.rean_tver.R;
import com.dorvimex.rean_tver.TestHelper;
import com.dorvimex.rean_tver.utils.FileUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import youtubeapi.PlaylistItemsServer;

/**
 * The first tab's list against the playlist API replacement: loading, paging, refresh and offline.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    private PlaylistItemsServer server;
    private JsonObject playlists;
    private ActivityController<MainActivity> controller;
    private VideoListFragment fragment;
    private ListView list;

    /**
     * The playlists field is kept so that tests can change the served data later; expectedRows
     * counts videos only, not the header or footer.
     */
    private void open(JsonArray entries, int expectedRows) throws Exception {
        playlists = firstTab(entries);
        server = TestHelper.serve(playlists);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.viewpager_home);
        fragment = (VideoListFragment) page(pager, 0);
        list = list(fragment);
        waitUntil(() -> rows(list) == expectedRows);
    }

    /**
     * Reads the file in which the fragment caches the first tab's first page.
     */
    private String cache() {
        return FileUtils.readFromFile(RuntimeEnvironment.getApplication(), "video0.txt");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheFirstPageWithoutDeletedOrPrivateVideos() throws Exception {
        JsonArray entries = new JsonArray();
        // Entries whose third argument is 1 are marked new; the one with 8 is not.
        entries.add(entry("new1", "\u17A3\u1780 new", 1));
        entries.add(entry("gone1", "Deleted video", 1));
        entries.add(entry("old1", "old", 8));
        entries.add(entry("gone2", "private VIDEO", 1));
        // The two entries titled as deleted or private, in either letter case, are dropped, which
        // leaves 2 rows.
        open(entries, 2);

        // The title shown differs from the entry's title in its first character, so the list
        // rewrites that character.
        assertEquals("\u17A2\u1780 new", row(list, 0).getmTitle());
        assertTrue(row(list, 0).isNew());
        assertEquals("old1", row(list, 1).getResourceId().getVideoId());
        assertFalse(row(list, 1).isNew());
        // Child 0 is the header, so child 1 shows the first video.
        View firstRow = list.getChildAt(1);
        assertEquals("\u17A2\u1780 new", ((android.widget.TextView) firstRow.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, firstRow.findViewById(R.id.imgNew).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.imgNew).getVisibility());
        assertTrue(cache().contains("new1"));
    }

    @Test
    public void scrollingToTheBottomLoadsTheNextPageUntilAllAreLoaded() throws Exception {
        // Of 25 videos, the first page shows 20; scrolling to the bottom loads the other 5.
        open(playlist(25, 30), 20);
        String firstPage = cache();

        // Two bottom stops in a row give exactly 25 rows. v21, at index 20, heads the second page,
        // and the cache still holds only the first page.
        scrollToBottom();
        scrollToBottom();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> rows(list) == 25);
        assertEquals("v21", row(list, 20).getResourceId().getVideoId());
        assertEquals(firstPage, cache());

        // A second stop during the delay asked for no second copy of the page.
        Thread.sleep(300);
        scrollToBottom();
        // Once every video is loaded, another bottom stop shows the no-more toast and adds
        // nothing.
        assertEquals(getString(R.string.msg_no_more), ShadowToast.getTextOfLatestToast());
        assertEquals(25, rows(list));

        // A tap on the header then reloads the first page at the front, and caches it.
        JsonArray updated = new JsonArray();
        updated.add(entry("v0", "Video 0", 0));
        updated.addAll(playlist(25, 30));
        // Puts v0 in front of the same 25 entries, so the next request returns one new video.
        playlists.add(APIConstant.PLAYLIST_KEY_VIDEOS[0], updated);
        // Position 0 is the header; tapping it reloads the first page, adding only v0 and writing
        // it to the cache.
        shadowOf(list).performItemClick(0);
        waitUntil(() -> rows(list) > 25);
        assertEquals(26, rows(list));
        assertEquals("v0", row(list, 0).getResourceId().getVideoId());
        assertTrue(cache().contains("v0"));
    }

    /**
     * The list stops at its bottom, as the ListView reports it.
     */
    private void scrollToBottom() {
        // Feeds onScroll a visible window that ends at the adapter's last item, then an idle
        // scroll state, which is the pair the fragment treats as reaching the bottom; idle then
        // runs the work this posts.
        int count = list.getAdapter().getCount();
        fragment.onScroll(list, count - 3, 3, count);
        fragment.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void pullToRefreshPutsNewVideosFirstAndDropsTheirOldCopies() throws Exception {
        open(playlist(3, 30), 3);

        // A failed refresh leaves the list and lets the next one start.
        playlists.remove(APIConstant.PLAYLIST_KEY_VIDEOS[0]);
        fragment.onRefresh();
        // The header becoming visible again marks the end of the failed refresh, and the list must
        // still hold its 3 rows.
        waitUntil(() -> list.findViewById(R.id.layout_header).getVisibility() == View.VISIBLE);
        assertEquals(3, rows(list));

        JsonArray refreshed = new JsonArray();
        refreshed.add(entry("v9", "Video 9", 0));
        // v9 is new, and v2 comes back with a new title.
        refreshed.add(entry("v2", "Video 2 renamed", 30));
        playlists.add(APIConstant.PLAYLIST_KEY_VIDEOS[0], refreshed);
        fragment.onRefresh();
        waitUntil(() -> rows(list) == 4);

        // New and refreshed videos come first (v9, then v2 with its new title), followed by the
        // remaining old rows v1 and v3; the old copy of v2 is dropped, so there are 4 rows, not 5.
        assertEquals("v9", row(list, 0).getResourceId().getVideoId());
        assertEquals("Video 2 renamed", row(list, 1).getTitle());
        assertEquals("v1", row(list, 2).getResourceId().getVideoId());
        assertEquals("v3", row(list, 3).getResourceId().getVideoId());
    }

    @Test
    public void offlineShowsTheCachedFirstPage() throws Exception {
        open(playlist(3, 30), 3);
        // Tears down the first activity, then clears the active network so that the next
        // MainActivity starts without a connection.
        controller.pause().stop().destroy();
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The no-internet toast is already shown by the end of setup.
        assertEquals(getString(R.string.msg_no_internet), ShadowToast.getTextOfLatestToast());
        ListView offline = list(page(controller.get().findViewById(R.id.viewpager_home), 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // These rows come from video0.txt, which the first run wrote.
        waitUntil(() -> rows(offline) == 3);
        assertEquals("v1", row(offline, 0).getResourceId().getVideoId());
    }

    /**
     * Reads a resource string from the application, to compare against toast text.
     */
    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
