/*
 * Wraps the item_sy_rank layout: a LinearLayout root holding a CardView, an ImageView and three
 * TextViews, each exposed as a final field. inflate builds the tree from the layout resource and
 * delegates to bind, which resolves the five children in a fixed order and constructs the binding
 * only once all are found. Nothing here sets text, images or visibility; the binding only gives
 * callers direct references to these views.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;

public final class ItemSyRankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found through the snake_case ID cv_no; the field name is the camel-case form, so renaming
   * either the XML ID or this field breaks the match.
   */
  @NonNull
  public final CardView cvNo;

  @NonNull
  public final ImageView ivRank;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNo;

  @NonNull
  public final TextView tvValue;

  private ItemSyRankBinding(@NonNull LinearLayout rootView, @NonNull CardView cvNo,
      @NonNull ImageView ivRank, @NonNull TextView tvName, @NonNull TextView tvNo,
      @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.cvNo = cvNo;
    this.ivRank = ivRank;
    this.tvName = tvName;
    this.tvNo = tvNo;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSyRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSyRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent only for layout params; attaching happens separately below and
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_sy_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ItemSyRankBinding.bind(root);
  }

  @NonNull
  public static ItemSyRankBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // IDs here use snake_case, unlike the camel-case IDs of the other bindings in this package;
      // each ID is tried in this order, and the first null stops the search with id set to it.
      id = R.id.cv_no;
      CardView cvNo = ViewBindings.findChildViewById(rootView, id);
      if (cvNo == null) {
        break missingId;
      }

      id = R.id.iv_rank;
      ImageView ivRank = ViewBindings.findChildViewById(rootView, id);
      if (ivRank == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_no;
      TextView tvNo = ViewBindings.findChildViewById(rootView, id);
      if (tvNo == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // Needs the layout's root to be a LinearLayout; a different root type throws
      // ClassCastException here after every child lookup has succeeded.
      return new ItemSyRankBinding((LinearLayout) rootView, cvNo, ivRank, tvName, tvNo, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
