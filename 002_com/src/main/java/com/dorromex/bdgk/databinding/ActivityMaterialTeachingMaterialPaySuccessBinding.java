/*
 * Holds typed references to the views of the activity_material_teaching_material_pay_success
 * layout: a LinearLayout root, an included bar, two BLButtons and a TextView. Both inflate
 * overloads end in bind. bind resolves each view by id in field order, wraps the bar in its own
 * ViewTopbarBinding, and throws a NullPointerException naming the first id it cannot find.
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

public final class ActivityMaterialTeachingMaterialPaySuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final BLButton btnCourse;

  @NonNull
  public final BLButton btnOrder;

  @NonNull
  public final TextView tvSuccess;

  /**
   * Private, so instances come only from bind, once every lookup has returned a view.
   */
  private ActivityMaterialTeachingMaterialPaySuccessBinding(@NonNull LinearLayout rootView,
      @NonNull ViewTopbarBinding appBar, @NonNull BLButton btnCourse, @NonNull BLButton btnOrder,
      @NonNull TextView tvSuccess) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnCourse = btnCourse;
    this.btnOrder = btnOrder;
    this.tvSuccess = tvSuccess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaterialTeachingMaterialPaySuccessBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaterialTeachingMaterialPaySuccessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the call returns the layout root itself. The parent, if any,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.activity_material_teaching_material_pay_success, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaterialTeachingMaterialPaySuccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Wraps the bar before the button lookups run, so this happens even if a later view is
      // missing.
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.btnCourse;
      BLButton btnCourse = ViewBindings.findChildViewById(rootView, id);
      if (btnCourse == null) {
        break missingId;
      }

      id = R.id.btnOrder;
      BLButton btnOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnOrder == null) {
        break missingId;
      }

      id = R.id.tvSuccess;
      TextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      return new ActivityMaterialTeachingMaterialPaySuccessBinding((LinearLayout) rootView,
          binding_appBar, btnCourse, btnOrder, tvSuccess);
    }
    // Example: with btnOrder absent, id is R.id.btnOrder at the break, and the message reads
    // "Missing required view with ID: " followed by a name of the form package:id/btnOrder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
