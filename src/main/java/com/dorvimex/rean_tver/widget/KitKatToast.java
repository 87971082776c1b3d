/*
 * Passes straight to Toast.makeText; the caller must still call show.
 */
package com.dorvimex.rean_tver.widget;

import android.content.Context;
import android.widget.Toast;

public class KitKatToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
