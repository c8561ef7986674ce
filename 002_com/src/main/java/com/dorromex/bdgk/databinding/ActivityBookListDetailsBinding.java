/*
 * Turns the activity_book_list_details layout, whose root is a FrameLayout, into typed references.
 * They cover a top bar built from a FrameLayout, a LinearLayout and a plain View, plus a
 * NestedScrollView, a list and four text fields. inflate builds the tree and hands its root to
 * bind. bind looks up ten ids in a fixed order and builds the binding only when all are present.
 * Otherwise it throws a NullPointerException naming the first id it could not find, so every
 * public field is non-null once a binding exists.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;

public final class ActivityBookListDetailsBinding implements ViewBinding {
  /**
   * Unlike most screens here, the root is a FrameLayout, so getRoot returns that type and bind
   * casts to it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flTopBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llTopBar;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvBookListNum;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle1;

  /**
   * Typed only as View, so any widget with the viewTopBar id satisfies the lookup.
   */
  @NonNull
  public final View viewTopBar;

  /**
   * Called only from bind once every reference has passed its null check.
   */
  private ActivityBookListDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flTopBar, @NonNull ImageView ivBack, @NonNull LinearLayout llTopBar,
      @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvBookListNum, @NonNull TextView tvContent, @NonNull TextView tvTitle,
      @NonNull TextView tvTitle1, @NonNull View viewTopBar) {
    this.rootView = rootView;
    this.flTopBar = flTopBar;
    this.ivBack = ivBack;
    this.llTopBar = llTopBar;
    this.nestedScrollView = nestedScrollView;
    this.recyclerView = recyclerView;
    this.tvBookListNum = tvBookListNum;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.tvTitle1 = tvTitle1;
    this.viewTopBar = viewTopBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookListDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookListDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; parent only supplies layout params, and addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_book_list_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookListDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.flTopBar;
      // Each lookup assigns to a typed variable, so a view with this id but another class throws
      // ClassCastException instead of breaking out as missing.
      FrameLayout flTopBar = ViewBindings.findChildViewById(rootView, id);
      if (flTopBar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llTopBar;
      LinearLayout llTopBar = ViewBindings.findChildViewById(rootView, id);
      if (llTopBar == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      // Only the view's presence and type are checked here; its scroll state and listeners are
      // left to the caller.
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvBookListNum;
      TextView tvBookListNum = ViewBindings.findChildViewById(rootView, id);
      if (tvBookListNum == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle1;
      // tvTitle1 is a separate id from tvTitle, so both must exist in the layout for binding to
      // succeed.
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.viewTopBar;
      // The lookup only checks that some view with this id exists, since the variable is a plain
      // View.
      View viewTopBar = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBar == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a FrameLayout; a LinearLayout root would
      // throw ClassCastException even with every child present.
      return new ActivityBookListDetailsBinding((FrameLayout) rootView, flTopBar, ivBack, llTopBar,
          nestedScrollView, recyclerView, tvBookListNum, tvContent, tvTitle, tvTitle1, viewTopBar);
    }
    // Example: if flTopBar, ivBack and llTopBar are found but nestedScrollView is not, id holds
    // R.id.nestedScrollView and the message ends in id/nestedScrollView; the later six ids are not
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
