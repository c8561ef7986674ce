/*
 * Wraps a list-item layout rooted in a LinearLayout that exposes no child views, so callers reach
 * the layout only through getRoot().
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorromex.bdgk.R;

public final class AdapterLearningMaterialsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AdapterLearningMaterialsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLearningMaterialsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLearningMaterialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater size the root from the parent's
    // layout params without adding it, and adding happens below only on request.
    View root = inflater.inflate(R.layout.adapter_learning_materials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLearningMaterialsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No children are looked up, so only the cast checks the layout, throwing ClassCastException
    // if the root is not a LinearLayout.
    return new AdapterLearningMaterialsBinding((LinearLayout) rootView);
  }
}
