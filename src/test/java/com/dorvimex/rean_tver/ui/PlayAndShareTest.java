/*
 * Opens MainActivity on a first tab holding three served videos, v1 to v3. It checks that tapping
 * a row starts MyYoutubePlayer and records the play, and that the player's own list switches
 * between videos and highlights the one playing. It also checks that tapping the loading footer
 * plays nothing, and that each row's popup menu can play or share its video. In the home list,
 * position and child 0 are the header, so video rows start at index 1. played() reads the saved
 * videos back through VideoDAO to show what each play stored.
 */
package com.dorvimex.rean_tver.ui;

import static android.os.Looper.getMainLooper;
import static com.dorvimex.rean_tver.TestHelper.list;
import static com.dorvimex.rean_tver.TestHelper.page;
import static com.dorvimex.rean_tver.TestHelper.rows;
import static com.dorvimex.rean_tver.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvimex.rean_tver.Constants.APIConstant;
import com.dorvimex.rean_tver.R;
import com.dorvimex.rean_tver.TestHelper;
import com.dorvimex.rean_tver.database.VideoDAO;
import com.dorvimex.rean_tver.database.utils.DatabaseManager;
import com.dorvimex.rean_tver.model.VideoVO;
import com.dorvimex.rean_tver.model.YoutubeVideoVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import youtubeapi.PlaylistItemsServer;

/**
 * Playing a row, and the row's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayAndShareTest {
    private PlaylistItemsServer server;
    private MainActivity main;
    private ListView list;

    @Before
    public void openFirstTab() throws Exception {
        server = TestHelper.serve(TestHelper.firstTab(TestHelper.playlist(3, 30)));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = list(page(main.findViewById(R.id.viewpager_home), 0));
        waitUntil(() -> rows(list) == 3);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Collects the ids of the videos selectVideo(db, true) returns; in these tests these are the
     * videos that were played.
     */
    private static List<String> played() {
        List<String> ids = new ArrayList<>();
        DatabaseManager.getInstance().executeQuery((SQLiteDatabase db) -> {
            for (VideoVO video : new VideoDAO().selectVideo(db, true)) {
                ids.add(video.getId());
            }
        });
        return ids;
    }

    /**
     * Under Robolectric the player shows the current video as text in youtube_view; the tests
     * check that this text ends with the video id.
     */
    private static String playing(MyYoutubePlayer player) {
        return ((TextView) player.findViewById(R.id.youtube_view)).getText().toString();
    }

    /**
     * Only the child at index row may show imgPlayer; every other child must have it GONE, and the
     * failure message names the row that failed.
     */
    private static void assertHighlighted(ListView list, int row) {
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals("row " + i, i == row ? View.VISIBLE : View.GONE,
                    list.getChildAt(i).findViewById(R.id.imgPlayer).getVisibility());
        }
    }

    @Test
    public void tappingRowsPlaysThemAndSavesEachPlay() throws Exception {
        // List position 2 is v2, because position 0 is the header.
        shadowOf(list).performItemClick(2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyYoutubePlayer.class.getName(), intent.getComponent().getClassName());
        assertEquals("v2", ((YoutubeVideoVO) intent.getSerializableExtra(APIConstant.VIDEO_ID))
                .getResourceId().getVideoId());
        assertEquals(List.of("v2"), played());

        MyYoutubePlayer player = Robolectric.buildActivity(MyYoutubePlayer.class, intent).setup().get();
        assertTrue(playing(player).endsWith("v2"));
        ListView playerList = player.findViewById(R.id.lvItemVideo);
        assertEquals(3, playerList.getCount());
        // The player's list has three items for three videos and no header row, so v2 sits at
        // index 1.
        assertHighlighted(playerList, 1);

        // Tapping the video that is already playing saves nothing new.
        shadowOf(playerList).performItemClick(1);
        assertEquals(List.of("v2"), played());

        shadowOf(playerList).performItemClick(2);
        assertTrue(playing(player).endsWith("v3"));
        assertTrue(played().containsAll(List.of("v2", "v3")));
        assertEquals(2, played().size());
        // The highlight moves asynchronously, so the test waits for it before checking every row.
        waitUntil(() -> playerList.getChildAt(2).findViewById(R.id.imgPlayer).getVisibility() == View.VISIBLE);
        assertHighlighted(playerList, 2);

        // A player that failed to start: the tap still shows and saves the video.
        player.player = null;
        // With no player, tapping v1 still updates the title and saves the play, which brings the
        // count to three.
        shadowOf(playerList).performItemClick(0);
        assertEquals("Video 1", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, played().size());
    }

    /**
     * A finger tap on the view, as the list sees it.
     */
    private void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // The tap point is 5 px inside the child's left edge, at its vertical middle; child bounds
        // are relative to the list, which is the view receiving the events.
        float x = view.getLeft() + 5;
        float y = view.getTop() + view.getHeight() / 2f;
        // A down and an up 50 ms apart at the same point form a click rather than a long press;
        // idling for one second then runs the list's delayed click handling.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void tappingTheFooterWhileItLoadsPlaysNothing() throws Exception {
        // Showing the progress bar puts the footer into its loading state; child 4 is the footer,
        // after the header and the three rows.
        list.findViewById(R.id.progressBarFooter).setVisibility(View.VISIBLE);
        shadowOf(getMainLooper()).idle();
        tap(list.getChildAt(4));
        assertNull(shadowOf(main).getNextStartedActivity());

        // The same tap on child 1, the first video row, does play v1, so the earlier check tested
        // the footer and not the tap helper.
        tap(list.getChildAt(1));
        assertEquals(List.of("v1"), played());
    }

    private ListView openRowMenu(int row) {
        // Clicks the option icon of the given video row (shifted by one for the header) and digs
        // through first children of the popup's content to reach the menu ListView.
        list.getChildAt(row + 1).findViewById(R.id.imgOption).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        while (!(content instanceof ListView)) {
            content = ((ViewGroup) content).getChildAt(0);
        }
        return (ListView) content;
    }

    @Test
    public void rowMenuPlaysOrSharesTheVideo() throws Exception {
        ListView menu = openRowMenu(0);
        // Menu item 0 plays the row's video and saves it, just as a row tap does; item 1 shares
        // it.
        assertEquals("Play video", menu.getAdapter().getItem(0).toString());
        shadowOf(menu).performItemClick(0);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(MyYoutubePlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(List.of("v1"), played());

        shadowOf(openRowMenu(2)).performItemClick(1);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // Sharing goes through a chooser that wraps an ACTION_SEND plain-text intent, whose text
        // is a watch link ending in the video id.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://www.youtube.com/watch?v=v3", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
