/*
 * Shows a splash layout for two seconds, then opens MainActivity and finishes itself, unless
 * isDestroyed has been set in the meantime. The delayed runnable reads that flag at the moment it
 * fires, and both the back press and onDestroy set it, so leaving early keeps the main screen from
 * being started by a stale callback.
 */
package com.dorvimex.rean_tver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dorvimex.rean_tver.BaseAppCompatActivity;
import com.dorvimex.rean_tver.R;

public class SplashScreenActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splascreen);
        initialView();
        initialObject();
        setContentView();
    }
    /**
     * Read by the delayed runnable when it fires, not when it is posted.
     */
    private boolean isDestroyed = false;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (this.isEnableBackPress) {
            super.onBackPressed();
            isDestroyed = true;
        }
    }

    /**
     * Created during construction on the main thread, so its posted runnable also runs on the main
     * thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Delay in milliseconds before the main screen opens.
     */
    private final long TIME_OUT_NO_CONNECTION = 2000;

    private void setContentView() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception while opening the main screen is swallowed.
                    openMainActivity(isDestroyed);
                } catch (Exception e) {
                }
            }
        }, TIME_OUT_NO_CONNECTION);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    private boolean isEnableBackPress = true;

    private void openMainActivity(boolean isDestroyedd) {
        if (isDestroyedd == false) {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing removes the splash from the back stack, so pressing back in MainActivity
            // does not return here.
            finish();
        }
    }

    private void initialObject() {

    }
    private void initialView() {
    }


}
