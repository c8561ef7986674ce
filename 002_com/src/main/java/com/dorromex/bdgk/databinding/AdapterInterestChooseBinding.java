/*
 * Wraps a list-item layout whose root view is itself a BLCheckBox, so the binding exposes that one
 * checkbox twice, as getRoot() and as cbInterest. Both inflate overloads produce the view and hand
 * it to bind, which casts the root instead of searching for children.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorromex.bdgk.R;
import com.noober.background.view.BLCheckBox;

public final class AdapterInterestChooseBinding implements ViewBinding {
  @NonNull
  private final BLCheckBox rootView;

  @NonNull
  public final BLCheckBox cbInterest;

  private AdapterInterestChooseBinding(@NonNull BLCheckBox rootView,
      @NonNull BLCheckBox cbInterest) {
    this.rootView = rootView;
    this.cbInterest = cbInterest;
  }

  @Override
  @NonNull
  public BLCheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterInterestChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterInterestChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_interest_choose, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, because the inflater was told
      // not to attach and the view is added here instead.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterInterestChooseBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is the same object as the root, and a root of any other type fails this cast with
    // ClassCastException.
    BLCheckBox cbInterest = (BLCheckBox) rootView;

    return new AdapterInterestChooseBinding((BLCheckBox) rootView, cbInterest);
  }
}
