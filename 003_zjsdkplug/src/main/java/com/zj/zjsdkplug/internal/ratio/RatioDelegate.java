/*
 * Keeps a view's measured size at a width-to-height ratio by rewriting one of its two measure
 * specs before the view measures itself. resolveMode picks the axis that drives the size, and
 * update derives the other axis as an EXACTLY spec. setRatio stores the new values and requests a
 * layout, so the next measure pass applies them.
 */
package com.zj.zjsdkplug.internal.ratio;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

/**
 * 描述：按宽高比修正目标 View 的测量规格
 */

public class RatioDelegate<TARGET extends View & RatioView> {
  public final TARGET view;
  @RatioMode
  public int ratioMode; // 当ratioMode==MODE_NONE, 根据 LayoutParams 自动决定 [WIDTH] 还是 [HEIGHT] 应用比例
  public float aspectRatio;// 0:无效 >0 宽高比('宽/高')

  public RatioDelegate(TARGET view) {
    this.view = view;
  }

  @RatioMode
  public final int resolveMode(ViewGroup.LayoutParams lp) {
    int mode = ratioMode;
    if (mode == RatioMode.MODE_NONE) {
      // Width takes priority. If neither the width nor the height is fixed or MATCH_PARENT, the
      // mode stays MODE_NONE and update changes nothing.
      if (lp.width > 0 || lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
        mode = RatioMode.MODE_WIDTH;
      } else if (lp.height > 0 || lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
        mode = RatioMode.MODE_HEIGHT;
      }
    }
    return mode;
  }

  public Pair<Integer, Integer> update(int widthMeasureSpec, int heightMeasureSpec) {
    // Padding is removed before the ratio is applied and added back afterwards, so the ratio holds
    // for the content area.
    final int mode = resolveMode(view.getLayoutParams());
    final int widthByPadding = view.getPaddingLeft() + view.getPaddingRight(); // 宽度上的内边距和
    final int heightByPadding = view.getPaddingTop() + view.getPaddingBottom(); // 高度上的内边距
    if (mode == RatioMode.MODE_WIDTH) {
      // 按宽度和比例算出内容高度, 加上内边距得到View的高度
      int width = View.MeasureSpec.getSize(widthMeasureSpec);
      float height = 0;
      if (aspectRatio > 0) {
        // Example: width 300, horizontal padding 20, vertical padding 10 and ratio 2 give
        // (300-20)/2+10 = 150, rounded into an EXACTLY spec of 150. Only the size of the incoming
        // spec is used, not its mode.
        height = (width - widthByPadding) / aspectRatio + heightByPadding;
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.round(height), View.MeasureSpec.EXACTLY);
      }
    } else if (mode == RatioMode.MODE_HEIGHT) {
      int height = View.MeasureSpec.getSize(heightMeasureSpec);
      float width = 0;
      if (aspectRatio > 0) {
        // Example: height 200, vertical padding 0, horizontal padding 8 and ratio 1.5 give
        // 200*1.5+8 = 308.
        width = (height - heightByPadding) * aspectRatio + widthByPadding;
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.round(width), View.MeasureSpec.EXACTLY);
      }
    }
    // With a ratio of 0 or less, or a resolved mode of MODE_NONE, both specs come back unchanged.
    return new Pair<Integer, Integer>(widthMeasureSpec, heightMeasureSpec);
  }

  public final void requestLayout() {
    view.requestLayout();
  }

  public void setRatio(@RatioMode int ratioMode, float aspectRatio) {
    this.ratioMode = ratioMode;
    this.aspectRatio = aspectRatio;
    view.requestLayout();
  }
}
