/*
 * Binds the empty_layout_top layout, with fields named and typed the same as those of the
 * empty_layout binding but from a separate resource. bind finds emptyStatusTextView, ivNoData and
 * tvReLoad by ID in turn. It stops at the first one missing and throws a NullPointerException with
 * that ID's resource name. A returned instance holds non-null references to all three.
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

public final class EmptyLayoutTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyStatusTextView;

  @NonNull
  public final ImageView ivNoData;

  @NonNull
  public final BLTextView tvReLoad;

  private EmptyLayoutTopBinding(@NonNull LinearLayout rootView,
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
  public static EmptyLayoutTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyLayoutTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Both overloads end here; the one-argument form passes a null parent and false, so the root
    // stays detached.
    View root = inflater.inflate(R.layout.empty_layout_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyLayoutTopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id tracks the lookup in progress; leaving the block with break keeps it pointing at the
      // view that was not found.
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

      return new EmptyLayoutTopBinding((LinearLayout) rootView, emptyStatusTextView, ivNoData,
          tvReLoad);
    }
    // The ID is turned into a resource name, for example com.dorromex.bdgk:id/ivNoData if that
    // view were missing, and added to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
