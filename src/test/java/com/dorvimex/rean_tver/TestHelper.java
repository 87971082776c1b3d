package com.dorvimex.rean_tver;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorvimex.rean_tver.Constants.APIConstant;
import com.dorvimex.rean_tver.model.YoutubeVideoVO;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.function.BooleanSupplier;

import youtubeapi.PlaylistItemsServer;

/**
 * Shared steps of the app's tests.
 */
public class TestHelper {

    /**
     * Starts the playlist API replacement on these playlists and points the app at it.
     */
    public static PlaylistItemsServer serve(JsonObject playlists) throws Exception {
        PlaylistItemsServer server = new PlaylistItemsServer(playlists);
        // Set before any activity is built, so requests made while they start already see the
        // replaced address.
        APIConstant.API_VIDEO = server.start(APIConstant.API_VIDEO);
        // Thumbnails come from YouTube's image host, which can't be reached here.
        ImageLoader.getInstance().denyNetworkDownloads(true);
        return server;
    }

    /**
     * count playlist entries: ids v1, v2, ..., titles "Video 1", ..., published the
     * given number of days ago.
     */
    public static JsonArray playlist(int count, int daysAgo) {
        // A count of 0 gives an empty playlist.
        JsonArray entries = new JsonArray();
        for (int i = 1; i <= count; i++) {
            entries.add(entry("v" + i, "Video " + i, daysAgo));
        }
        return entries;
    }

    public static JsonArray entry(String videoId, String title, int daysAgo) {
        // An entry is the array of videoId, title and publishedAt.
        JsonArray entry = new JsonArray();
        entry.add(videoId);
        entry.add(title);
        // Truncated to whole seconds, so the text has no fraction, as in 10:00:00Z. A day is
        // exactly 24 hours here, not a calendar day.
        entry.add(Instant.now().minus(Duration.ofDays(daysAgo)).truncatedTo(ChronoUnit.SECONDS).toString());
        return entry;
    }

    /**
     * The first tab's playlist, and an entry for each of the other tabs.
     */
    public static JsonObject firstTab(JsonArray entries) {
        JsonObject playlists = new JsonObject();
        for (String key : APIConstant.PLAYLIST_KEY_VIDEOS) {
            // Every other tab gets one entry 30 days old, so its list has a row too.
            playlists.add(key, key.equals(APIConstant.PLAYLIST_KEY_VIDEOS[0]) ? entries : playlist(1, 30));
        }
        return playlists;
    }

    /**
     * Runs the main looper until the condition holds, for 10 seconds at most.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 sleeps of 20 ms, about 10 s plus idle time. The condition is checked after
        // each idle, so one that already holds returns after one idle.
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // fail throws AssertionError.
        fail("timed out");
    }

    public static Fragment page(ViewPager pager, int position) {
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    public static ListView list(Fragment fragment) {
        // getView is null until the fragment has made its view.
        return fragment.getView().findViewById(R.id.lvItemVideo);
    }

    /**
     * The video shown in row i of a list with a header.
     */
    public static YoutubeVideoVO row(ListView list, int i) {
        // The wrapped adapter leaves the header out, so i = 0 is the first video. The cast fails
        // for a list with no header or footer, which ListView does not wrap.
        return (YoutubeVideoVO) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(i);
    }

    public static int rows(ListView list) {
        // Counts videos only, without the header.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }
}
