/*
 * Wraps the view_topbar3 layout: a LinearLayout root holding a back ImageView, a FrameLayout named
 * llTb and two TextViews, each exposed as a final field. Both inflate overloads build the tree and
 * delegate to bind, which looks up the four children in a fixed order and constructs the binding
 * only when every one is found. A layout missing any of them makes bind throw naming the first
 * missing ID, so callers never see a partly filled binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;

public final class ViewTopbar3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * A FrameLayout, found under the llTb ID; the lookup's generic return type follows this declared
   * type, so a different widget type under that ID would fail with a ClassCastException.
   */
  @NonNull
  public final FrameLayout llTb;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  private ViewTopbar3Binding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull FrameLayout llTb, @NonNull TextView tvRight, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llTb = llTb;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTopbar3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTopbar3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to that
    // parent; the root is added by hand only when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_topbar3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ViewTopbar3Binding.bind(root);
  }

  @NonNull
  public static ViewTopbar3Binding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llTb;
      FrameLayout llTb = ViewBindings.findChildViewById(rootView, id);
      if (llTb == null) {
        break missingId;
      }

      id = R.id.tvRight;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // even though all four children were found.
      return new ViewTopbar3Binding((LinearLayout) rootView, ivBack, llTb, tvRight, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id still holds the failed ID; with ivBack found but llTb absent, the message ends with
    // id/llTb.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
