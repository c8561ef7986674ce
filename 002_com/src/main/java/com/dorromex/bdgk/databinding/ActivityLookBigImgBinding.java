/*
 * Binds the activity_look_big_img layout: a RelativeLayout root holding an ImageView and an
 * androidx.viewpager ViewPager, not ViewPager2. inflate passes the new root to bind, which checks
 * both children and then builds the instance.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dorromex.bdgk.R;

public final class ActivityLookBigImgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from the layout id iv_finish; the snake_case id maps to this camelCase field.
   */
  @NonNull
  public final ImageView ivFinish;

  @NonNull
  public final ViewPager vpView;

  private ActivityLookBigImgBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivFinish,
      @NonNull ViewPager vpView) {
    this.rootView = rootView;
    this.ivFinish = ivFinish;
    this.vpView = vpView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLookBigImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, since addView runs on it after inflation.
   */
  @NonNull
  public static ActivityLookBigImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_look_big_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLookBigImgBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    missingId: {
      id = R.id.iv_finish;
      ImageView ivFinish = ViewBindings.findChildViewById(rootView, id);
      if (ivFinish == null) {
        break missingId;
      }

      // The id is vp_view, so a failure message names vp_view rather than the field name vpView.
      id = R.id.vp_view;
      ViewPager vpView = ViewBindings.findChildViewById(rootView, id);
      if (vpView == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout.
      return new ActivityLookBigImgBinding((RelativeLayout) rootView, ivFinish, vpView);
    }
    // Example: with iv_finish present and vp_view absent, id is R.id.vp_view and the message ends
    // with its name in package:id/vp_view form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
