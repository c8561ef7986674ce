package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;

/**
 * View references for R.layout.item_adr: a LinearLayout root with TextView tvFlag and RecyclerView
 * rvList, both required.
 */
public final class ItemAdrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFlag;

  @NonNull
  public final RecyclerView rvList;

  private ItemAdrBinding(@NonNull LinearLayout rootView, @NonNull TextView tvFlag, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.tvFlag = tvFlag;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate unattached so the inflater returns the new root rather than parent, then attach on
    // request. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_adr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdrBinding bind(@NonNull View rootView) {
    int id;
    // tvFlag is looked up first, so when both views are missing only tvFlag appears in the
    // message.
    missingId: {
      id = R.id.tvFlag;
      TextView tvFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvFlag == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException.
      return new ItemAdrBinding((LinearLayout) rootView, tvFlag, rvList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
