/*
 * Binds the activity_exchange_mall layout: a top bar wrapped by ViewTopbar3Binding, a TextView, a
 * BLLinearLayout, a SmartRefreshLayout, a RecyclerView and a BLTextView under a ConstraintLayout
 * root. Either inflate overload builds the tree and calls bind. bind resolves the children by id
 * in field order and fails with NullPointerException on the first absent one. The constructor only
 * stores the results.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityExchangeMallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Wrapped by ViewTopbar3Binding rather than ViewTopbarBinding, so the included layout under
   * appBar must satisfy that binding's own lookups.
   */
  @NonNull
  public final ViewTopbar3Binding appBar;

  @NonNull
  public final TextView goldCoins;

  @NonNull
  public final BLLinearLayout lbTab;

  /**
   * A SmartRefreshLayout; the lookup assigns the found view to this type, so a plain container
   * under this id fails with ClassCastException.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final BLTextView tvExxhange;

  private ActivityExchangeMallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewTopbar3Binding appBar, @NonNull TextView goldCoins,
      @NonNull BLLinearLayout lbTab, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rv, @NonNull BLTextView tvExxhange) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.goldCoins = goldCoins;
    this.lbTab = lbTab;
    this.refreshLayout = refreshLayout;
    this.rv = rv;
    this.tvExxhange = tvExxhange;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExchangeMallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExchangeMallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. Attachment happens by addView below, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_exchange_mall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExchangeMallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // findChildViewById searches below the root only. Example: if refreshLayout is missing,
    // appBar, goldCoins and lbTab are found first, then the break leaves id at R.id.refreshLayout,
    // and rv and tvExxhange are never searched.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      ViewTopbar3Binding binding_appBar = ViewTopbar3Binding.bind(appBar);

      id = R.id.goldCoins;
      TextView goldCoins = ViewBindings.findChildViewById(rootView, id);
      if (goldCoins == null) {
        break missingId;
      }

      id = R.id.lbTab;
      BLLinearLayout lbTab = ViewBindings.findChildViewById(rootView, id);
      if (lbTab == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tvExxhange;
      BLTextView tvExxhange = ViewBindings.findChildViewById(rootView, id);
      if (tvExxhange == null) {
        break missingId;
      }

      // The final cast requires a ConstraintLayout root; it is the last step that can fail after
      // all lookups succeeded.
      return new ActivityExchangeMallBinding((ConstraintLayout) rootView, binding_appBar, goldCoins,
          lbTab, refreshLayout, rv, tvExxhange);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
