/*
 * Wraps the views of the activity_vip layout in one object whose public fields give typed access
 * to each of them. Either inflate overload creates the layout and hands its root to bind. bind
 * looks up every required child by ID in a fixed order, wraps the included top bar in a
 * ViewTopbar3Binding, and only then calls the private constructor. If any required view is absent,
 * bind throws instead of returning a partly filled object, so code holding an instance can use
 * every field without null checks.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

/**
 * 开通会员页面
 *
 */
public final class ActivityVipBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that type; it is reached only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView SpecialOfferDescription;

  /**
   * A nested binding rather than a view, so the top bar's own children are reached through this
   * object.
   */
  @NonNull
  public final ViewTopbar3Binding appBar;

  @NonNull
  public final BLLinearLayout blTab4;

  @NonNull
  public final TextView expirationTime;

  @NonNull
  public final RoundedImageView ivHead2;

  @NonNull
  public final BLLinearLayout lbTab;

  @NonNull
  public final BLLinearLayout lbTab2;

  @NonNull
  public final BLLinearLayout llTime;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final TextView sendGold;

  @NonNull
  public final TextView specialOffer;

  @NonNull
  public final RoundedImageView tvAvatar;

  @NonNull
  public final BLTextView tvCommit;

  /**
   * Filled from the resource ID tv_content and typed as WebView.
   */
  @NonNull
  public final WebView tvContent;

  @NonNull
  public final TextView tvXuFei;

  @NonNull
  public final TextView vipPrice;

  /**
   * Private so that every instance comes from bind, which has already checked that none of these
   * arguments is null.
   */
  private ActivityVipBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView SpecialOfferDescription, @NonNull ViewTopbar3Binding appBar,
      @NonNull BLLinearLayout blTab4, @NonNull TextView expirationTime,
      @NonNull RoundedImageView ivHead2, @NonNull BLLinearLayout lbTab,
      @NonNull BLLinearLayout lbTab2, @NonNull BLLinearLayout llTime, @NonNull TextView nickName,
      @NonNull TextView sendGold, @NonNull TextView specialOffer,
      @NonNull RoundedImageView tvAvatar, @NonNull BLTextView tvCommit, @NonNull WebView tvContent,
      @NonNull TextView tvXuFei, @NonNull TextView vipPrice) {
    this.rootView = rootView;
    this.SpecialOfferDescription = SpecialOfferDescription;
    this.appBar = appBar;
    this.blTab4 = blTab4;
    this.expirationTime = expirationTime;
    this.ivHead2 = ivHead2;
    this.lbTab = lbTab;
    this.lbTab2 = lbTab2;
    this.llTime = llTime;
    this.nickName = nickName;
    this.sendGold = sendGold;
    this.specialOffer = specialOffer;
    this.tvAvatar = tvAvatar;
    this.tvCommit = tvCommit;
    this.tvContent = tvContent;
    this.tvXuFei = tvXuFei;
    this.vipPrice = vipPrice;
  }

  /**
   * Narrows the View return type of the ViewBinding contract to the concrete ConstraintLayout
   * root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and false, so the root gets no layout
   * parameters from a container and is left unattached.
   */
  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true, so parent only
    // supplies fitting layout parameters; the attach is done by addView below.
    View root = inflater.inflate(R.layout.activity_vip, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipBinding bind(@NonNull View rootView) {
    // Each step sets this before its lookup, so after a break it holds the ID of the view that was
    // not found.
    int id;
    // A break skips the return and falls through to the throw below; reaching the return means
    // every view was found.
    missingId: {
      // Lookups stop at the first absent view: if nickName and vipPrice are both missing, the
      // break after nickName leaves id at R.id.nickName and vipPrice is never searched.
      id = R.id.SpecialOfferDescription;
      TextView SpecialOfferDescription = ViewBindings.findChildViewById(rootView, id);
      if (SpecialOfferDescription == null) {
        break missingId;
      }

      // Looked up as a plain View and wrapped in its own binding at once, before the remaining
      // lookups run.
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      ViewTopbar3Binding binding_appBar = ViewTopbar3Binding.bind(appBar);

      id = R.id.blTab4;
      BLLinearLayout blTab4 = ViewBindings.findChildViewById(rootView, id);
      if (blTab4 == null) {
        break missingId;
      }

      id = R.id.expirationTime;
      TextView expirationTime = ViewBindings.findChildViewById(rootView, id);
      if (expirationTime == null) {
        break missingId;
      }

      id = R.id.ivHead2;
      RoundedImageView ivHead2 = ViewBindings.findChildViewById(rootView, id);
      if (ivHead2 == null) {
        break missingId;
      }

      id = R.id.lbTab;
      BLLinearLayout lbTab = ViewBindings.findChildViewById(rootView, id);
      if (lbTab == null) {
        break missingId;
      }

      id = R.id.lbTab2;
      BLLinearLayout lbTab2 = ViewBindings.findChildViewById(rootView, id);
      if (lbTab2 == null) {
        break missingId;
      }

      id = R.id.llTime;
      BLLinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.sendGold;
      TextView sendGold = ViewBindings.findChildViewById(rootView, id);
      if (sendGold == null) {
        break missingId;
      }

      id = R.id.specialOffer;
      TextView specialOffer = ViewBindings.findChildViewById(rootView, id);
      if (specialOffer == null) {
        break missingId;
      }

      id = R.id.tvAvatar;
      RoundedImageView tvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatar == null) {
        break missingId;
      }

      id = R.id.tvCommit;
      BLTextView tvCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tv_content;
      WebView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvXuFei;
      TextView tvXuFei = ViewBindings.findChildViewById(rootView, id);
      if (tvXuFei == null) {
        break missingId;
      }

      id = R.id.vipPrice;
      TextView vipPrice = ViewBindings.findChildViewById(rootView, id);
      if (vipPrice == null) {
        break missingId;
      }

      // Any root that is not a ConstraintLayout makes this cast throw ClassCastException, even
      // after every lookup has succeeded.
      return new ActivityVipBinding((ConstraintLayout) rootView, SpecialOfferDescription,
          binding_appBar, blTab4, expirationTime, ivHead2, lbTab, lbTab2, llTime, nickName,
          sendGold, specialOffer, tvAvatar, tvCommit, tvContent, tvXuFei, vipPrice);
    }
    // The message uses the full resource name of the first missing ID, for example
    // "com.dorromex.bdgk:id/vipPrice".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
