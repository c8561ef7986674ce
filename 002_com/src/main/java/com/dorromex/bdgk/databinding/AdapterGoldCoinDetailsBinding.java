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

public final class AdapterGoldCoinDetailsBinding implements ViewBinding {
  /**
   * Four text columns for one gold-coin record. All are required and typed TextView.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAfter;

  @NonNull
  public final TextView tvCreatetime;

  @NonNull
  public final TextView tvGoldcoins;

  @NonNull
  public final TextView tvMemo;

  private AdapterGoldCoinDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAfter, @NonNull TextView tvCreatetime, @NonNull TextView tvGoldcoins, @NonNull TextView tvMemo) {
    this.rootView = rootView;
    this.tvAfter = tvAfter;
    this.tvCreatetime = tvCreatetime;
    this.tvGoldcoins = tvGoldcoins;
    this.tvMemo = tvMemo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterGoldCoinDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is created with no layout params. It receives them only when it is
    // later added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterGoldCoinDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_gold_coin_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterGoldCoinDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If tvAfter is missing, none of the other three are searched and the exception names
      // tvAfter.
      id = R.id.tvAfter;
      TextView tvAfter = ViewBindings.findChildViewById(rootView, id);
      if (tvAfter == null) {
        break missingId;
      }

      id = R.id.tvCreatetime;
      TextView tvCreatetime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatetime == null) {
        break missingId;
      }

      id = R.id.tvGoldcoins;
      TextView tvGoldcoins = ViewBindings.findChildViewById(rootView, id);
      if (tvGoldcoins == null) {
        break missingId;
      }

      id = R.id.tvMemo;
      TextView tvMemo = ViewBindings.findChildViewById(rootView, id);
      if (tvMemo == null) {
        break missingId;
      }

      // The four TextViews share a type, so a reordered argument list would compile and bind the
      // wrong fields.
      return new AdapterGoldCoinDetailsBinding((LinearLayout) rootView, tvAfter, tvCreatetime, tvGoldcoins, tvMemo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full name in package:type/entry form, which is appended to the
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
