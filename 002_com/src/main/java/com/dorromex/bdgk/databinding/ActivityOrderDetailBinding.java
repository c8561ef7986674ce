/*
 * Wraps the inflated order detail layout, whose root is a LinearLayout, and holds its 21 required
 * child views as typed final fields. One of these fields is a nested ViewTopbarBinding for the top
 * bar. Both inflate methods end in bind, which looks up every view by ID under the root and builds
 * the binding only when all of them are found. Apart from these references the object keeps no
 * state.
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

public final class ActivityOrderDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view that was passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding instead of a raw view, so the top bar's own children are reached as
   * fields of appBar.
   */
  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final TextView expressCode;

  @NonNull
  public final TextView expressName;

  @NonNull
  public final RoundedImageView goodsImg;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView institutionName;

  @NonNull
  public final LinearLayout llAdress;

  @NonNull
  public final LinearLayout llAdress2;

  @NonNull
  public final LinearLayout llWuliu;

  @NonNull
  public final TextView orderSn;

  @NonNull
  public final TextView orderStatus;

  /**
   * Typed BLTextView, unlike the plain TextView fields; the layout must declare a compatible class
   * under this ID, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final BLTextView tvCall;

  @NonNull
  public final BLTextView tvCall2;

  @NonNull
  public final TextView tvConsignee;

  @NonNull
  public final TextView tvCreatetime;

  @NonNull
  public final TextView tvMobile;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvProvince;

  @NonNull
  public final TextView tvWuLiu;

  @NonNull
  public final BLTextView tvWuliu2;

  @NonNull
  public final View vLine;

  private ActivityOrderDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ViewTopbarBinding appBar, @NonNull TextView expressCode,
      @NonNull TextView expressName, @NonNull RoundedImageView goodsImg,
      @NonNull TextView goodsName, @NonNull TextView institutionName,
      @NonNull LinearLayout llAdress, @NonNull LinearLayout llAdress2,
      @NonNull LinearLayout llWuliu, @NonNull TextView orderSn, @NonNull TextView orderStatus,
      @NonNull BLTextView tvCall, @NonNull BLTextView tvCall2, @NonNull TextView tvConsignee,
      @NonNull TextView tvCreatetime, @NonNull TextView tvMobile, @NonNull TextView tvPrice,
      @NonNull TextView tvProvince, @NonNull TextView tvWuLiu, @NonNull BLTextView tvWuliu2,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.expressCode = expressCode;
    this.expressName = expressName;
    this.goodsImg = goodsImg;
    this.goodsName = goodsName;
    this.institutionName = institutionName;
    this.llAdress = llAdress;
    this.llAdress2 = llAdress2;
    this.llWuliu = llWuliu;
    this.orderSn = orderSn;
    this.orderStatus = orderStatus;
    this.tvCall = tvCall;
    this.tvCall2 = tvCall2;
    this.tvConsignee = tvConsignee;
    this.tvCreatetime = tvCreatetime;
    this.tvMobile = tvMobile;
    this.tvPrice = tvPrice;
    this.tvProvince = tvProvince;
    this.tvWuLiu = tvWuLiu;
    this.tvWuliu2 = tvWuliu2;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the call returns the layout's own root rather than
    // parent. A given parent still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_order_detail, parent, false);
    // Passing true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderDetailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // Lookups run in field order and stop at the first absent view. For example, if appBar is
    // found but expressCode is not, id holds R.id.expressCode when the block is left, and nothing
    // after it is looked up.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The top bar is bound before the remaining lookups, so this happens even when a later view
      // turns out to be missing.
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.expressCode;
      // The generic result is cast to the assigned type, so a view with this ID but an unrelated
      // class throws ClassCastException instead of breaking out.
      TextView expressCode = ViewBindings.findChildViewById(rootView, id);
      if (expressCode == null) {
        break missingId;
      }

      id = R.id.expressName;
      TextView expressName = ViewBindings.findChildViewById(rootView, id);
      if (expressName == null) {
        break missingId;
      }

      id = R.id.goodsImg;
      RoundedImageView goodsImg = ViewBindings.findChildViewById(rootView, id);
      if (goodsImg == null) {
        break missingId;
      }

      id = R.id.goodsName;
      TextView goodsName = ViewBindings.findChildViewById(rootView, id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.institutionName;
      TextView institutionName = ViewBindings.findChildViewById(rootView, id);
      if (institutionName == null) {
        break missingId;
      }

      id = R.id.llAdress;
      LinearLayout llAdress = ViewBindings.findChildViewById(rootView, id);
      if (llAdress == null) {
        break missingId;
      }

      id = R.id.llAdress2;
      LinearLayout llAdress2 = ViewBindings.findChildViewById(rootView, id);
      if (llAdress2 == null) {
        break missingId;
      }

      id = R.id.llWuliu;
      LinearLayout llWuliu = ViewBindings.findChildViewById(rootView, id);
      if (llWuliu == null) {
        break missingId;
      }

      id = R.id.orderSn;
      TextView orderSn = ViewBindings.findChildViewById(rootView, id);
      if (orderSn == null) {
        break missingId;
      }

      id = R.id.orderStatus;
      TextView orderStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus == null) {
        break missingId;
      }

      id = R.id.tvCall;
      BLTextView tvCall = ViewBindings.findChildViewById(rootView, id);
      if (tvCall == null) {
        break missingId;
      }

      id = R.id.tvCall2;
      BLTextView tvCall2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCall2 == null) {
        break missingId;
      }

      id = R.id.tvConsignee;
      TextView tvConsignee = ViewBindings.findChildViewById(rootView, id);
      if (tvConsignee == null) {
        break missingId;
      }

      id = R.id.tvCreatetime;
      TextView tvCreatetime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatetime == null) {
        break missingId;
      }

      id = R.id.tvMobile;
      TextView tvMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvMobile == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvProvince;
      TextView tvProvince = ViewBindings.findChildViewById(rootView, id);
      if (tvProvince == null) {
        break missingId;
      }

      id = R.id.tvWuLiu;
      TextView tvWuLiu = ViewBindings.findChildViewById(rootView, id);
      if (tvWuLiu == null) {
        break missingId;
      }

      id = R.id.tvWuliu2;
      BLTextView tvWuliu2 = ViewBindings.findChildViewById(rootView, id);
      if (tvWuliu2 == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeeded; the cast requires the layout root to be a
      // LinearLayout.
      return new ActivityOrderDetailBinding((LinearLayout) rootView, binding_appBar, expressCode,
          expressName, goodsImg, goodsName, institutionName, llAdress, llAdress2, llWuliu, orderSn,
          orderStatus, tvCall, tvCall2, tvConsignee, tvCreatetime, tvMobile, tvPrice, tvProvince,
          tvWuLiu, tvWuliu2, vLine);
    }
    // Runs only after a break. getResourceName turns the last assigned ID into its full
    // package:id/entry name, ending in id/expressCode in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
