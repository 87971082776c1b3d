/*
 * Application subclass that builds process-wide services in onCreate, before any activity starts:
 * a Volley request queue, the database manager, Mobile Ads, four static typefaces and the image
 * loader. It also holds one activity reference that callers set and read; nothing in this class
 * updates it.
 */
package com.dorvimex.rean_tver;

import android.app.Activity;
import android.graphics.Typeface;

import androidx.multidex.MultiDexApplication;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.MobileAds;
import com.dorvimex.rean_tver.Constants.DBConstants;
import com.dorvimex.rean_tver.ImageLoader.ImageLoaderHelper;
import com.dorvimex.rean_tver.database.utils.DatabaseManager;
import com.dorvimex.rean_tver.database.utils.SqlOpenHelper;

public class MyApplication extends MultiDexApplication {
	/**
	 * Filled by initFont during onCreate and null until then.
	 */
	public static Typeface fontNormal;
	public static Typeface fontItalic;
	public static Typeface fontBold;
	public static Typeface fontBoldItalic;
	private RequestQueue mRequestQueue;
	private Activity currentVisibleActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		mRequestQueue = Volley.newRequestQueue(this);
		DatabaseManager.initialize(new SqlOpenHelper(getApplicationContext(), DBConstants.DB_NAME));
		MobileAds.initialize(this, getString(R.string.google_ads_id));
        initFont();
        ImageLoaderHelper.initImageLoader(getApplicationContext());
	}

    /**
     * The italic and bold-italic fonts load the same regular Battambang file as the normal one;
     * only fontBold uses the bold file.
     */
    private void initFont(){
        fontNormal = Typeface.createFromAsset(getAssets(), "Battambang.ttf");
        fontItalic = Typeface.createFromAsset(getAssets(), "Battambang.ttf");
        fontBold = Typeface.createFromAsset(getAssets(), "Battambang-Bold.ttf");
        fontBoldItalic = Typeface.createFromAsset(getAssets(), "Battambang.ttf");
    }

	public void setCurrentActivity(Activity currentVisibleActivity) {
		this.currentVisibleActivity = currentVisibleActivity;
	}

	public Activity getCurrentActivity() {
		return currentVisibleActivity;
	}

	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

}
