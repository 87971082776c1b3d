/*
 * Runs the app end to end on Robolectric against a local playlist server and records what each
 * screen shows. start points the static APIConstant.API_VIDEO at the server before any activity is
 * built. It then brings up the splash, lets it start its next activity, and builds MainActivity
 * from that intent. Next it pumps the main looper until the first tab's list fills, and hands each
 * activity to print. print dumps the visible texts through printTexts and saves the window as a
 * PNG. The server is stopped however the run ends.
 */
package com.dorvimex.rean_tver;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorvimex.rean_tver.Constants.APIConstant;
import com.dorvimex.rean_tver.ui.MainActivity;
import com.dorvimex.rean_tver.ui.SplashScreenActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import youtubeapi.PlaylistItemsServer;

/**
 * The start, not a test: runs the app as a phone would, on Robolectric, against the playlist API
 * replacement in stubs/, prints the texts on the screen and writes target/launch/splash.png and
 * home.png. Run it with mvn -q test -Dtest=Launch; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        PlaylistItemsServer server = PlaylistItemsServer.withSampleData();
        // server.start takes the current API_VIDEO and its result replaces it; this must come
        // before the activities exist so their requests go to the local server.
        APIConstant.API_VIDEO = server.start(APIConstant.API_VIDEO);
        // Thumbnails come from YouTube's image host, which can't be reached here.
        ImageLoader.getInstance().denyNetworkDownloads(true);
        try {
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            print(splash, "splash");
            // Moves the paused main looper's clock on by two seconds so work the splash posted
            // with a delay up to that runs; if it started nothing, next is null.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Building MainActivity from the splash's own intent keeps any extras the splash put
            // in it.
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            ViewPager pager = main.findViewById(R.id.viewpager_home);
            // The list fills from a background load, so the test thread sleeps and then idles the
            // looper to deliver results: at most 200 rounds of 50 ms, about 10 seconds. ListView's
            // count includes header rows, so the loop stops once there are more than two rows. On
            // timeout it goes on and prints whatever is there.
            for (int i = 0; i < 200 && firstList(pager).getCount() <= 2; i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(50);
            }
            print(main, "home");
        } finally {
            // In finally so the server is stopped even when building an activity throws.
            server.stop();
        }
    }

    private static ListView firstList(ViewPager pager) {
        // Asks the pager's adapter for page 0; its fragment's view must already exist, as getView
        // would be null otherwise.
        Object page = pager.getAdapter().instantiateItem(pager, 0);
        return ((androidx.fragment.app.Fragment) page).getView().findViewById(R.id.lvItemVideo);
    }

    private static void print(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(root);
        // Sized from the laid-out decor view; createBitmap throws if either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/launch/" + name + ".png");
        // Creates target/launch under the working directory on the first run.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (" + file + ")");
    }

    private static void printTexts(View view) {
        // Walks the tree depth first and prints a TextView only when it is shown, some part lies
        // on screen and its text is not empty, so off-screen pager pages are left out.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
