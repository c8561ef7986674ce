/*
 * Binds the activity_interest_choose layout, a LinearLayout root with a BLButton, a RecyclerView
 * and a BLTextView, to public final fields. There is no included layout here, so bind makes only
 * three flat lookups under the root before constructing the instance. The inflate overloads just
 * create the tree and reuse bind.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.noober.background.view.BLButton;
import com.noober.background.view.BLTextView;

public final class ActivityInterestChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLButton btnConfirm;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final BLTextView tvSkip;

  /**
   * The constructor is private, so the only way to get an instance is through bind, which passes
   * in views it has already found.
   */
  private ActivityInterestChooseBinding(@NonNull LinearLayout rootView,
      @NonNull BLButton btnConfirm, @NonNull RecyclerView recyclerView,
      @NonNull BLTextView tvSkip) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.recyclerView = recyclerView;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root handed to bind, typed as LinearLayout rather than View.
    return rootView;
  }

  @NonNull
  public static ActivityInterestChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInterestChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_interest_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a lookup failure leaves the new root already attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityInterestChooseBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.btnConfirm;
      BLButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      BLTextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      return new ActivityInterestChooseBinding((LinearLayout) rootView, btnConfirm, recyclerView,
          tvSkip);
    }
    // If only tvSkip is missing, the first two lookups succeed, id is R.id.tvSkip at the break,
    // and the message names tvSkip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
