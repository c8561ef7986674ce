/*
 * Holds typed references to the five child views of the activity_data layout under its FrameLayout
 * root. Both inflate overloads inflate the layout and pass the root to bind. bind finds the views
 * in a fixed order and either builds the binding or throws a NullPointerException naming the first
 * one absent.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.dorromex.bdgk.widget.ScrollingDigitalAnimation;
import com.dorromex.libs.widget.TitleBar;
import com.noober.background.view.BLLinearLayout;

public final class ActivityDataBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BLLinearLayout llSearch;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvDataLeftTitle;

  /**
   * Typed as ScrollingDigitalAnimation, so callers reach that class's methods with no cast; bind
   * casts the found view to it.
   */
  @NonNull
  public final ScrollingDigitalAnimation tvDataNumContent;

  @NonNull
  public final TextView tvDataRightTitle;

  private ActivityDataBinding(@NonNull FrameLayout rootView, @NonNull BLLinearLayout llSearch,
      @NonNull TitleBar titleBar, @NonNull TextView tvDataLeftTitle,
      @NonNull ScrollingDigitalAnimation tvDataNumContent, @NonNull TextView tvDataRightTitle) {
    this.rootView = rootView;
    this.llSearch = llSearch;
    this.titleBar = titleBar;
    this.tvDataLeftTitle = tvDataLeftTitle;
    this.tvDataNumContent = tvDataNumContent;
    this.tvDataRightTitle = tvDataRightTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Calls the three-argument form with no parent and attaching off.
   */
  @NonNull
  public static ActivityDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when parent is given; attaching is done by hand below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The constructor call casts rootView to FrameLayout, so a root of another type throws
   * ClassCastException once all five lookups pass.
   */
  @NonNull
  public static ActivityDataBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.llSearch;
      // findChildViewById returns null when no view below rootView has the id, and the assignment
      // casts any view it does find to the declared class.
      BLLinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvDataLeftTitle;
      TextView tvDataLeftTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDataLeftTitle == null) {
        break missingId;
      }

      id = R.id.tvDataNumContent;
      ScrollingDigitalAnimation tvDataNumContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDataNumContent == null) {
        break missingId;
      }

      id = R.id.tvDataRightTitle;
      TextView tvDataRightTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDataRightTitle == null) {
        break missingId;
      }

      return new ActivityDataBinding((FrameLayout) rootView, llSearch, titleBar, tvDataLeftTitle,
          tvDataNumContent, tvDataRightTitle);
    }
    // id holds the lookup that failed, so a layout lacking titleBar, the second lookup, is
    // reported by that name even if later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
