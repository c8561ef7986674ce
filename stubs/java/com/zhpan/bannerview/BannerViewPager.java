// Stand-in for zhpan's BannerViewPager: a ViewPager2 of banner pages that turns every 3 s while its lifecycle is resumed, and drives an IndicatorView.
package com.zhpan.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.IndicatorView;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout implements LifecycleEventObserver {
    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private static final long INTERVAL = 3000;
    private final ViewPager2 pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseBannerAdapter<T> adapter;
    private IndicatorView indicator;
    private int indicatorVisibility = View.VISIBLE;
    private int indicatorStyle;
    private int indicatorSlideMode;
    private int sliderGap = -1;
    private int sliderHeight = -1;
    private int normalWidth = -1;
    private int checkedWidth = -1;
    private Integer normalColor;
    private Integer checkedColor;
    private boolean running;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            // Here the last page wraps to the first with a smooth scroll back across every page;
            // the library loops by default through an enlarged item count, so it keeps scrolling
            // forward.
            if (count > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            handler.postDelayed(this, INTERVAL);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicator != null) indicator.onPageScrolled(position, positionOffset);
            }
        });
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        return this;
    }

    public BannerViewPager<T> setIndicatorVisibility(int visibility) {
        indicatorVisibility = visibility;
        return this;
    }

    public BannerViewPager<T> setIndicatorView(IndicatorView indicatorView) {
        indicator = indicatorView;
        return this;
    }

    public BannerViewPager<T> setIndicatorStyle(int style) {
        indicatorStyle = style;
        return this;
    }

    public BannerViewPager<T> setIndicatorSlideMode(int mode) {
        indicatorSlideMode = mode;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderGap(int gap) {
        sliderGap = gap;
        return this;
    }

    public BannerViewPager<T> setIndicatorHeight(int height) {
        sliderHeight = height;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderWidth(int normal, int checked) {
        normalWidth = normal;
        checkedWidth = checked;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normal, int checked) {
        normalColor = normal;
        checkedColor = checked;
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        // Called before setAdapter, the listener is dropped in this stub; the library keeps it and
        // hands it to the adapter later.
        if (adapter != null) adapter.pageClickListener = listener;
        return this;
    }

    /** Shows the pages of [data] from the first one on. */
    public void create(List<T> data) {
        if (adapter == null) throw new IllegalStateException("setAdapter before create");
        adapter.data.clear();
        if (data != null) adapter.data.addAll(data);
        pager.setAdapter(adapter);
        if (indicator != null) {
            indicator.setVisibility(indicatorVisibility);
            indicator.setStyle(indicatorStyle, indicatorSlideMode);
            if (sliderGap >= 0) indicator.setSliderGap(sliderGap);
            if (sliderHeight >= 0) indicator.setSliderHeight(sliderHeight);
            if (normalWidth >= 0) indicator.setSliderWidth(normalWidth, checkedWidth);
            if (normalColor != null) indicator.setSliderColor(normalColor, checkedColor);
            indicator.setPageSize(adapter.getItemCount());
        }
        startLoop();
    }

    public void startLoop() {
        if (running) return;
        running = true;
        handler.postDelayed(turn, INTERVAL);
    }

    public void stopLoop() {
        running = false;
        handler.removeCallbacks(turn);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            if (adapter != null && pager.getAdapter() != null) startLoop();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            stopLoop();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            stopLoop();
            owner.getLifecycle().removeObserver(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }
}
