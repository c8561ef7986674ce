/*
 * Binds the activity_choose_address layout: a LinearLayout root holding an included top bar bound
 * through ViewTopbar3Binding, a BLTextView, a RecyclerView and a SmartRefreshLayout. Both inflate
 * overloads hand the new root to bind. bind finds the four children in order and constructs the
 * binding only when all of them exist; a missing one produces a NullPointerException carrying its
 * resource name.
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
import com.noober.background.view.BLTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityChooseAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ViewTopbar3Binding, not ViewTopbarBinding, so code reaching into this top bar uses
   * that binding's fields.
   */
  @NonNull
  public final ViewTopbar3Binding appBar;

  @NonNull
  public final BLTextView btnCommit;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private ActivityChooseAddressBinding(@NonNull LinearLayout rootView,
      @NonNull ViewTopbar3Binding appBar, @NonNull BLTextView btnCommit,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnCommit = btnCommit;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the view passed to bind is the layout root. When attachToParent
    // is true, addView attaches the root to parent, so parent must not be null.
    View root = inflater.inflate(R.layout.activity_choose_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseAddressBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the thrown exception.
    int id;
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The included view is bound as soon as it is found, before btnCommit, recyclerView and
      // refreshLayout are looked up.
      ViewTopbar3Binding binding_appBar = ViewTopbar3Binding.bind(appBar);

      id = R.id.btnCommit;
      BLTextView btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new ActivityChooseAddressBinding((LinearLayout) rootView, binding_appBar, btnCommit,
          recyclerView, refreshLayout);
    }
    // Reached only through a break, so id holds the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
