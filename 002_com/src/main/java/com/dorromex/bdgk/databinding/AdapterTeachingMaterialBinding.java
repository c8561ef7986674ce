package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binding for R.layout.adapter_teaching_material.
 */
public final class AdapterTeachingMaterialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView rivImage;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout llFileType;

  @NonNull
  public final TextView tvFileType;

  @NonNull
  public final TextView tvPrice;

  private AdapterTeachingMaterialBinding(@NonNull LinearLayout rootView, @NonNull RoundedImageView rivImage, @NonNull TextView tvStatus, @NonNull TextView tvTitle, @NonNull LinearLayout llFileType, @NonNull TextView tvFileType, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.rivImage = rivImage;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
    this.llFileType = llFileType;
    this.tvFileType = tvFileType;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterTeachingMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterTeachingMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens after inflation so root stays the inflated view, and parent only provides
    // layout params. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_teaching_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterTeachingMaterialBinding bind(@NonNull View rootView) {
    int id;
    // The first of the six lookups to return null leaves its id in id and jumps to the throw, so
    // the message names only that view.
    missingId: {
      id = R.id.rivImage;
      RoundedImageView rivImage = ViewBindings.findChildViewById(rootView, id);
      if (rivImage == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // llFileType and tvFileType are each looked up from the root, so tvFileType is found
      // wherever it sits under the root, not only inside llFileType.
      id = R.id.llFileType;
      LinearLayout llFileType = ViewBindings.findChildViewById(rootView, id);
      if (llFileType == null) {
        break missingId;
      }

      id = R.id.tvFileType;
      TextView tvFileType = ViewBindings.findChildViewById(rootView, id);
      if (tvFileType == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException.
      return new AdapterTeachingMaterialBinding((LinearLayout) rootView, rivImage, tvStatus, tvTitle, llFileType, tvFileType, tvPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
