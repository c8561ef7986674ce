/*
 * Binds the views of the activity_virtual_textbook layout so callers can reach its button, images,
 * text fields and WebView as typed fields instead of searching by ID. Control runs from either
 * inflate overload into bind, which checks eleven required IDs in declared order and then builds
 * the instance around a FrameLayout root. A missing ID ends the checks at once and turns into a
 * NullPointerException naming that ID. Nothing in an instance changes after construction.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.noober.background.view.BLButton;

/**
 * 虚拟教材详情页
 *
 */
public final class ActivityVirtualTextbookBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; bind's cast guarantees it is a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BLButton btnOk;

  @NonNull
  public final LinearLayoutCompat clFree;

  /**
   * A FrameLayout child of the root, separate from the root FrameLayout itself.
   */
  @NonNull
  public final FrameLayout flTopBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvFileType;

  @NonNull
  public final TextView tvPriceFloat;

  @NonNull
  public final TextView tvPriceIntegerNumber;

  @NonNull
  public final TextView tvSalesVolume;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final WebView webView;

  /**
   * Reached only from bind, after every argument has been found, so no field here can hold null.
   */
  private ActivityVirtualTextbookBinding(@NonNull FrameLayout rootView, @NonNull BLButton btnOk,
      @NonNull LinearLayoutCompat clFree, @NonNull FrameLayout flTopBar,
      @NonNull ImageView ivBack, @NonNull ImageView ivImage, @NonNull TextView tvFileType,
      @NonNull TextView tvPriceFloat, @NonNull TextView tvPriceIntegerNumber,
      @NonNull TextView tvSalesVolume, @NonNull TextView tvTitle, @NonNull TextView tvUnit,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.clFree = clFree;
    this.flTopBar = flTopBar;
    this.ivBack = ivBack;
    this.ivImage = ivImage;
    this.tvFileType = tvFileType;
    this.tvPriceFloat = tvPriceFloat;
    this.tvPriceIntegerNumber = tvPriceIntegerNumber;
    this.tvSalesVolume = tvSalesVolume;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVirtualTextbookBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, leaving the new root detached and without parent-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVirtualTextbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the return value the layout root itself rather than
    // the parent, which bind needs to search from.
    View root = inflater.inflate(R.layout.activity_virtual_textbook, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVirtualTextbookBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id first, so a break leaves id at the first absent view; with btnOk and
    // webView both missing, the message names btnOk and the search never reaches webView.
    missingId: {
      id = R.id.btnOk;
      BLButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.clFree;
      LinearLayoutCompat clFree = ViewBindings.findChildViewById(rootView, id);
      if (clFree == null) {
        break missingId;
      }

      id = R.id.flTopBar;
      FrameLayout flTopBar = ViewBindings.findChildViewById(rootView, id);
      if (flTopBar == null) {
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

      id = R.id.tvFileType;
      TextView tvFileType = ViewBindings.findChildViewById(rootView, id);
      if (tvFileType == null) {
        break missingId;
      }

      id = R.id.tvPriceFloat;
      TextView tvPriceFloat = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceFloat == null) {
        break missingId;
      }

      id = R.id.tvPriceIntegerNumber;
      TextView tvPriceIntegerNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceIntegerNumber == null) {
        break missingId;
      }

      id = R.id.tvSalesVolume;
      TextView tvSalesVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvSalesVolume == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a FrameLayout, even though every child
      // was found.
      return new ActivityVirtualTextbookBinding((FrameLayout) rootView, btnOk, clFree, flTopBar,
          ivBack, ivImage, tvFileType, tvPriceFloat, tvPriceIntegerNumber, tvSalesVolume, tvTitle,
          tvUnit, webView);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
