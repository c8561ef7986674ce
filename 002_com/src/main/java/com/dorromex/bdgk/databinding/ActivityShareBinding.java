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
import com.dorromex.bdgk.databinding.ViewTopbarBinding;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Views of R.layout.activity_share. Every field is non-null: bind fails unless all five views are
 * present.
 */
public final class ActivityShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final RoundedImageView rivImage;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvWx;

  @NonNull
  public final TextView tvPyq;

  private ActivityShareBinding(@NonNull LinearLayout rootView, @NonNull ViewTopbarBinding appBar, @NonNull RoundedImageView rivImage, @NonNull TextView tvName, @NonNull TextView tvWx, @NonNull TextView tvPyq) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.rivImage = rivImage;
    this.tvName = tvName;
    this.tvWx = tvWx;
    this.tvPyq = tvPyq;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false, then adding the view, keeps root as the layout's own root for
    // bind. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // appBar is an included layout and gets its own binding.
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.rivImage;
      RoundedImageView rivImage = ViewBindings.findChildViewById(rootView, id);
      if (rivImage == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvWx;
      TextView tvWx = ViewBindings.findChildViewById(rootView, id);
      if (tvWx == null) {
        break missingId;
      }

      id = R.id.tvPyq;
      TextView tvPyq = ViewBindings.findChildViewById(rootView, id);
      if (tvPyq == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws.
      return new ActivityShareBinding((LinearLayout) rootView, binding_appBar, rivImage, tvName, tvWx, tvPyq);
    }
    // The resource name of the missing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
