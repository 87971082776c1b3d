// Stand-in for Google Mobile Ads, which no registry here serves: just the members the app calls.
package com.google.android.gms.ads;

public class AdRequest {
    /**
     * The ad server had no ad to give.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
