/*
 * Binds the activity_search_all layout by looking up eleven required views under a LinearLayout
 * root. Among them are a search field, two separate image views, several LinearLayoutCompat
 * containers, a RecyclerView, a SlidingTabLayout, a ViewPager2 and a cancel text view. Both
 * inflate overloads end in bind, which checks every id in a fixed order and calls the private
 * constructor only when all eleven are found. A layout lacking any of them makes bind throw a
 * NullPointerException naming the first missing id. The binding holds no other state and does not
 * wire the tab layout to the pager.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.dorromex.bdgk.R;
import com.noober.background.view.BLLinearLayout;

public final class ActivitySearchAllBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot and typed as LinearLayout so callers need no
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  /**
   * ivDel and ivSearchClear are both ImageViews, but each is found by its own id, so the layout
   * must define two distinct views.
   */
  @NonNull
  public final ImageView ivDel;

  @NonNull
  public final ImageView ivSearchClear;

  @NonNull
  public final BLLinearLayout llSearch;

  /**
   * llSearchResult, llSearchView and llTopBar share the LinearLayoutCompat type and are told apart
   * only by their ids.
   */
  @NonNull
  public final LinearLayoutCompat llSearchResult;

  @NonNull
  public final LinearLayoutCompat llSearchView;

  @NonNull
  public final LinearLayoutCompat llTopBar;

  @NonNull
  public final RecyclerView rvSearch;

  @NonNull
  public final SlidingTabLayout slidingTabLayout;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so the only way in is bind, after all eleven lookups have returned non-null.
   */
  private ActivitySearchAllBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageView ivDel, @NonNull ImageView ivSearchClear, @NonNull BLLinearLayout llSearch,
      @NonNull LinearLayoutCompat llSearchResult, @NonNull LinearLayoutCompat llSearchView,
      @NonNull LinearLayoutCompat llTopBar, @NonNull RecyclerView rvSearch,
      @NonNull SlidingTabLayout slidingTabLayout, @NonNull TextView tvCancel,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivDel = ivDel;
    this.ivSearchClear = ivSearchClear;
    this.llSearch = llSearch;
    this.llSearchResult = llSearchResult;
    this.llSearchView = llSearchView;
    this.llTopBar = llTopBar;
    this.rvSearch = rvSearch;
    this.slidingTabLayout = slidingTabLayout;
    this.tvCancel = tvCancel;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchAllBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is left unattached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only shapes layout params here. The
    // attach below calls addView on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.activity_search_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchAllBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id on the view that failed and the
    // views after it are never searched.
    missingId: {
      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivDel;
      ImageView ivDel = ViewBindings.findChildViewById(rootView, id);
      if (ivDel == null) {
        break missingId;
      }

      id = R.id.ivSearchClear;
      ImageView ivSearchClear = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchClear == null) {
        break missingId;
      }

      id = R.id.llSearch;
      BLLinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.llSearchResult;
      LinearLayoutCompat llSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (llSearchResult == null) {
        break missingId;
      }

      id = R.id.llSearchView;
      LinearLayoutCompat llSearchView = ViewBindings.findChildViewById(rootView, id);
      if (llSearchView == null) {
        break missingId;
      }

      id = R.id.llTopBar;
      LinearLayoutCompat llTopBar = ViewBindings.findChildViewById(rootView, id);
      if (llTopBar == null) {
        break missingId;
      }

      id = R.id.rvSearch;
      RecyclerView rvSearch = ViewBindings.findChildViewById(rootView, id);
      if (rvSearch == null) {
        break missingId;
      }

      // The lookup is typed by the field, so a view with this id of another type fails with
      // ClassCastException instead of reaching the break.
      id = R.id.slidingTabLayout;
      SlidingTabLayout slidingTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabLayout == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top-level view is not a
      // LinearLayout.
      return new ActivitySearchAllBinding((LinearLayout) rootView, etSearch, ivDel, ivSearchClear,
          llSearch, llSearchResult, llSearchView, llTopBar, rvSearch, slidingTabLayout, tvCancel,
          viewPager);
    }
    // Example: if only viewPager is missing, all ten earlier lookups succeed, id stays
    // R.id.viewPager, and the message ends with its package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
