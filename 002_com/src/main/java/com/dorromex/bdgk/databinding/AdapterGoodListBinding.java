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

public final class AdapterGoodListBinding implements ViewBinding {
  /**
   * Same ids and types as AdapterGoldBinding, so bind accepts either layout's root. inflate always
   * uses R.layout.adapter_good_list.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView goodsPrice;

  @NonNull
  public final ImageView ivIamge;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  private AdapterGoodListBinding(@NonNull LinearLayout rootView, @NonNull TextView goodsPrice, @NonNull ImageView ivIamge, @NonNull TextView tvName, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.goodsPrice = goodsPrice;
    this.ivIamge = ivIamge;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterGoodListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterGoodListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attachToParent is true, so the returned view is never parent.
    // The add happens explicitly below.
    View root = inflater.inflate(R.layout.adapter_good_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterGoodListBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the failed lookup, and getResourceName turns it into the name shown in
    // the message.
    missingId: {
      id = R.id.goodsPrice;
      TextView goodsPrice = ViewBindings.findChildViewById(rootView, id);
      if (goodsPrice == null) {
        break missingId;
      }

      id = R.id.ivIamge;
      ImageView ivIamge = ViewBindings.findChildViewById(rootView, id);
      if (ivIamge == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed, so each @NonNull field holds a real view.
      return new AdapterGoodListBinding((LinearLayout) rootView, goodsPrice, ivIamge, tvName, tvPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
