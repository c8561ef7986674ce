/*
 * Binds the activity_sc layout, whose LinearLayout root holds an included top bar, a
 * SmartRefreshLayout, a RecyclerView and a TextView. bind finds the four by id in order, wraps the
 * top bar in a ViewTopbarBinding, and builds the object only when all are present. Both inflate
 * overloads end in bind, so any instance holds every view non-null.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityScBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding of the included top bar, whose child views are reached through it.
   */
  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvName;

  private ActivityScBinding(@NonNull LinearLayout rootView, @NonNull ViewTopbarBinding appBar,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvList,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.refreshLayout = refreshLayout;
    this.rvList = rvList;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so parent only supplies layout params, then attaches by
    // hand. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Built before refreshLayout, rvList and tvName are checked, so it exists even when a later
      // lookup fails.
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // ClassCastException if the root is not a LinearLayout.
      return new ActivityScBinding((LinearLayout) rootView, binding_appBar, refreshLayout, rvList,
          tvName);
    }
    // Example: if only tvName is missing, the first three lookups pass and the message names
    // R.id.tvName by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
