/*
 * Gives the activity_virtual_textbook_confirm_order layout a typed wrapper holding its top bar,
 * pay button, image and three text fields. inflate builds the view tree and hands the root to
 * bind. bind checks the six IDs in the order they are declared, wraps the top bar in its own
 * ViewTopbarBinding, and either returns a complete instance around a LinearLayout root or throws
 * for the first missing ID.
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.noober.background.view.BLButton;

/**
 * 确认订单页
 *
 */
public final class ActivityVirtualTextbookConfirmOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final BLButton btnPay;

  @NonNull
  public final RoundedImageView rivImage;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTotalMoney;

  private ActivityVirtualTextbookConfirmOrderBinding(@NonNull LinearLayout rootView,
      @NonNull ViewTopbarBinding appBar, @NonNull BLButton btnPay,
      @NonNull RoundedImageView rivImage, @NonNull TextView tvPrice, @NonNull TextView tvTitle1,
      @NonNull TextView tvTotalMoney) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnPay = btnPay;
    this.rivImage = rivImage;
    this.tvPrice = tvPrice;
    this.tvTitle1 = tvTitle1;
    this.tvTotalMoney = tvTotalMoney;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVirtualTextbookConfirmOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVirtualTextbookConfirmOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is never done by the inflater; the optional addView below does it, so parent only
    // shapes layout parameters here.
    View root = inflater.inflate(R.layout.activity_virtual_textbook_confirm_order, parent, false);
    // If this is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVirtualTextbookConfirmOrderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The top bar is found as a plain View and bound right away, so its binding exists before
      // btnPay and the later views are looked up.
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      // id is reassigned before each lookup; if btnPay and tvTotalMoney were both absent, the
      // break after btnPay leaves id at R.id.btnPay and only that name is reported.
      id = R.id.btnPay;
      BLButton btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.rivImage;
      RoundedImageView rivImage = ViewBindings.findChildViewById(rootView, id);
      if (rivImage == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvTitle1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tvTotalMoney;
      TextView tvTotalMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalMoney == null) {
        break missingId;
      }

      // The cast to LinearLayout fails with ClassCastException for any other root type, after all
      // six lookups have passed.
      return new ActivityVirtualTextbookConfirmOrderBinding((LinearLayout) rootView, binding_appBar,
          btnPay, rivImage, tvPrice, tvTitle1, tvTotalMoney);
    }
    // Reached only through a break, when id holds the ID of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
