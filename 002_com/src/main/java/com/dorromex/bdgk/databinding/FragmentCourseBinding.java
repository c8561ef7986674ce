/*
 * Binds the fragment_course layout, a LinearLayout root, to eight child views: a FrameLayout, a
 * BLLinearLayout, a LinearLayoutCompat, a SmartRefreshLayout, three RecyclerViews (rvLeft,
 * rvRight, rvRightTop) and a BLTextView. Each inflate overload inflates the layout and passes its
 * root to bind. bind resolves the children in a fixed order and stores the ID of each lookup
 * before making it. On the first null it jumps out to throw with that ID's name; only when all
 * eight are found does it build the holder. Callers read the views through the public final fields
 * and reach the root through getRoot.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentCourseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flMessage;

  @NonNull
  public final BLLinearLayout llSearch;

  @NonNull
  public final LinearLayoutCompat llTopBar;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvLeft;

  @NonNull
  public final RecyclerView rvRight;

  @NonNull
  public final RecyclerView rvRightTop;

  @NonNull
  public final BLTextView tvUnReadNum;

  /**
   * Private, so the only way to get a binding is through bind, which ensures all eight arguments
   * are non-null.
   */
  private FragmentCourseBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flMessage,
      @NonNull BLLinearLayout llSearch, @NonNull LinearLayoutCompat llTopBar,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvLeft,
      @NonNull RecyclerView rvRight, @NonNull RecyclerView rvRightTop,
      @NonNull BLTextView tvUnReadNum) {
    this.rootView = rootView;
    this.flMessage = flMessage;
    this.llSearch = llSearch;
    this.llTopBar = llTopBar;
    this.refreshLayout = refreshLayout;
    this.rvLeft = rvLeft;
    this.rvRight = rvRight;
    this.rvRightTop = rvRightTop;
    this.tvUnReadNum = tvUnReadNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no layout params from a container until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value for bind. When attachToParent is
    // true, the root is added to parent afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseBinding bind(@NonNull View rootView) {
    int id;
    // The first null among the eight lookups ends the block. For example, if flMessage through
    // refreshLayout are found but rvLeft is not, id holds R.id.rvLeft at the break and the message
    // names it. rvRight, rvRightTop and tvUnReadNum are then never looked up.
    missingId: {
      id = R.id.flMessage;
      FrameLayout flMessage = ViewBindings.findChildViewById(rootView, R.id.flMessage);
      if (flMessage == null) {
        break missingId;
      }

      id = R.id.llSearch;
      BLLinearLayout llSearch = ViewBindings.findChildViewById(rootView, R.id.llSearch);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.llTopBar;
      LinearLayoutCompat llTopBar = ViewBindings.findChildViewById(rootView, R.id.llTopBar);
      if (llTopBar == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvLeft;
      RecyclerView rvLeft = ViewBindings.findChildViewById(rootView, R.id.rvLeft);
      if (rvLeft == null) {
        break missingId;
      }

      id = R.id.rvRight;
      RecyclerView rvRight = ViewBindings.findChildViewById(rootView, R.id.rvRight);
      if (rvRight == null) {
        break missingId;
      }

      id = R.id.rvRightTop;
      RecyclerView rvRightTop = ViewBindings.findChildViewById(rootView, R.id.rvRightTop);
      if (rvRightTop == null) {
        break missingId;
      }

      id = R.id.tvUnReadNum;
      BLTextView tvUnReadNum = ViewBindings.findChildViewById(rootView, R.id.tvUnReadNum);
      if (tvUnReadNum == null) {
        break missingId;
      }

      return new FragmentCourseBinding((LinearLayout) rootView, flMessage, llSearch, llTopBar,
          refreshLayout, rvLeft, rvRight, rvRightTop, tvUnReadNum);
    }
    // getResourceName maps the int ID back to its name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
