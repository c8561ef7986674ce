/*
 * Binds the activity_web_read layout into an object with typed fields for its top bar, the mRoot
 * container and the tvNum text. inflate builds the view tree and hands the root to bind. bind
 * checks the three IDs in order and returns an instance around a ConstraintLayout root, or throws
 * a NullPointerException naming the first missing ID.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;

public final class ActivityWebReadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewTopbarBinding appBar;

  /**
   * A FrameLayout found by the ID mRoot among the root's children; it is not the root itself,
   * which getRoot returns.
   */
  @NonNull
  public final FrameLayout mRoot;

  @NonNull
  public final TextView tvNum;

  private ActivityWebReadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewTopbarBinding appBar, @NonNull FrameLayout mRoot, @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.mRoot = mRoot;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so a parent only shapes layout parameters; with attachToParent
    // true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_web_read, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebReadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.mRoot;
      FrameLayout mRoot = ViewBindings.findChildViewById(rootView, id);
      if (mRoot == null) {
        break missingId;
      }

      // The resource ID is tv_num while the field is tvNum; id is set first so a missing view is
      // named correctly.
      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even after all lookups
      // succeed.
      return new ActivityWebReadBinding((ConstraintLayout) rootView, binding_appBar, mRoot, tvNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
