/*
 * Holds typed references to the views of the activity_material_teaching_material layout: a
 * FrameLayout root holding a BLButton, a LinearLayoutCompat, a FrameLayout, two ImageViews, five
 * TextViews and a WebView. Both inflate overloads end in bind, which resolves every view by id in
 * a fixed order. bind stops at the first missing one, so callers never see a partly filled
 * instance. getRoot hands back the root that the caller places in the view hierarchy.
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

public final class ActivityMaterialTeachingMaterialBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BLButton btnOk;

  @NonNull
  public final LinearLayoutCompat clFree;

  @NonNull
  public final FrameLayout flTopBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivImage;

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
   * Private, so instances exist only through bind, after every argument has passed its null check.
   */
  private ActivityMaterialTeachingMaterialBinding(@NonNull FrameLayout rootView,
      @NonNull BLButton btnOk, @NonNull LinearLayoutCompat clFree, @NonNull FrameLayout flTopBar,
      @NonNull ImageView ivBack, @NonNull ImageView ivImage, @NonNull TextView tvPriceFloat,
      @NonNull TextView tvPriceIntegerNumber, @NonNull TextView tvSalesVolume,
      @NonNull TextView tvTitle, @NonNull TextView tvUnit, @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.clFree = clFree;
    this.flTopBar = flTopBar;
    this.ivBack = ivBack;
    this.ivImage = ivImage;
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
  public static ActivityMaterialTeachingMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and stays detached until
    // the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaterialTeachingMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root, which is what
    // bind must receive. Attaching, if asked for, is done separately below.
    View root = inflater.inflate(R.layout.activity_material_teaching_material, parent, false);
    // A true flag with a null parent fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaterialTeachingMaterialBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step stores the id first and only then looks it up. A null result breaks out of the
      // labeled block with id still naming the view that failed. Lookups follow field order, from
      // btnOk through webView.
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

      // Reached only when all eleven lookups returned a view.
      return new ActivityMaterialTeachingMaterialBinding((FrameLayout) rootView, btnOk, clFree,
          flTopBar, ivBack, ivImage, tvPriceFloat, tvPriceIntegerNumber, tvSalesVolume, tvTitle,
          tvUnit, webView);
    }
    // Example: if only tvUnit is missing, the ten earlier checks pass and id is R.id.tvUnit at the
    // break. The message then ends with its full resource name, of the form package:id/tvUnit. The
    // exception is a NullPointerException, not a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
