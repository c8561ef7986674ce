/*
 * Turns the activity_bind_phone layout into a holder of typed view references. inflate builds the
 * view tree and passes its root to bind. bind looks up five views by id and wraps the top bar in
 * its own ViewTopbarBinding. It returns a complete binding or throws a NullPointerException naming
 * the first id it could not find, so each public field is set once and is never null.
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
import com.noober.background.view.BLButton;

public final class ActivityBindPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final BLButton btnLogin;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final TextView tvSendCode;

  private ActivityBindPhoneBinding(@NonNull LinearLayout rootView, @NonNull ViewTopbarBinding appBar,
      @NonNull BLButton btnLogin, @NonNull EditText etCode, @NonNull EditText etMobile,
      @NonNull TextView tvSendCode) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnLogin = btnLogin;
    this.etCode = etCode;
    this.etMobile = etMobile;
    this.tvSendCode = tvSendCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params; when
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_bind_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindPhoneBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The top bar is found as a plain View and handed to ViewTopbarBinding.bind, so a fault in
      // its own children surfaces here, before btnLogin is looked up.
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.btnLogin;
      BLButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.etCode;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.etMobile;
      EditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.tvSendCode;
      TextView tvSendCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendCode == null) {
        break missingId;
      }

      // The cast needs the root passed to bind to be a LinearLayout; any other root throws
      // ClassCastException even when all five views exist.
      return new ActivityBindPhoneBinding((LinearLayout) rootView, binding_appBar, btnLogin, etCode,
          etMobile, tvSendCode);
    }
    // Example: if appBar and btnLogin are found but etCode is not, id still holds R.id.etCode and
    // the message ends in id/etCode; etMobile and tvSendCode are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
