/*
 * A FrameLayout whose size follows a ratio. setRatio and both getters go through its
 * RatioDelegate, and onMeasure lets the delegate replace one measure spec before FrameLayout
 * measures itself and its children.
 */
package com.zj.zjsdkplug.internal.ratio;

import android.content.Context;
import android.util.Pair;
import android.widget.FrameLayout;

public class RatioFrameLayout extends FrameLayout implements RatioView {
  public final RatioDelegate<RatioFrameLayout> ratioHelper = new RatioDelegate<>(this);

  public RatioFrameLayout(Context context) {
    super(context);
  }

  @Override
  public void setRatio(@RatioMode int ratioMode, float aspectRatio) {
    // Field initializers run after the superclass constructor, so these null checks cover calls
    // made while that constructor is still running.
    if (ratioHelper != null) {
      ratioHelper.setRatio(ratioMode, aspectRatio);
    }
  }

  @Override
  public final float getAspectRatio() {
    return ratioHelper != null ? ratioHelper.aspectRatio : 0;
  }

  @Override
  @RatioMode
  public final int getRatioMode() {
    return ratioHelper != null ? ratioHelper.ratioMode : 0;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (ratioHelper != null) {
      Pair<Integer, Integer> pair = ratioHelper.update(widthMeasureSpec, heightMeasureSpec);
      widthMeasureSpec = pair.first;
      heightMeasureSpec = pair.second;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
