// Stand-in for Google Mobile Ads, which no registry here serves: just the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Nothing to set up: the stand-in never loads an ad.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
