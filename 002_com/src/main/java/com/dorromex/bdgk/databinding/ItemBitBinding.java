package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;

/**
 * Holds the views of R.layout.item_bit (one page thumbnail); the root itself is llG.
 */
public final class ItemBitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final LinearLayout llG;

  private ItemBitBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImage,
      @NonNull LinearLayout llG) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.llG = llG;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. It is attached just when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_bit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBitBinding bind(@NonNull View rootView) {
    // ivImage is the only child looked up, so it throws directly instead of using a labelled
    // block.
    int id = R.id.ivImage;
    ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
    if (ivImage == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }
    // llG is the root itself rather than a looked-up child, so it can never be missing. It and
    // getRoot() are always the same view.
    LinearLayout llG = (LinearLayout) rootView;
    return new ItemBitBinding((LinearLayout) rootView, ivImage, llG);
  }
}
