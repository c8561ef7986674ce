/*
 * Wraps the fragment_rule layout, a LinearLayout root with one required TextView, wbWeb. With only
 * one view to find, bind checks it directly instead of using a labelled block. It throws at once
 * when wbWeb is absent, and otherwise builds the binding from the cast root.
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

public final class FragmentRuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView wbWeb;

  private FragmentRuleBinding(@NonNull LinearLayout rootView, @NonNull TextView wbWeb) {
    this.rootView = rootView;
    this.wbWeb = wbWeb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so bind gets this layout's root. When attachToParent is true the
    // root is added to parent afterwards, so parent must not be null.
    View root = inflater.inflate(R.layout.fragment_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRuleBinding bind(@NonNull View rootView) {
    TextView wbWeb = ViewBindings.findChildViewById(rootView, R.id.wbWeb);
    if (wbWeb == null) {
      String missingId = rootView.getResources().getResourceName(R.id.wbWeb);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentRuleBinding((LinearLayout) rootView, wbWeb);
  }
}
