/*
 * Wraps the activity_vip_pay layout in an object with typed fields for its top bar, the lbTab2
 * container and the tvGoHome button. inflate creates the view tree and passes its root to bind.
 * bind checks the three IDs in order, throws on the first one that is missing, and otherwise
 * builds the instance around a LinearLayout root.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class ActivityVipPayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final BLLinearLayout lbTab2;

  @NonNull
  public final BLTextView tvGoHome;

  private ActivityVipPayBinding(@NonNull LinearLayout rootView,
      @NonNull ViewTopbarBinding appBar, @NonNull BLLinearLayout lbTab2,
      @NonNull BLTextView tvGoHome) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.lbTab2 = lbTab2;
    this.tvGoHome = tvGoHome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left to addView below, so a parent passed here only shapes the layout parameters,
    // and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_vip_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipPayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup, so the exception below names whichever of appBar, lbTab2
      // or tvGoHome was found missing first.
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.lbTab2;
      BLLinearLayout lbTab2 = ViewBindings.findChildViewById(rootView, id);
      if (lbTab2 == null) {
        break missingId;
      }

      id = R.id.tvGoHome;
      BLTextView tvGoHome = ViewBindings.findChildViewById(rootView, id);
      if (tvGoHome == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws after the lookups have all passed.
      return new ActivityVipPayBinding((LinearLayout) rootView, binding_appBar, lbTab2, tvGoHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
