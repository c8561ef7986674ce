/*
 * Builds the typed view holder for adapter_read_record: a LinearLayout root with the rivImage
 * RoundedImageView and the tvReadProgress, tvStartReadTime and tvTitle TextViews. inflate creates
 * the tree from the layout resource and delegates to bind; bind may also be called directly on a
 * view inflated elsewhere, and either way it checks all four children before the private
 * constructor stores them.
 */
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

public final class AdapterReadRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView rivImage;

  @NonNull
  public final TextView tvReadProgress;

  @NonNull
  public final TextView tvStartReadTime;

  @NonNull
  public final TextView tvTitle;

  private AdapterReadRecordBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView rivImage, @NonNull TextView tvReadProgress,
      @NonNull TextView tvStartReadTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rivImage = rivImage;
    this.tvReadProgress = tvReadProgress;
    this.tvStartReadTime = tvStartReadTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterReadRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterReadRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here while still handing over parent lets the inflater apply the parent's
    // layout parameters without attaching; the explicit addView then attaches only when asked, and
    // it needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_read_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterReadRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block is left by break at the first missing child, skipping the constructor
    // call; lookups run rivImage, tvReadProgress, tvStartReadTime, tvTitle, so a layout lacking
    // only tvTitle passes three checks and reports tvTitle.
    missingId: {
      id = R.id.rivImage;
      RoundedImageView rivImage = ViewBindings.findChildViewById(rootView, id);
      if (rivImage == null) {
        break missingId;
      }

      id = R.id.tvReadProgress;
      TextView tvReadProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvReadProgress == null) {
        break missingId;
      }

      id = R.id.tvStartReadTime;
      TextView tvStartReadTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartReadTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new AdapterReadRecordBinding((LinearLayout) rootView, rivImage, tvReadProgress,
          tvStartReadTime, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
