package com.dorvimex.rean_tver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.dorvimex.rean_tver.R;

/**
 * A row of tabs, one per page title of the bound pager. Tapping a tab shows its page; the active
 * tab is selected and drawn in white, the others in grey.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private ViewPager.OnPageChangeListener delegatePageListener;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the strip's width, so the equally weighted tabs fill it even
        // when their texts are short.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        // A HorizontalScrollView takes one direct child only; adding a second one throws
        // IllegalStateException.
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Binds the pager, whose adapter must be set, and takes over its page listener.
     */
    public void setViewPager(final ViewPager pager) {
        // Replaces any listener already on the pager. Others go through setOnPageChangeListener
        // here. PageListener only forwards events and marks no tab; updateActivateTab does that.
        pager.setOnPageChangeListener(new PageListener());
        // Rebuilt on every call, so calling again after the adapter's count changes brings the
        // tabs up to date.
        tabsContainer.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // A final copy for the click listener, since i keeps changing.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share: 3 tabs on 1080 px get 360 px
            // each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0,
                    LayoutParams.MATCH_PARENT, 1.0f));
        }
        updateActivateTab(pager.getCurrentItem());
    }

    /**
     * Page events of the bound pager are passed on to this listener.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // May be set before or after setViewPager; null stops the forwarding.
        this.delegatePageListener = listener;
    }

    /**
     * Marks the tab at position active and the others not.
     */
    public void updateActivateTab(int position) {
        // A position outside 0 to count - 1 leaves every tab unselected and grey.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // The cast holds because setViewPager only adds TextViews.
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(ContextCompat.getColor(getContext(),
                    i == position ? R.color.white : R.color.black_b6));
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
