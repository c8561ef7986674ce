/*
 * Binds the activity_confirm_order layout: a LinearLayout root with an included top bar, a
 * RoundedImageView, two nested LinearLayouts and eight TextViews. Each inflate overload ends in
 * bind. bind looks the twelve children up in field order, converts the top bar into a
 * ViewTopbarBinding, and only then calls the private constructor, so no field of a returned
 * binding is null. The first failed lookup ends the labelled block and becomes a
 * NullPointerException naming that id.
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

public final class ActivityConfirmOrderBinding implements ViewBinding {
  /**
   * The root passed to bind and returned by getRoot. llAdress and llAdress2 are separate
   * LinearLayouts found beneath it, not the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final RoundedImageView goodsImg;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final LinearLayout llAdress;

  @NonNull
  public final LinearLayout llAdress2;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvConsignee;

  @NonNull
  public final TextView tvConsignee2;

  @NonNull
  public final TextView tvMobile;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvProvince;

  @NonNull
  public final TextView userGoldCoins;

  /**
   * Private and reached only from bind, so all twelve views are checked before any instance
   * exists; it stores the arguments without further work.
   */
  private ActivityConfirmOrderBinding(@NonNull LinearLayout rootView,
      @NonNull ViewTopbarBinding appBar, @NonNull RoundedImageView goodsImg,
      @NonNull TextView goodsName, @NonNull LinearLayout llAdress, @NonNull LinearLayout llAdress2,
      @NonNull TextView tvCommit, @NonNull TextView tvConsignee, @NonNull TextView tvConsignee2,
      @NonNull TextView tvMobile, @NonNull TextView tvPrice, @NonNull TextView tvProvince,
      @NonNull TextView userGoldCoins) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.goodsImg = goodsImg;
    this.goodsName = goodsName;
    this.llAdress = llAdress;
    this.llAdress2 = llAdress2;
    this.tvCommit = tvCommit;
    this.tvConsignee = tvConsignee;
    this.tvConsignee2 = tvConsignee2;
    this.tvMobile = tvMobile;
    this.tvPrice = tvPrice;
    this.tvProvince = tvProvince;
    this.userGoldCoins = userGoldCoins;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates in two steps: the parent is used only for layout params during inflation, then
   * addView attaches the root if asked. This keeps bind's argument the layout root, and a true
   * attachToParent with a null parent fails at addView.
   */
  @NonNull
  public static ActivityConfirmOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_confirm_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmOrderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the thrown exception.
    int id;
    // Lookups follow field order from appBar to userGoldCoins. With goodsName and tvMobile both
    // missing, the exception names goodsName, since the block exits at the first null and id never
    // advances.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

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

      id = R.id.llAdress;
      LinearLayout llAdress = ViewBindings.findChildViewById(rootView, id);
      if (llAdress == null) {
        break missingId;
      }

      // llAdress and llAdress2 are looked up separately, so a layout holding only one of them
      // still fails bind.
      id = R.id.llAdress2;
      LinearLayout llAdress2 = ViewBindings.findChildViewById(rootView, id);
      if (llAdress2 == null) {
        break missingId;
      }

      id = R.id.tvCommit;
      TextView tvCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tvConsignee;
      TextView tvConsignee = ViewBindings.findChildViewById(rootView, id);
      if (tvConsignee == null) {
        break missingId;
      }

      id = R.id.tvConsignee2;
      TextView tvConsignee2 = ViewBindings.findChildViewById(rootView, id);
      if (tvConsignee2 == null) {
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

      id = R.id.userGoldCoins;
      TextView userGoldCoins = ViewBindings.findChildViewById(rootView, id);
      if (userGoldCoins == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all twelve children were found.
      return new ActivityConfirmOrderBinding((LinearLayout) rootView, binding_appBar, goodsImg,
          goodsName, llAdress, llAdress2, tvCommit, tvConsignee, tvConsignee2, tvMobile, tvPrice,
          tvProvince, userGoldCoins);
    }
    // getResourceName maps the int id back to its resource name for the message. The exception
    // type is NullPointerException even though no null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
