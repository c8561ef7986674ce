/*
 * Wraps the item_zl layout: a LinearLayout root holding an ImageView, a RecyclerView and a
 * TextView, each exposed as a final field. inflate builds the tree and delegates to bind, which
 * resolves the three children in order and constructs the binding only when all exist. The binding
 * only locates the nested RecyclerView; setting its adapter or layout manager is left to the
 * caller.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;

public final class ItemZlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivXz;

  /**
   * Found by ID like the other children; the binding hands back this instance as-is, with no
   * adapter or layout manager set here.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvName;

  private ItemZlBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivXz,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivXz = ivXz;
    this.recyclerView = recyclerView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemZlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemZlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only to resolve the root's layout params; the root is attached below only
    // when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_zl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ItemZlBinding.bind(root);
  }

  @NonNull
  public static ItemZlBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.ivXz;
      ImageView ivXz = ViewBindings.findChildViewById(rootView, id);
      if (ivXz == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemZlBinding((LinearLayout) rootView, ivXz, recyclerView, tvName);
    }
    // id holds the ID that failed; for example, with ivXz found but recyclerView absent, the
    // message ends with id/recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
