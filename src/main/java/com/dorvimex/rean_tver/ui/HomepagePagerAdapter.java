/*
 * Supplies the home pager with one video-list page per tab label, taking the page count and the
 * titles from the array given through setParam. Each page fragment is told its own index. Because
 * the class extends FragmentStatePagerAdapter, a page may be restored from saved state instead of
 * being built by getItem, so instantiateItem applies the same parameters again to whichever
 * fragment comes back.
 */
package com.dorvimex.rean_tver.ui;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class HomepagePagerAdapter extends FragmentStatePagerAdapter {

    private HomeFragment parentFragment;
    private String[] tabs;
    Context mContext;

    public HomepagePagerAdapter(FragmentManager fm, HomeFragment parentFragment, Context context) {
        super(fm);
        this.mContext = context;
        this.parentFragment = parentFragment;
    }

    public void setParam(String[] _tabs) {
        this.tabs = _tabs;
    }

    @Override
    public Fragment getItem(int position) {
        VideoListFragment fragment = new VideoListFragment();
        // The page index passed here is the only thing that tells one page apart from another.
        fragment.setParam(false, position);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns either a restored fragment or a new one from getItem; calling setParam
        // again gives a restored fragment its index. The cast holds because getItem only creates
        // VideoListFragment instances.
        VideoListFragment fragment = (VideoListFragment) super.instantiateItem(container, position);
        fragment.setParam(false, position);
        return fragment;
    }

    @Override
    public int getCount() {
        // Zero pages until setParam supplies labels.
        return tabs == null ? 0 : tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An empty title before labels are set; after that, position must lie within the label
        // array.
        return tabs == null ? "" : tabs[position];
    }
}
