/*
 * Binds the activity_search_data layout by looking up twelve required views under a LinearLayout
 * root. They include a search field, two separate image views, four LinearLayoutCompat containers,
 * two RecyclerViews, a SmartRefreshLayout and a cancel text view. Both inflate overloads end in
 * bind, which checks the ids in a fixed order and builds the object only once all twelve are
 * found. Otherwise it throws a NullPointerException naming the first missing id. Instances only
 * hold view references and do not configure any of them.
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

import com.dorromex.bdgk.R;
import com.noober.background.view.BLLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivitySearchDataBinding implements ViewBinding {
  /**
   * Top-level view of the layout, exposed by getRoot with its LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivDel;

  @NonNull
  public final ImageView ivSearchClear;

  @NonNull
  public final BLLinearLayout llSearch;

  /**
   * llSearchEmpty, llSearchResult, llSearchView and llTopBar share one type and differ only by id,
   * so renaming an id in the layout silently changes which container a field points at.
   */
  @NonNull
  public final LinearLayoutCompat llSearchEmpty;

  @NonNull
  public final LinearLayoutCompat llSearchResult;

  @NonNull
  public final LinearLayoutCompat llSearchView;

  @NonNull
  public final LinearLayoutCompat llTopBar;

  /**
   * recyclerView and rvSearch are both RecyclerViews bound from different ids, so the layout must
   * hold two separate lists.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvSearch;

  @NonNull
  public final TextView tvCancel;

  /**
   * Reached only from bind, with every argument already checked non-null.
   */
  private ActivitySearchDataBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageView ivDel, @NonNull ImageView ivSearchClear, @NonNull BLLinearLayout llSearch,
      @NonNull LinearLayoutCompat llSearchEmpty, @NonNull LinearLayoutCompat llSearchResult,
      @NonNull LinearLayoutCompat llSearchView, @NonNull LinearLayoutCompat llTopBar,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvSearch, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivDel = ivDel;
    this.ivSearchClear = ivSearchClear;
    this.llSearch = llSearch;
    this.llSearchEmpty = llSearchEmpty;
    this.llSearchResult = llSearchResult;
    this.llSearchView = llSearchView;
    this.llTopBar = llTopBar;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rvSearch = rvSearch;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only contributes layout params during inflation. The
    // explicit addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_search_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchDataBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each of the twelve lookups, so on a break it names exactly the view that
    // was not found and no later view is searched.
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

      id = R.id.llSearchEmpty;
      LinearLayoutCompat llSearchEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llSearchEmpty == null) {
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

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A view with this id but another type fails the typed assignment with ClassCastException
      // instead of reaching the null check.
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvSearch;
      RecyclerView rvSearch = ViewBindings.findChildViewById(rootView, id);
      if (rvSearch == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivitySearchDataBinding((LinearLayout) rootView, etSearch, ivDel, ivSearchClear,
          llSearch, llSearchEmpty, llSearchResult, llSearchView, llTopBar, recyclerView,
          refreshLayout, rvSearch, tvCancel);
    }
    // Example: with recyclerView absent but the eight views before it present, the ninth lookup
    // breaks and the message names R.id.recyclerView in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
