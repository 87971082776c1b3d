/*
 * Static checks on the screen size and on network state, each read from the given context.
 */
package com.dorvimex.rean_tver.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UIUtils {

    /**
     * True on large and extra large screens.
     */
    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout; LARGE is 3 and XLARGE is 4, so both pass.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // There is no active network when this returns null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
