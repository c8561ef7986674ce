/*
 * Binds the fragment_bank_tab1 layout, rooted in a LinearLayout, to its two RecyclerViews rvList
 * and rvList2. Both inflate overloads end in bind, which checks each required child and throws if
 * one is absent, so a returned binding always holds non-null views.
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

public final class FragmentBankTab1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final RecyclerView rvList2;

  private FragmentBankTab1Binding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvList, @NonNull RecyclerView rvList2) {
    this.rootView = rootView;
    this.rvList = rvList;
    this.rvList2 = rvList2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBankTab1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBankTab1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the view is attached afterwards by addView so that the
    // result stays the layout root rather than parent.
    View root = inflater.inflate(R.layout.fragment_bank_tab1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBankTab1Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order, rvList then rvList2; if both are missing, the exception reports
    // rvList, since the break happens at the first null.
    missingId: {
      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, R.id.rvList);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.rvList2;
      RecyclerView rvList2 = ViewBindings.findChildViewById(rootView, R.id.rvList2);
      if (rvList2 == null) {
        break missingId;
      }

      return new FragmentBankTab1Binding((LinearLayout) rootView, rvList, rvList2);
    }
    // getResourceName turns the int ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
