package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;

/**
 * Binding for R.layout.adapter_sign2, which has no id'd children, so it only exposes the root.
 */
public final class AdapterSign2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AdapterSign2Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSign2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSign2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_sign2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSign2Binding bind(@NonNull View rootView) {
    // No lookups happen here, so the only check is the cast: a root that is not a LinearLayout
    // throws ClassCastException.
    return new AdapterSign2Binding((LinearLayout) rootView);
  }
}
