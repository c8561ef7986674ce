// Stand-in for zhpan's IndicatorView: one rounded slider a page, the current one wider and in the checked colour, following the pager's scroll.
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int pageSize;
    private int current;
    private float offset;
    private float density = getResources().getDisplayMetrics().density;
    private int gap = Math.round(4 * density);
    private int sliderHeight = Math.round(4 * density);
    private int normalWidth = Math.round(4 * density);
    private int checkedWidth = Math.round(10 * density);
    private int normalColor = 0x88FFFFFF;
    private int checkedColor = 0xFFFFFFFF;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both arguments are ignored in this stub; the library's IndicatorView draws circle, dash or
     * round-rect sliders by style and animates them by slide mode.
     */
    public void setStyle(int style, int slideMode) {
        // One look here: rounded sliders that grow and colour as the page comes in.
    }

    public void setSliderGap(int gap) {
        this.gap = gap;
        requestLayout();
    }

    public void setSliderHeight(int height) {
        sliderHeight = height;
        requestLayout();
    }

    public void setSliderWidth(int normal, int checked) {
        normalWidth = normal;
        checkedWidth = checked;
        requestLayout();
    }

    public void setSliderColor(int normal, int checked) {
        normalColor = normal;
        checkedColor = checked;
        invalidate();
    }

    public void setPageSize(int size) {
        pageSize = size;
        current = 0;
        offset = 0;
        requestLayout();
    }

    public void onPageScrolled(int position, float positionOffset) {
        current = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = pageSize == 0 ? 0 : checkedWidth + (pageSize - 1) * (normalWidth + gap);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(sliderHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getPaddingLeft();
        float top = getPaddingTop();
        float radius = sliderHeight / 2f;
        for (int i = 0; i < pageSize; i++) {
            // The current slider shrinks and the next one grows as the pager scrolls towards it.
            float share = i == current ? 1 - offset : i == (current + 1) % pageSize ? offset : 0;
            float width = normalWidth + (checkedWidth - normalWidth) * share;
            paint.setColor(share >= 0.5f ? checkedColor : normalColor);
            rect.set(x, top, x + width, top + sliderHeight);
            canvas.drawRoundRect(rect, radius, radius, paint);
            x += width + gap;
        }
    }
}
