/*
 * Wraps the activity_adress_add layout. inflate builds the view tree and passes its root to bind,
 * which looks up, in a fixed order, the top bar, three EditText fields, a province TextView and a
 * save BLTextView, and stores them as final fields. The first id that cannot be found ends binding
 * with a NullPointerException naming that resource, so a partly filled binding is never returned.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.noober.background.view.BLTextView;

public final class ActivityAdressAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final EditText tvAddress;

  @NonNull
  public final EditText tvConsignee;

  @NonNull
  public final EditText tvMobile;

  @NonNull
  public final TextView tvProvince;

  @NonNull
  public final BLTextView tvSave;

  /**
   * Private, so instances come only from bind, which has already checked every view for null.
   */
  private ActivityAdressAddBinding(@NonNull LinearLayout rootView, @NonNull ViewTopbarBinding appBar,
      @NonNull EditText tvAddress, @NonNull EditText tvConsignee, @NonNull EditText tvMobile,
      @NonNull TextView tvProvince, @NonNull BLTextView tvSave) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.tvAddress = tvAddress;
    this.tvConsignee = tvConsignee;
    this.tvMobile = tvMobile;
    this.tvProvince = tvProvince;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdressAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdressAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching. The parent is still passed so the
    // root gets layout params from it, and the addView below does the actual attaching.
    View root = inflater.inflate(R.layout.activity_adress_add, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdressAddBinding bind(@NonNull View rootView) {
    int id;
    // Each missing view breaks out of this block to the throw below. id always holds the last id
    // tried, which is the one that failed.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.tvAddress;
      EditText tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvConsignee;
      EditText tvConsignee = ViewBindings.findChildViewById(rootView, id);
      if (tvConsignee == null) {
        break missingId;
      }

      id = R.id.tvMobile;
      EditText tvMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvMobile == null) {
        break missingId;
      }

      id = R.id.tvProvince;
      TextView tvProvince = ViewBindings.findChildViewById(rootView, id);
      if (tvProvince == null) {
        break missingId;
      }

      id = R.id.tvSave;
      BLTextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAdressAddBinding((LinearLayout) rootView, binding_appBar, tvAddress,
          tvConsignee, tvMobile, tvProvince, tvSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
