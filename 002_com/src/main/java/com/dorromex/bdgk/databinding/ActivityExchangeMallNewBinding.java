/*
 * Binds the views of the activity_exchange_mall_new layout to typed public fields. The inflate
 * overloads build the view tree and pass its root to bind. bind finds each of the seven required
 * ids under that root and hands the appBar view to ViewTopbar3Binding for its inner views. Only
 * then does it call the private constructor, so each field is set once and is non-null. A tree
 * that lacks any of these ids yields an exception rather than a partly filled instance.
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
import com.youth.banner.Banner;

public final class ActivityExchangeMallNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * appBar is a nested binding, not a View, and its own fields reach the views inside the included
   * top bar.
   */
  @NonNull
  public final ViewTopbar3Binding appBar;

  @NonNull
  public final Banner banner;

  @NonNull
  public final TextView goldCoins;

  @NonNull
  public final BLLinearLayout lbTab;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final BLTextView tvExxhange;

  private ActivityExchangeMallNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewTopbar3Binding appBar, @NonNull Banner banner, @NonNull TextView goldCoins,
      @NonNull BLLinearLayout lbTab, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rv, @NonNull BLTextView tvExxhange) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.banner = banner;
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
  public static ActivityExchangeMallNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExchangeMallNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attachToParent is true so that inflate returns the new root rather
    // than the parent, while parent still gives the root LayoutParams that suit it.
    View root = inflater.inflate(R.layout.activity_exchange_mall_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExchangeMallNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // Lookups run in field order and stop at the first absent id. For example, if appBar and
    // banner are found but goldCoins is not, id still holds R.id.goldCoins at the break, so the
    // message names goldCoins and the later ids are never checked.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      ViewTopbar3Binding binding_appBar = ViewTopbar3Binding.bind(appBar);

      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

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

      // The cast assumes the layout root is a ConstraintLayout, and a root of another type throws
      // ClassCastException here after every lookup has succeeded.
      return new ActivityExchangeMallNewBinding((ConstraintLayout) rootView, binding_appBar, banner,
          goldCoins, lbTab, refreshLayout, rv, tvExxhange);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
