package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * View references for R.layout.adapter_search_course. The root must be a LinearLayout and all
 * eight child views must exist, or bind throws.
 */
public final class AdapterSearchCourseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView rivImage;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvAllClassHours;

  @NonNull
  public final TextView tvStudyNum;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvVipPrice;

  @NonNull
  public final ImageView ivVipLogo;

  @NonNull
  public final TextView tvFreeCourse;

  private AdapterSearchCourseBinding(@NonNull LinearLayout rootView, @NonNull RoundedImageView rivImage, @NonNull TextView tvTitle, @NonNull TextView tvAllClassHours, @NonNull TextView tvStudyNum, @NonNull TextView tvPrice, @NonNull TextView tvVipPrice, @NonNull ImageView ivVipLogo, @NonNull TextView tvFreeCourse) {
    this.rootView = rootView;
    this.rivImage = rivImage;
    this.tvTitle = tvTitle;
    this.tvAllClassHours = tvAllClassHours;
    this.tvStudyNum = tvStudyNum;
    this.tvPrice = tvPrice;
    this.tvVipPrice = tvVipPrice;
    this.ivVipLogo = ivVipLogo;
    this.tvFreeCourse = tvFreeCourse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSearchCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSearchCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params from parent but keeps
    // the returned view as the inflated root, which bind needs. Attaching happens afterwards, and
    // a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_search_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSearchCourseBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null, leaving its id in id. For example, if
    // tvPrice and tvVipPrice are both absent, only tvPrice is reported.
    missingId: {
      id = R.id.rivImage;
      RoundedImageView rivImage = ViewBindings.findChildViewById(rootView, id);
      if (rivImage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvAllClassHours;
      TextView tvAllClassHours = ViewBindings.findChildViewById(rootView, id);
      if (tvAllClassHours == null) {
        break missingId;
      }

      id = R.id.tvStudyNum;
      TextView tvStudyNum = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyNum == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvVipPrice;
      TextView tvVipPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvVipPrice == null) {
        break missingId;
      }

      id = R.id.ivVipLogo;
      ImageView ivVipLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivVipLogo == null) {
        break missingId;
      }

      id = R.id.tvFreeCourse;
      TextView tvFreeCourse = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeCourse == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new AdapterSearchCourseBinding((LinearLayout) rootView, rivImage, tvTitle, tvAllClassHours, tvStudyNum, tvPrice, tvVipPrice, ivVipLogo, tvFreeCourse);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
