/*
 * Wraps a list-item layout whose root view is a single RoundedImageView, exposed both as getRoot()
 * and as rivImage. bind does no child lookup and only null-checks and casts the root.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorromex.bdgk.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class AdapterOrganizationTrainingCourseBinding implements ViewBinding {
  @NonNull
  private final RoundedImageView rootView;

  @NonNull
  public final RoundedImageView rivImage;

  private AdapterOrganizationTrainingCourseBinding(@NonNull RoundedImageView rootView,
      @NonNull RoundedImageView rivImage) {
    this.rootView = rootView;
    this.rivImage = rivImage;
  }

  @Override
  @NonNull
  public RoundedImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterOrganizationTrainingCourseBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterOrganizationTrainingCourseBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_organization_training_course, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which requires a non-null parent, since inflation
      // itself never attaches.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterOrganizationTrainingCourseBinding bind(@NonNull View rootView) {
    // The explicit check stops a null argument before the cast and reports it by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rivImage and rootView refer to the same view, and any other root type fails the cast with
    // ClassCastException.
    RoundedImageView rivImage = (RoundedImageView) rootView;

    return new AdapterOrganizationTrainingCourseBinding((RoundedImageView) rootView, rivImage);
  }
}
