/*
 * Maps the activity_gz layout to typed fields: an included top bar, an EditText, a BLLinearLayout,
 * a RecyclerView and two TextViews under a LinearLayout root. Both inflate overloads feed the new
 * root into bind. bind checks the six ids in declaration order before calling the private
 * constructor. The binding keeps the root it was given, and getRoot returns that very view, so the
 * caller places that object on screen.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.noober.background.view.BLLinearLayout;

public final class ActivityGzBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final EditText etDesc;

  @NonNull
  public final BLLinearLayout llSearch;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSs;

  private ActivityGzBinding(@NonNull LinearLayout rootView, @NonNull ViewTopbarBinding appBar,
      @NonNull EditText etDesc, @NonNull BLLinearLayout llSearch, @NonNull RecyclerView rvList,
      @NonNull TextView tvName, @NonNull TextView tvSs) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.etDesc = etDesc;
    this.llSearch = llSearch;
    this.rvList = rvList;
    this.tvName = tvName;
    this.tvSs = tvSs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGzBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGzBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_gz, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true, since addView is called on it,
      // and the view is added after parent's existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGzBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // Each step sets id before its lookup. If the top bar and etDesc are found but llSearch is
    // absent, the break leaves id at R.id.llSearch, and rvList, tvName and tvSs are never looked
    // up.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.etDesc;
      EditText etDesc = ViewBindings.findChildViewById(rootView, id);
      if (etDesc == null) {
        break missingId;
      }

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

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSs;
      TextView tvSs = ViewBindings.findChildViewById(rootView, id);
      if (tvSs == null) {
        break missingId;
      }

      return new ActivityGzBinding((LinearLayout) rootView, binding_appBar, etDesc, llSearch,
          rvList, tvName, tvSs);
    }
    // This line is reached only through a break, and it raises a NullPointerException even though
    // no null is dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
