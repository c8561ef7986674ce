/*
 * Binds the receiving-address layout, whose LinearLayout root holds an included top bar, a
 * SmartRefreshLayout and a RecyclerView. bind looks the three up in order and builds the object
 * only when all are found. The top bar is found as a plain View and passed to
 * ViewTopbar3Binding.bind, and that nested binding is stored instead of the view. Both inflate
 * overloads end in bind.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityReceivingAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding of the included top bar, so its own child views are reached through
   * this field, not through this class.
   */
  @NonNull
  public final ViewTopbar3Binding appBar;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvList;

  private ActivityReceivingAddressBinding(@NonNull LinearLayout rootView,
      @NonNull ViewTopbar3Binding appBar, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.refreshLayout = refreshLayout;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReceivingAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReceivingAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so parent only supplies layout params. Attaching is done
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_receiving_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReceivingAddressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The nested binding is built before refreshLayout and rvList are checked, so it is created
      // even if a later lookup then fails.
      ViewTopbar3Binding binding_appBar = ViewTopbar3Binding.bind(appBar);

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

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityReceivingAddressBinding((LinearLayout) rootView, binding_appBar,
          refreshLayout, rvList);
    }
    // Example: if refreshLayout is absent, id is still R.id.refreshLayout here and its full
    // resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
