package com.talrozo.bottombarlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of BottomBarItem tabs bound to a ViewPager2: tapping a tab shows its page, and the page
 * shown marks its tab.
 */
public class BottomBarLayout extends LinearLayout {
    private final boolean smoothScroll;
    private final List<BottomBarItem> items = new ArrayList<>();
    private ViewPager2 viewPager;
    private int current;

    public BottomBarLayout(Context context) {
        this(context, null);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Read by name like BottomBarItem's attributes. False when not set.
        smoothScroll = new BottomBarItem.Attrs(context, attrs).bool("smoothScroll", false);
    }

    public void setViewPager(ViewPager2 viewPager) {
        this.viewPager = viewPager;
        // The tab list is rebuilt from the current children on each call.
        items.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Other children are skipped, so with a divider at child 1, child 2 becomes tab 1 and
            // opens page 1.
            if (!(child instanceof BottomBarItem)) continue;
            final int index = items.size();
            BottomBarItem item = (BottomBarItem) child;
            items.add(item);
            item.setOnClickListener(v -> this.viewPager.setCurrentItem(index, smoothScroll));
        }
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Marks the tab of the page already shown, without waiting for a page change.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        // A page beyond the tab count leaves the marks as they are.
        if (position < 0 || position >= items.size()) return;
        items.get(current).setStatus(false);
        current = position;
        items.get(position).setStatus(true);
    }
}
