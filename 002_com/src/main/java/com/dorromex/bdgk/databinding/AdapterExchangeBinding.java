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

public final class AdapterExchangeBinding implements ViewBinding {
  /**
   * Binds the goods image, name, order status and price for one exchange row. All four views are
   * required.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView goodsImg;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView orderStatus;

  @NonNull
  public final TextView tvPrice;

  private AdapterExchangeBinding(@NonNull LinearLayout rootView, @NonNull ImageView goodsImg, @NonNull TextView goodsName, @NonNull TextView orderStatus, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.goodsImg = goodsImg;
    this.goodsName = goodsName;
    this.orderStatus = orderStatus;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so nothing is attached and the root has no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_exchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterExchangeBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that after a break it identifies the lookup that
    // failed. goodsImg is reported when it and all later views are absent.
    missingId: {
      id = R.id.goodsImg;
      ImageView goodsImg = ViewBindings.findChildViewById(rootView, id);
      if (goodsImg == null) {
        break missingId;
      }

      id = R.id.goodsName;
      TextView goodsName = ViewBindings.findChildViewById(rootView, id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.orderStatus;
      TextView orderStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Swapping two TextViews here would
      // still compile, yet bind the wrong views.
      return new AdapterExchangeBinding((LinearLayout) rootView, goodsImg, goodsName, orderStatus, tvPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
