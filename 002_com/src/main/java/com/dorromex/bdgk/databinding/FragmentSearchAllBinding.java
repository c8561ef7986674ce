/*
 * Binds fragment_search_all, whose root is itself a SmartRefreshLayout. It exposes three
 * LinearLayoutCompat views, three BLLinearLayout views, three RecyclerViews, a NestedScrollView
 * and a nested LayoutSearchEmptyBinding for the emptyView child. inflate creates the tree and
 * hands its root to bind. bind resolves the children in a fixed order, wraps emptyView in its own
 * binding, and reuses the root as refreshLayout. Only then does it call the private constructor,
 * so every public field of a returned instance is non-null.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.noober.background.view.BLLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentSearchAllBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  /**
   * Not a View but a binding of its own, created from the child with id emptyView; its views are
   * reached through it.
   */
  @NonNull
  public final LayoutSearchEmptyBinding emptyView;

  @NonNull
  public final LinearLayoutCompat llBook;

  @NonNull
  public final LinearLayoutCompat llCourse;

  @NonNull
  public final LinearLayoutCompat llData;

  @NonNull
  public final BLLinearLayout llMoreBook;

  @NonNull
  public final BLLinearLayout llMoreCourse;

  @NonNull
  public final BLLinearLayout llMoreData;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * The same object as getRoot(); no lookup is made for it.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvBook;

  @NonNull
  public final RecyclerView rvCourse;

  @NonNull
  public final RecyclerView rvData;

  /**
   * Arguments follow the field order. rootView and refreshLayout receive the same
   * SmartRefreshLayout.
   */
  private FragmentSearchAllBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull LayoutSearchEmptyBinding emptyView, @NonNull LinearLayoutCompat llBook,
      @NonNull LinearLayoutCompat llCourse, @NonNull LinearLayoutCompat llData,
      @NonNull BLLinearLayout llMoreBook, @NonNull BLLinearLayout llMoreCourse,
      @NonNull BLLinearLayout llMoreData, @NonNull NestedScrollView nestedScrollView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvBook,
      @NonNull RecyclerView rvCourse, @NonNull RecyclerView rvData) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.llBook = llBook;
    this.llCourse = llCourse;
    this.llData = llData;
    this.llMoreBook = llMoreBook;
    this.llMoreCourse = llMoreCourse;
    this.llMoreData = llMoreData;
    this.nestedScrollView = nestedScrollView;
    this.refreshLayout = refreshLayout;
    this.rvBook = rvBook;
    this.rvCourse = rvCourse;
    this.rvData = rvData;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false and the optional addView follows, so bind always receives this
    // layout's root. A null parent with attachToParent true throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_search_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchAllBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // Built right after the emptyView check and before the later lookups, so this bind runs even
      // if a later required view then turns out to be missing.
      LayoutSearchEmptyBinding binding_emptyView = LayoutSearchEmptyBinding.bind(emptyView);

      id = R.id.llBook;
      LinearLayoutCompat llBook = ViewBindings.findChildViewById(rootView, id);
      if (llBook == null) {
        break missingId;
      }

      id = R.id.llCourse;
      LinearLayoutCompat llCourse = ViewBindings.findChildViewById(rootView, id);
      if (llCourse == null) {
        break missingId;
      }

      id = R.id.llData;
      LinearLayoutCompat llData = ViewBindings.findChildViewById(rootView, id);
      if (llData == null) {
        break missingId;
      }

      id = R.id.llMoreBook;
      BLLinearLayout llMoreBook = ViewBindings.findChildViewById(rootView, id);
      if (llMoreBook == null) {
        break missingId;
      }

      id = R.id.llMoreCourse;
      BLLinearLayout llMoreCourse = ViewBindings.findChildViewById(rootView, id);
      if (llMoreCourse == null) {
        break missingId;
      }

      id = R.id.llMoreData;
      BLLinearLayout llMoreData = ViewBindings.findChildViewById(rootView, id);
      if (llMoreData == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // The root doubles as refreshLayout, so no lookup or null check is needed and id is not
      // changed here. The cast fails with a ClassCastException if rootView is not a
      // SmartRefreshLayout.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.rvBook;
      RecyclerView rvBook = ViewBindings.findChildViewById(rootView, id);
      if (rvBook == null) {
        break missingId;
      }

      id = R.id.rvCourse;
      RecyclerView rvCourse = ViewBindings.findChildViewById(rootView, id);
      if (rvCourse == null) {
        break missingId;
      }

      id = R.id.rvData;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      return new FragmentSearchAllBinding((SmartRefreshLayout) rootView, binding_emptyView, llBook,
          llCourse, llData, llMoreBook, llMoreCourse, llMoreData, nestedScrollView, refreshLayout,
          rvBook, rvCourse, rvData);
    }
    // For example, if llMoreData is absent, id was last set to R.id.llMoreData and the lookups of
    // nestedScrollView and the three RecyclerViews never run, so the message names llMoreData.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
