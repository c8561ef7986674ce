/*
 * Wraps the payment-success layout, whose root is a LinearLayout, and holds three required views:
 * a nested top bar binding and two BLButtons. Inflating goes through bind, which builds the object
 * only after all three are found.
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
import com.noober.background.view.BLButton;

public final class ActivityPaySuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding, so the top bar's children are fields of appBar rather than of this class.
   */
  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final BLButton btnLook;

  @NonNull
  public final BLButton btnStudyCenter;

  /**
   * Private, so every instance comes from bind after its null checks.
   */
  private ActivityPaySuccessBinding(@NonNull LinearLayout rootView,
      @NonNull ViewTopbarBinding appBar, @NonNull BLButton btnLook,
      @NonNull BLButton btnStudyCenter) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnLook = btnLook;
    this.btnStudyCenter = btnStudyCenter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root; attaching, if requested,
    // happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pay_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaySuccessBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // Three lookups in order: appBar, btnLook, then btnStudyCenter. The first one missing decides
    // the reported ID.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.btnLook;
      BLButton btnLook = ViewBindings.findChildViewById(rootView, id);
      if (btnLook == null) {
        break missingId;
      }

      id = R.id.btnStudyCenter;
      BLButton btnStudyCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnStudyCenter == null) {
        break missingId;
      }

      // Reached only when all three views were found; the root must be a LinearLayout.
      return new ActivityPaySuccessBinding((LinearLayout) rootView, binding_appBar, btnLook,
          btnStudyCenter);
    }
    // Builds the message from the ID left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
