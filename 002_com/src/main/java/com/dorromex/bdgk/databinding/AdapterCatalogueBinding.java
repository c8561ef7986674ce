/*
 * Binds adapter_catalogue to six typed fields plus the root. The fields are an ImageView, a
 * BLLinearLayout, a LinearLayoutCompat, a RecyclerView and two TextViews, all found under a
 * LinearLayout root. inflate creates the view tree and defers to bind. bind looks up each child
 * once, in a fixed order, and fails fast with the name of the first absent one. The nested
 * RecyclerView is only exposed; this class sets no adapter or layout manager on it.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.noober.background.view.BLLinearLayout;

public final class AdapterCatalogueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final BLLinearLayout llCatalogueItem;

  @NonNull
  public final LinearLayoutCompat llCatalogueTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvTitle;

  private AdapterCatalogueBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull BLLinearLayout llCatalogueItem, @NonNull LinearLayoutCompat llCatalogueTitle,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvIndex, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.llCatalogueItem = llCatalogueItem;
    this.llCatalogueTitle = llCatalogueTitle;
    this.recyclerView = recyclerView;
    this.tvIndex = tvIndex;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCatalogueBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCatalogueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching is a separate addView, run only when
    // attachToParent is true, so a null parent is allowed only with false.
    View root = inflater.inflate(R.layout.adapter_catalogue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCatalogueBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of lookups decides which id is reported. If ivArrow, llCatalogueItem and
    // llCatalogueTitle are found but recyclerView is missing, id still holds R.id.recyclerView
    // when the block is left, so that name is thrown.
    missingId: {
      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.llCatalogueItem;
      BLLinearLayout llCatalogueItem = ViewBindings.findChildViewById(rootView, id);
      if (llCatalogueItem == null) {
        break missingId;
      }

      id = R.id.llCatalogueTitle;
      LinearLayoutCompat llCatalogueTitle = ViewBindings.findChildViewById(rootView, id);
      if (llCatalogueTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvIndex;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded, so every field of the binding is non-null.
      // The root cast requires a LinearLayout.
      return new AdapterCatalogueBinding((LinearLayout) rootView, ivArrow, llCatalogueItem,
          llCatalogueTitle, recyclerView, tvIndex, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException carrying the resource name of the missing id,
    // never as a null return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
