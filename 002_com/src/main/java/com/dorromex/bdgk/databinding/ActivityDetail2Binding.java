/*
 * Wraps the activity_detail2 layout so callers reach its views through typed final fields instead
 * of repeated id lookups. Either inflate overload builds the view tree and passes its root to
 * bind. bind looks up each required child by id in a fixed order and stops at the first one that
 * is absent. The constructor only stores what bind found. The appBar child is wrapped again by
 * ViewTopbarBinding.bind, so that binding's own lookups run inside this one.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;

public final class ActivityDetail2Binding implements ViewBinding {
  /**
   * The layout root itself, not found by id. bind casts the view it receives to ConstraintLayout,
   * so a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final LinearLayout llG;

  /**
   * Typed as TextView, so the layout entry with id rvList must be a TextView; otherwise the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final TextView rvList;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPdf;

  @NonNull
  public final TextView xcq;

  private ActivityDetail2Binding(@NonNull ConstraintLayout rootView, @NonNull ViewTopbarBinding appBar,
      @NonNull LinearLayout llG, @NonNull TextView rvList, @NonNull TextView tvName,
      @NonNull TextView tvPdf, @NonNull TextView xcq) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.llG = llG;
    this.rvList = rvList;
    this.tvName = tvName;
    this.tvPdf = tvPdf;
    this.xcq = xcq;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetail2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout attributes are not resolved against a container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetail2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attaching is done separately below.
    // With attachToParent true the parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_detail2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetail2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if appBar and llG are found but rvList is not, id still holds R.id.rvList at the
    // break, so the exception names that entry.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.llG;
      LinearLayout llG = ViewBindings.findChildViewById(rootView, id);
      if (llG == null) {
        break missingId;
      }

      id = R.id.rvList;
      TextView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPdf;
      TextView tvPdf = ViewBindings.findChildViewById(rootView, id);
      if (tvPdf == null) {
        break missingId;
      }

      id = R.id.xcq;
      TextView xcq = ViewBindings.findChildViewById(rootView, id);
      if (xcq == null) {
        break missingId;
      }

      return new ActivityDetail2Binding((ConstraintLayout) rootView, binding_appBar, llG, rvList,
          tvName, tvPdf, xcq);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
