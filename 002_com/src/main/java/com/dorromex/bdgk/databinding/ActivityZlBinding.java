/*
 * Binds the activity_zl layout's top bar, llSearch container and rvList list into one object whose
 * fields are never null. Both inflate overloads pass through bind, which stops at the first child
 * id it cannot find and throws a NullPointerException naming it.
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
import com.noober.background.view.BLLinearLayout;

public final class ActivityZlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a nested ViewTopbarBinding built from the view under R.id.appBar, not as a plain view.
   */
  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final BLLinearLayout llSearch;

  @NonNull
  public final RecyclerView rvList;

  private ActivityZlBinding(@NonNull LinearLayout rootView, @NonNull ViewTopbarBinding appBar,
      @NonNull BLLinearLayout llSearch, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.llSearch = llSearch;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching.
   */
  @NonNull
  public static ActivityZlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent; the view is added after inflating, so the
   * returned root is the layout's own view and not the parent.
   */
  @NonNull
  public static ActivityZlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_zl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZlBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Lookups run in the order appBar, llSearch, rvList, and id always holds the one being
    // checked, so a break reports exactly that one.
    missingId: {
      View appBar;
      id = R.id.appBar;
      appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.llSearch;
      BLLinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a tree whose root is some other type throws
      // ClassCastException.
      return new ActivityZlBinding((LinearLayout) rootView, binding_appBar, llSearch, rvList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
