package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;

/**
 * Binding for R.layout.activity_tbs_x5_read.
 */
public final class ActivityTbsX5ReadBinding implements ViewBinding {
  /**
   * The root is the layout's top-level LinearLayout. bind casts the given view to it, so a root of
   * another type fails with ClassCastException, but only after all child lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final RelativeLayout rootRl;

  @NonNull
  public final FrameLayout content;

  private ActivityTbsX5ReadBinding(@NonNull LinearLayout rootView, @NonNull ViewTopbarBinding appBar, @NonNull TextView tvNum, @NonNull RelativeLayout rootRl, @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.tvNum = tvNum;
    this.rootRl = rootRl;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTbsX5ReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTbsX5ReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout params, and it returns
    // the inflated root rather than parent, which bind needs as its root.
    View root = inflater.inflate(R.layout.activity_tbs_x5_read, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTbsX5ReadBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so after a failed lookup the exception names that
    // first missing view. Lookups run in field order.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The top bar's own bind runs before tvNum is looked up, so any failure inside it surfaces
      // first.
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.tvNum;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.rootRl;
      RelativeLayout rootRl = ViewBindings.findChildViewById(rootView, id);
      if (rootRl == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      return new ActivityTbsX5ReadBinding((LinearLayout) rootView, binding_appBar, tvNum, rootRl, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
