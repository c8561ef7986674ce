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

/**
 * View references for R.layout.adapter_study. The root must be a LinearLayout with classHour,
 * ivImage, learnQuantity and tvName, all non-null.
 */
public final class AdapterStudyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView classHour;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView learnQuantity;

  @NonNull
  public final TextView tvName;

  private AdapterStudyBinding(@NonNull LinearLayout rootView, @NonNull TextView classHour, @NonNull ImageView ivImage, @NonNull TextView learnQuantity, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.classHour = classHour;
    this.ivImage = ivImage;
    this.learnQuantity = learnQuantity;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterStudyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only, and attaching by hand keeps root as the inflated view
    // for bind. attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.adapter_study, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterStudyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null leaves its id in id and skips the rest, so
    // each failure reports only one missing view.
    missingId: {
      id = R.id.classHour;
      TextView classHour = ViewBindings.findChildViewById(rootView, id);
      if (classHour == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.learnQuantity;
      TextView learnQuantity = ViewBindings.findChildViewById(rootView, id);
      if (learnQuantity == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a LinearLayout.
      return new AdapterStudyBinding((LinearLayout) rootView, classHour, ivImage, learnQuantity, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
