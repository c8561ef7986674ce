/*
 * An ImageView that keeps a width-to-height ratio by delegating to a RatioDelegate. The delegate's
 * update rewrites the measure specs in onMeasure before ImageView does its own measuring.
 */
package com.zj.zjsdkplug.internal.ratio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;
import android.widget.ImageView;

/**
 * Suppresses the lint check that asks custom image views to extend the AppCompat class.
 */
@SuppressLint("AppCompatCustomView")
public class RatioImageView extends ImageView implements RatioView {
  public final RatioDelegate<RatioImageView> ratioHelper = new RatioDelegate<>(this);

  public RatioImageView(Context context) {
    super(context);
  }

  @Override
  public void setRatio(@RatioMode int ratioMode, float aspectRatio) {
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
    // 0 is MODE_NONE, which is reported while the helper is not yet assigned.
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
