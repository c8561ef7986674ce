/*
 * Wraps the adapter_recommend_course layout in a holder with a LinearLayout root and nine required
 * children: the ivVipLogo ImageView, the rivImage RoundedImageView, and the TextViews
 * tvAllClassHours, tvFreeCourse, tvPrice, tvStudy, tvStudyNum, tvTitle and tvVipPrice. Either
 * inflate overload builds the tree and passes it to bind, which locates all nine in a fixed order
 * and only then calls the private constructor; a single missing child makes bind throw, so callers
 * never see a partly filled holder.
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

public final class AdapterRecommendCourseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * ImageView rather than RoundedImageView: findChildViewById returns whatever type the assignment
   * expects, so if the layout puts a different view class under this id, bind throws
   * ClassCastException instead of NullPointerException.
   */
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

  private AdapterRecommendCourseBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivVipLogo, @NonNull RoundedImageView rivImage,
      @NonNull TextView tvAllClassHours, @NonNull TextView tvFreeCourse, @NonNull TextView tvPrice,
      @NonNull TextView tvStudy, @NonNull TextView tvStudyNum, @NonNull TextView tvTitle,
      @NonNull TextView tvVipPrice) {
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
  public static AdapterRecommendCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root carries no layout parameters from a container
    // and must be added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterRecommendCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false while passing parent keeps layout parameters but defers
    // attaching to the addView call, which throws NullPointerException if parent is null and
    // attaching was requested.
    View root = inflater.inflate(R.layout.adapter_recommend_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterRecommendCourseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The nine lookups run ivVipLogo, rivImage, tvAllClassHours, tvFreeCourse, tvPrice, tvStudy,
    // tvStudyNum, tvTitle, tvVipPrice; each sets id first, so if tvPrice and tvVipPrice are both
    // missing, the break happens at the fifth lookup and the message names tvPrice.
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

      // Reached only when all nine lookups returned non-null; the cast still throws
      // ClassCastException if the root is not a LinearLayout.
      return new AdapterRecommendCourseBinding((LinearLayout) rootView, ivVipLogo, rivImage,
          tvAllClassHours, tvFreeCourse, tvPrice, tvStudy, tvStudyNum, tvTitle, tvVipPrice);
    }
    // Converts the id of the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
