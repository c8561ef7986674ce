/*
 * Holds typed references to the views of the activity_order_detail3 layout, which adds address,
 * contact, state and a second call button to the fields of the simpler order-detail binding.
 * Instances come only from bind, either directly on an existing root or through inflate, which
 * inflates the layout, optionally attaches it, and then binds. bind looks up all twenty-six
 * required ids in order and wraps the appBar view in a nested top bar binding. It builds the
 * object only once every lookup has succeeded; otherwise it throws a NullPointerException naming
 * the first id it could not find.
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

public final class ActivityOrderDetail3Binding implements ViewBinding {
  /**
   * bind casts the root view to LinearLayout before storing it here, and getRoot returns it with
   * that narrower type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Built from the view with id appBar via ViewTopbarBinding.bind, so this is a binding object,
   * not a view; use its getRoot for the top bar view itself.
   */
  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final TextView expressCode;

  @NonNull
  public final TextView expressName;

  /**
   * bind assigns the found view to this type without an explicit check, so the layout must declare
   * this id with this class or binding fails with a ClassCastException.
   */
  @NonNull
  public final RoundedImageView goodsImg;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView institutionName;

  /**
   * Typed as plain View, so any widget class with this id is accepted; only its absence fails
   * binding.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llAdress;

  @NonNull
  public final LinearLayout llAdress2;

  @NonNull
  public final LinearLayout llWuliu;

  @NonNull
  public final TextView orderSn;

  @NonNull
  public final TextView payWay;

  @NonNull
  public final TextView realPayAmount;

  @NonNull
  public final TextView suffixType;

  /**
   * tvCall and tvCall2 are separate required views, and both must exist in the layout even if one
   * is hidden at runtime, since bind treats each as mandatory.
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
  public final TextView tvOpenDesc;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvProvince;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvWuLiu;

  @NonNull
  public final BLTextView tvWuliu2;

  @NonNull
  public final View vLine;

  /**
   * Only bind calls this private constructor, always with non-null views, and it copies each
   * reference into its final field without further checks.
   */
  private ActivityOrderDetail3Binding(@NonNull LinearLayout rootView,
      @NonNull ViewTopbarBinding appBar, @NonNull TextView expressCode,
      @NonNull TextView expressName, @NonNull RoundedImageView goodsImg,
      @NonNull TextView goodsName, @NonNull TextView institutionName, @NonNull View line,
      @NonNull LinearLayout llAdress, @NonNull LinearLayout llAdress2,
      @NonNull LinearLayout llWuliu, @NonNull TextView orderSn, @NonNull TextView payWay,
      @NonNull TextView realPayAmount, @NonNull TextView suffixType, @NonNull BLTextView tvCall,
      @NonNull BLTextView tvCall2, @NonNull TextView tvConsignee, @NonNull TextView tvCreatetime,
      @NonNull TextView tvMobile, @NonNull TextView tvOpenDesc, @NonNull TextView tvPrice,
      @NonNull TextView tvProvince, @NonNull TextView tvState, @NonNull TextView tvWuLiu,
      @NonNull BLTextView tvWuliu2, @NonNull View vLine) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.expressCode = expressCode;
    this.expressName = expressName;
    this.goodsImg = goodsImg;
    this.goodsName = goodsName;
    this.institutionName = institutionName;
    this.line = line;
    this.llAdress = llAdress;
    this.llAdress2 = llAdress2;
    this.llWuliu = llWuliu;
    this.orderSn = orderSn;
    this.payWay = payWay;
    this.realPayAmount = realPayAmount;
    this.suffixType = suffixType;
    this.tvCall = tvCall;
    this.tvCall2 = tvCall2;
    this.tvConsignee = tvConsignee;
    this.tvCreatetime = tvCreatetime;
    this.tvMobile = tvMobile;
    this.tvOpenDesc = tvOpenDesc;
    this.tvPrice = tvPrice;
    this.tvProvince = tvProvince;
    this.tvState = tvState;
    this.tvWuLiu = tvWuLiu;
    this.tvWuliu2 = tvWuliu2;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attachment.
   */
  @NonNull
  public static ActivityOrderDetail3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderDetail3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; false is always passed so that parent only supplies layout
    // params. A true flag with a null parent would throw at addView.
    View root = inflater.inflate(R.layout.activity_order_detail3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is already attached, if requested, before bind runs, so a bind failure leaves it in
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityOrderDetail3Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, and id
    // always holds the resource that was being searched for when the jump happened.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The nested binding is created immediately after the appBar view is found, ahead of every
      // other lookup.
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.expressCode;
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

      // Like every lookup here, a null result stops the whole bind, since no field in this binding
      // is optional.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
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

      id = R.id.payWay;
      TextView payWay = ViewBindings.findChildViewById(rootView, id);
      if (payWay == null) {
        break missingId;
      }

      id = R.id.realPayAmount;
      TextView realPayAmount = ViewBindings.findChildViewById(rootView, id);
      if (realPayAmount == null) {
        break missingId;
      }

      id = R.id.suffixType;
      TextView suffixType = ViewBindings.findChildViewById(rootView, id);
      if (suffixType == null) {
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

      id = R.id.tvOpenDesc;
      TextView tvOpenDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenDesc == null) {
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

      id = R.id.tvState;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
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

      // Only reached after all twenty-six views were found; the arguments follow the constructor's
      // parameter order, which must stay in step with it when views are added or removed.
      return new ActivityOrderDetail3Binding((LinearLayout) rootView, binding_appBar, expressCode,
          expressName, goodsImg, goodsName, institutionName, line, llAdress, llAdress2, llWuliu,
          orderSn, payWay, realPayAmount, suffixType, tvCall, tvCall2, tvConsignee, tvCreatetime,
          tvMobile, tvOpenDesc, tvPrice, tvProvince, tvState, tvWuLiu, tvWuliu2, vLine);
    }
    // Example: if tvMobile is missing but every earlier id was found, id equals R.id.tvMobile
    // here, and getResourceName gives a name ending in id/tvMobile, which is appended to the
    // message. A missing appBar is reported before any other id because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
