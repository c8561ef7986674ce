/*
 * Binds a LinearLayout list item made of a VIP logo image, a RoundedImageView and seven TextViews,
 * publishing each as a final field. inflate creates the layout without attaching it, optionally
 * adds it to the given parent, and passes it to bind. bind resolves the nine children one by one
 * in a fixed order and fails on the first absent id, so a binding object exists only when the
 * whole layout matches.
 */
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

public final class AdapterOnlineCourseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivVipLogo;

  @NonNull
  public final RoundedImageView rivImage;

  @NonNull
  public final TextView tvAllClassHours;

  @NonNull
  public final TextView tvFreeCourse;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvStudy;

  @NonNull
  public final TextView tvStudyNum;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVipPrice;

  /**
   * This is reachable only through bind, which guarantees that every argument is non-null.
   */
  private AdapterOnlineCourseBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivVipLogo,
      @NonNull RoundedImageView rivImage, @NonNull TextView tvAllClassHours,
      @NonNull TextView tvFreeCourse, @NonNull TextView tvPrice, @NonNull TextView tvStudy,
      @NonNull TextView tvStudyNum, @NonNull TextView tvTitle, @NonNull TextView tvVipPrice) {
    this.rootView = rootView;
    this.ivVipLogo = ivVipLogo;
    this.rivImage = rivImage;
    this.tvAllClassHours = tvAllClassHours;
    this.tvFreeCourse = tvFreeCourse;
    this.tvPrice = tvPrice;
    this.tvStudy = tvStudy;
    this.tvStudyNum = tvStudyNum;
    this.tvTitle = tvTitle;
    this.tvVipPrice = tvVipPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterOnlineCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterOnlineCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot false gives the root layout params suited to
    // that parent while leaving the add step to the caller's flag.
    View root = inflater.inflate(R.layout.adapter_online_course, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterOnlineCourseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block is the single exit for every failed lookup, and id always holds the last
    // id tried. If rivImage is found but tvAllClassHours is not, the error names tvAllClassHours
    // and tvStudy onward are never searched.
    missingId: {
      id = R.id.ivVipLogo;
      ImageView ivVipLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivVipLogo == null) {
        break missingId;
      }

      id = R.id.rivImage;
      RoundedImageView rivImage = ViewBindings.findChildViewById(rootView, id);
      if (rivImage == null) {
        break missingId;
      }

      id = R.id.tvAllClassHours;
      TextView tvAllClassHours = ViewBindings.findChildViewById(rootView, id);
      if (tvAllClassHours == null) {
        break missingId;
      }

      id = R.id.tvFreeCourse;
      TextView tvFreeCourse = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeCourse == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvStudy;
      TextView tvStudy = ViewBindings.findChildViewById(rootView, id);
      if (tvStudy == null) {
        break missingId;
      }

      id = R.id.tvStudyNum;
      TextView tvStudyNum = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyNum == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVipPrice;
      TextView tvVipPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvVipPrice == null) {
        break missingId;
      }

      // All nine lookups succeeded here, but the root cast still throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new AdapterOnlineCourseBinding((LinearLayout) rootView, ivVipLogo, rivImage,
          tvAllClassHours, tvFreeCourse, tvPrice, tvStudy, tvStudyNum, tvTitle, tvVipPrice);
    }
    // Converts the failing numeric id into its resource name so the exception text identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
