/*
 * Binds the views of the activity_order_detail2 layout to typed final fields so callers can reach
 * each view without repeated id lookups. Callers get an instance in one of two ways: inflate
 * builds the layout and hands its root to bind, or they call bind directly on a root view they
 * already hold. bind resolves every required id in a fixed order and wraps the appBar view in its
 * own nested binding. It then passes all results to the private constructor, so a returned
 * instance has every field set. If any id is not found, no instance is made and bind throws
 * instead.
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

public final class ActivityOrderDetail2Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout. bind casts the root it receives, so the layout's root must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding rather than a plain view: bind wraps the view found under R.id.appBar
   * with ViewTopbarBinding.bind, so callers reach the top bar's own children through this field.
   */
  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final TextView deductionAmount;

  @NonNull
  public final TextView expressCode;

  @NonNull
  public final TextView expressName;

  /**
   * The layout element with this id must actually be this image class, otherwise the typed
   * assignment in bind fails with a ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final RoundedImageView goodsImg;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView institutionName;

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

  @NonNull
  public final BLTextView tvCall;

  @NonNull
  public final TextView tvCreatetime;

  @NonNull
  public final LinearLayout tvKeCheng;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvWuLiu;

  @NonNull
  public final BLTextView tvWuliu2;

  @NonNull
  public final View vLine;

  /**
   * Private, so bind is the only way to create an instance. It stores each argument as given and
   * checks nothing itself, relying on bind to pass only views it has found.
   */
  private ActivityOrderDetail2Binding(@NonNull LinearLayout rootView,
      @NonNull ViewTopbarBinding appBar, @NonNull TextView deductionAmount,
      @NonNull TextView expressCode, @NonNull TextView expressName,
      @NonNull RoundedImageView goodsImg, @NonNull TextView goodsName,
      @NonNull TextView institutionName, @NonNull LinearLayout llWuliu, @NonNull TextView orderSn,
      @NonNull TextView payWay, @NonNull TextView realPayAmount, @NonNull TextView suffixType,
      @NonNull BLTextView tvCall, @NonNull TextView tvCreatetime, @NonNull LinearLayout tvKeCheng,
      @NonNull TextView tvPrice, @NonNull TextView tvWuLiu, @NonNull BLTextView tvWuliu2,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.deductionAmount = deductionAmount;
    this.expressCode = expressCode;
    this.expressName = expressName;
    this.goodsImg = goodsImg;
    this.goodsName = goodsName;
    this.institutionName = institutionName;
    this.llWuliu = llWuliu;
    this.orderSn = orderSn;
    this.payWay = payWay;
    this.realPayAmount = realPayAmount;
    this.suffixType = suffixType;
    this.tvCall = tvCall;
    this.tvCreatetime = tvCreatetime;
    this.tvKeCheng = tvKeCheng;
    this.tvPrice = tvPrice;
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
   * Inflates with no parent, so LayoutInflater has no parent from which to build layout params for
   * the root.
   */
  @NonNull
  public static ActivityOrderDetail2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderDetail2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to LayoutInflater even when attaching, so the parent is used only to build
    // layout params and the view is added separately below. As a result, parent must be non-null
    // whenever attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_order_detail2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so a missing id still throws even though the view has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityOrderDetail2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so when a lookup returns null, the break leaves id
    // holding that first missing resource, which the code after the block reports.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Created only once the appBar view is known to exist, and before the later lookups, so the
      // nested binding is built even if a later id turns out to be missing.
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.deduction_amount;
      TextView deductionAmount = ViewBindings.findChildViewById(rootView, id);
      if (deductionAmount == null) {
        break missingId;
      }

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

      id = R.id.tvCreatetime;
      TextView tvCreatetime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatetime == null) {
        break missingId;
      }

      id = R.id.tvKeCheng;
      LinearLayout tvKeCheng = ViewBindings.findChildViewById(rootView, id);
      if (tvKeCheng == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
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

      // Reached only when all nineteen lookups succeeded. The cast is where a root that is not a
      // LinearLayout would fail.
      return new ActivityOrderDetail2Binding((LinearLayout) rootView, binding_appBar,
          deductionAmount, expressCode, expressName, goodsImg, goodsName, institutionName, llWuliu,
          orderSn, payWay, realPayAmount, suffixType, tvCall, tvCreatetime, tvKeCheng, tvPrice,
          tvWuLiu, tvWuliu2, vLine);
    }
    // Example: if goodsImg is absent, the block exits with id equal to R.id.goodsImg, and
    // getResourceName yields a name of the form package:id/goodsImg for the message. Lookups after
    // the first missing one are never tried, so each call reports a single id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
