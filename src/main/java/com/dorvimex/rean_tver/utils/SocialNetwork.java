package com.dorvimex.rean_tver.utils;

import android.app.Activity;
import android.content.Intent;

public class SocialNetwork {

    /**
     * Offers the url to the apps that share text.
     */
    public static void share_app(String url, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        // The chooser is shown even when only one app fits, with the system's own title.
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
