package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;

/**
 * Views of R.layout.item_gz2. All four children are required, and the root is cast to LinearLayout
 * without a check.
 */
public final class ItemGz2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llWj;

  @NonNull
  public final TextView tvReasonTitle;

  @NonNull
  public final TextView tvYy;

  @NonNull
  public final TextView tvYy2;

  private ItemGz2Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout llWj, @NonNull TextView tvReasonTitle, @NonNull TextView tvYy, @NonNull TextView tvYy2) {
    this.rootView = rootView;
    this.llWj = llWj;
    this.tvReasonTitle = tvReasonTitle;
    this.tvYy = tvYy;
    this.tvYy2 = tvYy2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGz2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGz2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent's layout params apply. With attachToParent true,
    // the parent must be non-null.
    View root = inflater.inflate(R.layout.item_gz2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGz2Binding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order llWj, tvReasonTitle, tvYy, tvYy2. id is updated before each
    // one, so the exception names the first absent view; if llWj and tvYy are both absent, only
    // llWj is reported.
    missingId: {
      id = R.id.llWj;
      LinearLayout llWj = ViewBindings.findChildViewById(rootView, id);
      if (llWj == null) {
        break missingId;
      }

      id = R.id.tvReasonTitle;
      TextView tvReasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReasonTitle == null) {
        break missingId;
      }

      id = R.id.tvYy;
      TextView tvYy = ViewBindings.findChildViewById(rootView, id);
      if (tvYy == null) {
        break missingId;
      }

      id = R.id.tvYy2;
      TextView tvYy2 = ViewBindings.findChildViewById(rootView, id);
      if (tvYy2 == null) {
        break missingId;
      }

      return new ItemGz2Binding((LinearLayout) rootView, llWj, tvReasonTitle, tvYy, tvYy2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
