package com.dorvimex.rean_tver.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.dorvimex.rean_tver.BaseAppCompatActivity;
import com.dorvimex.rean_tver.R;

/**
 * Hosts the home tabs, and the history in their place when it is opened from the menu.
 */
public class MainActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The toolbar field must be set before setCustomToolBarTitle clears its title.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // toolbar_title shows the title; the bar's own title would repeat it.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setCustomToolBarTitle(toolbar);
        setTitle(getString(R.string.app_name));
        // Only on a fresh start; after recreation the fragment manager restores the fragment in
        // container itself, and another replace would drop the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new HomeFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // True so that the menu is shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_history) {
            VideoListFragment fragment = new VideoListFragment();
            fragment.setParam(true, 0);
            // On the back stack, so Back returns to the home tabs instead of leaving the activity.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment).addToBackStack(null).commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
