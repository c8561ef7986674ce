/*
 * Holds typed references to the views of the activity_material_teaching_material_confirm_order
 * layout. The layout's LinearLayout root holds an included bar, a BLTextView, a LinearLayout, a
 * RoundedImageView and nine TextViews. Both inflate overloads end in bind, which resolves each
 * view by id in a fixed order and throws at the first one absent. The included bar is exposed as a
 * nested ViewTopbarBinding rather than a raw view. Callers reach its children through appBar, and
 * reach the whole screen through getRoot.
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
import com.noober.background.view.BLTextView;

public final class ActivityMaterialTeachingMaterialConfirmOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A binding object, not a widget, built by handing the found appBar view to
   * ViewTopbarBinding.bind.
   */
  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final BLTextView btnPay;

  @NonNull
  public final LinearLayout llAddress;

  @NonNull
  public final RoundedImageView rivImage;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvChooseAddress;

  @NonNull
  public final TextView tvChooseOtherAddress;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOrganization;

  @NonNull
  public final TextView tvPayMoney;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle1;

  /**
   * Private, so instances come only from bind, after each argument has been checked for null.
   */
  private ActivityMaterialTeachingMaterialConfirmOrderBinding(@NonNull LinearLayout rootView,
      @NonNull ViewTopbarBinding appBar, @NonNull BLTextView btnPay,
      @NonNull LinearLayout llAddress, @NonNull RoundedImageView rivImage,
      @NonNull TextView tvAddress, @NonNull TextView tvChooseAddress,
      @NonNull TextView tvChooseOtherAddress, @NonNull TextView tvName,
      @NonNull TextView tvOrganization, @NonNull TextView tvPayMoney, @NonNull TextView tvPhone,
      @NonNull TextView tvPrice, @NonNull TextView tvTitle1) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnPay = btnPay;
    this.llAddress = llAddress;
    this.rivImage = rivImage;
    this.tvAddress = tvAddress;
    this.tvChooseAddress = tvChooseAddress;
    this.tvChooseOtherAddress = tvChooseOtherAddress;
    this.tvName = tvName;
    this.tvOrganization = tvOrganization;
    this.tvPayMoney = tvPayMoney;
    this.tvPhone = tvPhone;
    this.tvPrice = tvPrice;
    this.tvTitle1 = tvTitle1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaterialTeachingMaterialConfirmOrderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root gets no container layout params and is not attached; the caller
    // adds getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaterialTeachingMaterialConfirmOrderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root for bind. Attaching
    // is done by the explicit addView below instead.
    View root = inflater.inflate(R.layout.activity_material_teaching_material_confirm_order, parent, false);
    // true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaterialTeachingMaterialConfirmOrderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is assigned before every lookup, so after an early break it still names the view that
      // was not found.
      id = R.id.appBar;
      // Looked up as a plain View because the field stores a binding rather than the view itself.
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Runs right after the appBar null check and before the other twelve lookups.
      // ViewTopbarBinding.bind is therefore called even when a later view turns out to be missing.
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.btnPay;
      BLTextView btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.llAddress;
      LinearLayout llAddress = ViewBindings.findChildViewById(rootView, id);
      if (llAddress == null) {
        break missingId;
      }

      id = R.id.rivImage;
      RoundedImageView rivImage = ViewBindings.findChildViewById(rootView, id);
      if (rivImage == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvChooseAddress;
      TextView tvChooseAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseAddress == null) {
        break missingId;
      }

      id = R.id.tvChooseOtherAddress;
      TextView tvChooseOtherAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseOtherAddress == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvOrganization;
      TextView tvOrganization = ViewBindings.findChildViewById(rootView, id);
      if (tvOrganization == null) {
        break missingId;
      }

      id = R.id.tvPayMoney;
      TextView tvPayMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvPayMoney == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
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

      // Reached only when the bar and all twelve other views were found.
      return new ActivityMaterialTeachingMaterialConfirmOrderBinding((LinearLayout) rootView,
          binding_appBar, btnPay, llAddress, rivImage, tvAddress, tvChooseAddress,
          tvChooseOtherAddress, tvName, tvOrganization, tvPayMoney, tvPhone, tvPrice, tvTitle1);
    }
    // Example: if llAddress is absent, the appBar and btnPay checks pass and id is R.id.llAddress
    // at the break. The message then carries a name of the form package:id/llAddress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
