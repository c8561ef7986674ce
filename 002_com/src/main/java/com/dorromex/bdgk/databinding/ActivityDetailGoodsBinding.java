/*
 * Holds typed references to the twelve required views of the activity_detail_goods layout. These
 * are several TextViews, two ImageViews, a LinearLayout, a plain View and a WebView, all under a
 * ConstraintLayout root. inflate builds the tree and defers to bind. bind resolves each child by
 * id in the same order as the fields and throws on the first one missing. An instance exists only
 * when every lookup succeeded, which is what makes all fields safe to read as non-null.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;

public final class ActivityDetailGoodsBinding implements ViewBinding {
  /**
   * Comes from the cast in bind rather than from an id lookup; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView exchangeQuantity;

  @NonNull
  public final TextView goldCoins;

  @NonNull
  public final TextView goodsPrice;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStock;

  /**
   * Declared as a plain View, so any view type carrying the vLine id passes the lookup.
   */
  @NonNull
  public final View vLine;

  /**
   * Looked up last, so a layout that lacks both web and an earlier view reports the earlier id.
   */
  @NonNull
  public final WebView web;

  private ActivityDetailGoodsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView exchangeQuantity, @NonNull TextView goldCoins, @NonNull TextView goodsPrice,
      @NonNull ImageView ivBack, @NonNull ImageView ivImage, @NonNull LinearLayout llTab,
      @NonNull TextView tvCommit, @NonNull TextView tvDetail, @NonNull TextView tvName,
      @NonNull TextView tvStock, @NonNull View vLine, @NonNull WebView web) {
    this.rootView = rootView;
    this.exchangeQuantity = exchangeQuantity;
    this.goldCoins = goldCoins;
    this.goodsPrice = goodsPrice;
    this.ivBack = ivBack;
    this.ivImage = ivImage;
    this.llTab = llTab;
    this.tvCommit = tvCommit;
    this.tvDetail = tvDetail;
    this.tvName = tvName;
    this.tvStock = tvStock;
    this.vLine = vLine;
    this.web = web;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the root is attached by the explicit addView
    // call. A null parent with attachToParent true fails at that call.
    View root = inflater.inflate(R.layout.activity_detail_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailGoodsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before searching, so when a lookup returns null the label's break leaves
    // id naming that view. Example: if exchangeQuantity, goldCoins and goodsPrice exist but ivBack
    // does not, id is R.id.ivBack at the throw below.
    missingId: {
      id = R.id.exchangeQuantity;
      TextView exchangeQuantity = ViewBindings.findChildViewById(rootView, id);
      if (exchangeQuantity == null) {
        break missingId;
      }

      id = R.id.goldCoins;
      TextView goldCoins = ViewBindings.findChildViewById(rootView, id);
      if (goldCoins == null) {
        break missingId;
      }

      id = R.id.goodsPrice;
      TextView goodsPrice = ViewBindings.findChildViewById(rootView, id);
      if (goodsPrice == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.llTab;
      LinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.tvCommit;
      TextView tvCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvStock;
      TextView tvStock = ViewBindings.findChildViewById(rootView, id);
      if (tvStock == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.web;
      WebView web = ViewBindings.findChildViewById(rootView, id);
      if (web == null) {
        break missingId;
      }

      // The cast succeeds only if the layout root is a ConstraintLayout; otherwise it throws
      // ClassCastException even after every child was found.
      return new ActivityDetailGoodsBinding((ConstraintLayout) rootView, exchangeQuantity,
          goldCoins, goodsPrice, ivBack, ivImage, llTab, tvCommit, tvDetail, tvName, tvStock, vLine,
          web);
    }
    // Converts the id to its resource entry name so the exception names the missing view rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
