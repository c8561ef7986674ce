/*
 * Binds the fragment_ranking layout, a ConstraintLayout root, to five children: a TextView, an
 * ImageView, a LinearLayout, an AutoPollRecyclerView and a BLTextView. The two inflate overloads
 * and bind form one path. inflate builds the view tree and optionally adds it to a parent. bind
 * then resolves the five children in order and either constructs the binding or throws, naming the
 * first missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.dorromex.bdgk.ui.page.learningCenter.AutoPollRecyclerView;
import com.noober.background.view.BLTextView;

public final class FragmentRankingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyStatusTextView;

  @NonNull
  public final ImageView ivNoData;

  @NonNull
  public final LinearLayout llKong;

  @NonNull
  public final AutoPollRecyclerView rv;

  @NonNull
  public final BLTextView tvReLoad;

  /**
   * Only bind calls this constructor, and only after checking every argument against null, so each
   * field is set once and is never null.
   */
  private FragmentRankingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyStatusTextView, @NonNull ImageView ivNoData,
      @NonNull LinearLayout llKong, @NonNull AutoPollRecyclerView rv,
      @NonNull BLTextView tvReLoad) {
    this.rootView = rootView;
    this.emptyStatusTextView = emptyStatusTextView;
    this.ivNoData = ivNoData;
    this.llKong = llKong;
    this.rv = rv;
    this.tvReLoad = tvReLoad;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRankingBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, so the root gets no layout
    // parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRankingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.emptyStatusTextView;
      TextView emptyStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStatusTextView == null) {
        break missingId;
      }

      id = R.id.ivNoData;
      ImageView ivNoData = ViewBindings.findChildViewById(rootView, id);
      if (ivNoData == null) {
        break missingId;
      }

      id = R.id.llKong;
      LinearLayout llKong = ViewBindings.findChildViewById(rootView, id);
      if (llKong == null) {
        break missingId;
      }

      id = R.id.rv;
      // rv is looked up with the AutoPollRecyclerView type, so the view with this id must be that
      // class or a subclass, or the assignment fails with a ClassCastException.
      AutoPollRecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tvReLoad;
      BLTextView tvReLoad = ViewBindings.findChildViewById(rootView, id);
      if (tvReLoad == null) {
        break missingId;
      }

      return new FragmentRankingBinding((ConstraintLayout) rootView, emptyStatusTextView, ivNoData,
          llKong, rv, tvReLoad);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. For
    // example, a layout lacking tvReLoad gives a message ending in id/tvReLoad.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
