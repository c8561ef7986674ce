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
 * Binding for R.layout.adapter_course_right.
 */
public final class AdapterCourseRightBinding implements ViewBinding {
  /**
   * Each row holds eight child views and bind requires all of them. A layout variant missing any
   * one, such as ivVipLogo, throws rather than leaving that field null.
   */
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
  public final TextView tvFreeCourse;

  @NonNull
  public final ImageView ivVipLogo;

  private AdapterCourseRightBinding(@NonNull LinearLayout rootView, @NonNull RoundedImageView rivImage, @NonNull TextView tvTitle, @NonNull TextView tvAllClassHours, @NonNull TextView tvStudyNum, @NonNull TextView tvPrice, @NonNull TextView tvVipPrice, @NonNull TextView tvFreeCourse, @NonNull ImageView ivVipLogo) {
    this.rootView = rootView;
    this.rivImage = rivImage;
    this.tvTitle = tvTitle;
    this.tvAllClassHours = tvAllClassHours;
    this.tvStudyNum = tvStudyNum;
    this.tvPrice = tvPrice;
    this.tvVipPrice = tvVipPrice;
    this.tvFreeCourse = tvFreeCourse;
    this.ivVipLogo = ivVipLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCourseRightBinding inflate(@NonNull LayoutInflater inflater) {
    // Rows inflated here have no parent, so the root's layout_ attributes are dropped. The
    // three-argument form with a parent keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCourseRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false suits containers that add children themselves, such as a RecyclerView.
    // True makes this method add the row immediately.
    View root = inflater.inflate(R.layout.adapter_course_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCourseRightBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for the error. With both tvPrice and tvVipPrice absent, the message names
    // tvPrice because it is checked first.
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

      id = R.id.tvFreeCourse;
      TextView tvFreeCourse = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeCourse == null) {
        break missingId;
      }

      id = R.id.ivVipLogo;
      ImageView ivVipLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivVipLogo == null) {
        break missingId;
      }

      // The cast happens last, so a root that is not a LinearLayout is reported only after every
      // child id has resolved.
      return new AdapterCourseRightBinding((LinearLayout) rootView, rivImage, tvTitle, tvAllClassHours, tvStudyNum, tvPrice, tvVipPrice, tvFreeCourse, ivVipLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
