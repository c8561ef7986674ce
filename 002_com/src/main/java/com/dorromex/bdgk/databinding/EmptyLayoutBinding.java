/*
 * Binds the empty_layout layout, giving typed access to a status text, an image and a BLTextView.
 * inflate delegates to bind, which resolves emptyStatusTextView, ivNoData and tvReLoad in that
 * order. It throws on the first ID it cannot find, so a returned instance always has all three
 * views. getRoot returns the LinearLayout that contains them.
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
import com.noober.background.view.BLTextView;

public final class EmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyStatusTextView;

  @NonNull
  public final ImageView ivNoData;

  @NonNull
  public final BLTextView tvReLoad;

  private EmptyLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyStatusTextView, @NonNull ImageView ivNoData,
      @NonNull BLTextView tvReLoad) {
    this.rootView = rootView;
    this.emptyStatusTextView = emptyStatusTextView;
    this.ivNoData = ivNoData;
    this.tvReLoad = tvReLoad;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends its layout parameters to the inflated root; attaching happens only below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search looks below rootView, so the root's own ID does not count as a match for a
      // child.
      id = R.id.emptyStatusTextView;
      TextView emptyStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStatusTextView == null) {
        break missingId;
      }

      id = R.id.ivNoData;
      ImageView ivNoData = ViewBindings.findChildViewById(rootView, id);
      if (ivNoData == null) {
        break missingId;
      }

      id = R.id.tvReLoad;
      BLTextView tvReLoad = ViewBindings.findChildViewById(rootView, id);
      if (tvReLoad == null) {
        break missingId;
      }

      // Casts rootView to LinearLayout; a different root type throws here, after all three lookups
      // have already succeeded.
      return new EmptyLayoutBinding((LinearLayout) rootView, emptyStatusTextView, ivNoData,
          tvReLoad);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
