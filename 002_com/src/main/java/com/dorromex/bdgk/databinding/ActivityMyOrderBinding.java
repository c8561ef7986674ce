/*
 * Binds the activity_my_order layout, exposing an included top bar, a SlidingTabLayout and a
 * ViewPager2 under a LinearLayout root. The inflate overloads produce the detached tree,
 * optionally add it to a parent, and delegate to bind. bind resolves the three children in order
 * and either returns the binding or throws a NullPointerException naming the first absent id.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.dorromex.bdgk.R;

public final class ActivityMyOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityMyOrderBinding(@NonNull LinearLayout rootView, @NonNull ViewTopbarBinding appBar,
      @NonNull SlidingTabLayout tabLayout, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.tabLayout = tabLayout;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so the root is added at most once, by
    // addView below. Passing true with a null parent throws NullPointerException at that call.
    View root = inflater.inflate(R.layout.activity_my_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyOrderBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labelled block is the only way to reach the exception; the successful
    // path returns from inside it. For example, if the viewpager view is absent, id holds
    // R.id.viewpager when the message is built.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.tabLayout;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the layout's top-level view is any
      // other class.
      return new ActivityMyOrderBinding((LinearLayout) rootView, binding_appBar, tabLayout,
          viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
