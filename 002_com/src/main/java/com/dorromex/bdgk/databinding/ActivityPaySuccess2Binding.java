/*
 * Wraps the second payment-success layout, whose root is a LinearLayout, and holds five required
 * views. These are a nested top bar binding, two BLButtons, a BLLinearLayout and a TextView. Both
 * inflate methods hand the new tree to bind, which checks each view before building the object.
 */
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
import com.noober.background.view.BLButton;
import com.noober.background.view.BLLinearLayout;

public final class ActivityPaySuccess2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final BLButton btnLook;

  @NonNull
  public final BLButton btnStudyCenter;

  /**
   * Typed BLLinearLayout, so the layout must declare a compatible class under this ID.
   */
  @NonNull
  public final BLLinearLayout lbTab2;

  @NonNull
  public final TextView sendGold;

  private ActivityPaySuccess2Binding(@NonNull LinearLayout rootView,
      @NonNull ViewTopbarBinding appBar, @NonNull BLButton btnLook,
      @NonNull BLButton btnStudyCenter, @NonNull BLLinearLayout lbTab2,
      @NonNull TextView sendGold) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnLook = btnLook;
    this.btnStudyCenter = btnStudyCenter;
    this.lbTab2 = lbTab2;
    this.sendGold = sendGold;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaySuccess2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaySuccess2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's own root is returned, then attaches by hand if
    // asked.
    View root = inflater.inflate(R.layout.activity_pay_success2, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaySuccess2Binding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // Five lookups in field order. The first one missing leaves its ID in id, so a missing btnLook
    // reports btnLook even if later views are also gone.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Bound before the buttons are looked up, so it runs even if a later view is missing.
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

      id = R.id.lbTab2;
      BLLinearLayout lbTab2 = ViewBindings.findChildViewById(rootView, id);
      if (lbTab2 == null) {
        break missingId;
      }

      id = R.id.sendGold;
      TextView sendGold = ViewBindings.findChildViewById(rootView, id);
      if (sendGold == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityPaySuccess2Binding((LinearLayout) rootView, binding_appBar, btnLook,
          btnStudyCenter, lbTab2, sendGold);
    }
    // Reached only through a break, with id naming the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
