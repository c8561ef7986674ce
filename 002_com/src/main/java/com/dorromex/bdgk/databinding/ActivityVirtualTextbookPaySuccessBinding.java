/*
 * Wraps the activity_virtual_textbook_pay_success layout in an object with typed fields for its
 * top bar, two buttons and a success text. inflate creates the layout and passes its root to bind.
 * bind looks the four views up in order and either returns a full instance around a LinearLayout
 * root or throws for the first missing ID.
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

/**
 * 虚拟教材购买成功
 *
 */
public final class ActivityVirtualTextbookPaySuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final BLButton btnOrder;

  @NonNull
  public final BLButton btnStudyCenter;

  @NonNull
  public final TextView tvSuccess;

  private ActivityVirtualTextbookPaySuccessBinding(@NonNull LinearLayout rootView,
      @NonNull ViewTopbarBinding appBar, @NonNull BLButton btnOrder,
      @NonNull BLButton btnStudyCenter, @NonNull TextView tvSuccess) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnOrder = btnOrder;
    this.btnStudyCenter = btnStudyCenter;
    this.tvSuccess = tvSuccess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVirtualTextbookPaySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVirtualTextbookPaySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a parent given here only supplies layout parameters, and
    // addView below does the attach when asked.
    View root = inflater.inflate(R.layout.activity_virtual_textbook_pay_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVirtualTextbookPaySuccessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id always names the view being checked, so a break makes the exception below report that
      // view, and any views checked after it are never searched.
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Built as soon as the top bar view is found, before the two buttons are looked up.
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.btnOrder;
      BLButton btnOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnOrder == null) {
        break missingId;
      }

      id = R.id.btnStudyCenter;
      BLButton btnStudyCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnStudyCenter == null) {
        break missingId;
      }

      id = R.id.tvSuccess;
      TextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other type throws ClassCastException here.
      return new ActivityVirtualTextbookPaySuccessBinding((LinearLayout) rootView, binding_appBar,
          btnOrder, btnStudyCenter, tvSuccess);
    }
    // Turns the numeric ID left by the break into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
