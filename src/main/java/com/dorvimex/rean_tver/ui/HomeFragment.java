/*
 * Builds the home screen: it inflates a layout that holds a tab strip and a view pager, fills the
 * pager with one page per category label taken from string resources, and links the strip to the
 * pager. onCreateView first looks up the two views and then wires them in setContentView. The page
 * change listener keeps the strip's highlighted tab in step with the pager as the user swipes. The
 * isDestroyed flag, set in onDestroy, stops the wiring once the fragment has been destroyed.
 */
package com.dorvimex.rean_tver.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.dorvimex.rean_tver.BaseFragment;
import com.dorvimex.rean_tver.R;
import com.dorvimex.rean_tver.model.PlayList;
import com.dorvimex.rean_tver.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Comparator;

public class HomeFragment extends BaseFragment {

    private String[] tabs;
    private HomepagePagerAdapter mHomePagerAdapter;
    private int selectedCategoryPosition = 0;
    /**
     * Index of the tab highlighted when the pager is first wired; 0 is the first label, the "all"
     * tab.
     */
    private int defaultTapSelected = 0;
    /**
     * Set only in onDestroy and checked before setContentView builds the pager.
     */
    private boolean isDestroyed = false;

    public void setParam() {
        this.selectedCategoryPosition = 0;
    }

    public HomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_homepage, container, false);
        // Must run before setContentView, which dereferences the strip and pager fields that
        // initialView assigns.
        initialView(rootView);
        setContentView();
        return rootView;
    }


    private PagerSlidingTabStrip tabstrip_home;
    private ViewPager viewpager_home;

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    private void initialView(View rootView) {
        tabstrip_home = rootView.findViewById(R.id.tabstrip_home);
        viewpager_home = rootView.findViewById(R.id.viewpager_home);
    }

    private void setContentView() {
        try {

            if (!isDestroyed) {
                // Four labels in this order; a label's array index is the page position that the
                // adapter hands to that page's fragment.
                tabs = new String[]{
                        getString(R.string.tap_all),
                        getString(R.string.tap_creative),
                        getString(R.string.tap_cultivated),
                        getString(R.string.tap_repairing)
                };
                // Uses the child manager, so the page fragments live and die with this fragment's
                // view.
                mHomePagerAdapter = new HomepagePagerAdapter(getChildFragmentManager(), this, getActivity());
                // Labels are set before setAdapter because getCount reports zero pages until they
                // are present.
                mHomePagerAdapter.setParam(tabs);
                viewpager_home.setAdapter(mHomePagerAdapter);
                tabstrip_home.setViewPager(viewpager_home);
                tabstrip_home.setOnPageChangeListener(pageChangeListener);
                tabstrip_home.updateActivateTab(defaultTapSelected);
                // The limit equals the tab count (4), which is more than the three other pages, so
                // every page stays alive while the user swipes instead of being rebuilt.
                viewpager_home.setOffscreenPageLimit(tabs.length);
            }
        } catch (Exception ex) {
            // Any failure while wiring is printed and swallowed, which can leave the pager empty
            // or partly set up rather than crashing the screen.
            ex.printStackTrace();
        }
    }

    private ArrayList<PlayList> getPlayLists() {

        return null;
    }


    /**
     * Only onPageSelected acts: it moves the strip's highlight to the newly selected page index.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            tabstrip_home.updateActivateTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

    public class PlayListComparator implements Comparator<PlayList> {

        @Override
        public int compare(PlayList first, PlayList second) {
            // Uses String.compareTo, which is case-sensitive, so "Zeta" sorts before "alpha".
            return first.getName().compareTo(second.getName());
        }
    }


}
