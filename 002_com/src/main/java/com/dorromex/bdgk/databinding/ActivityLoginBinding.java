/*
 * Binds the activity_login layout to a LinearLayout root and seven typed children, including
 * BLLinearLayout and BLTextView views from the com.noober.background library. Callers either
 * inflate the layout through one of the two inflate overloads or bind an existing root. bind
 * checks each child in turn and constructs the binding only when all seven are present; otherwise
 * it throws a NullPointerException naming the first absent id. The resulting fields are final, so
 * listeners and text are set through them on the same view objects for the binding's lifetime.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

/**
 * Instances are fully populated: no field can be null after bind returns.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cbAgreement;

  @NonNull
  public final LinearLayoutCompat llAgreement;

  @NonNull
  public final BLLinearLayout llWechatLogin;

  @NonNull
  public final BLTextView tvDontLogin;

  @NonNull
  public final BLTextView tvPhoneLogin;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvService;

  /**
   * Private; only bind calls it, after every argument has passed its null check.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView cbAgreement,
      @NonNull LinearLayoutCompat llAgreement, @NonNull BLLinearLayout llWechatLogin,
      @NonNull BLTextView tvDontLogin, @NonNull BLTextView tvPhoneLogin,
      @NonNull TextView tvPrivacy, @NonNull TextView tvService) {
    this.rootView = rootView;
    this.cbAgreement = cbAgreement;
    this.llAgreement = llAgreement;
    this.llWechatLogin = llWechatLogin;
    this.tvDontLogin = tvDontLogin;
    this.tvPhoneLogin = tvPhoneLogin;
    this.tvPrivacy = tvPrivacy;
    this.tvService = tvService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Gives a detached root with no parent layout params.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the explicit addView below decide attachment, so bind sees the same root
    // whether or not it is attached.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // Requires a non-null parent when true, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, because the constructor call casts it, and it must contain
   * all seven ids.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    // break skips the return and reaches the throw, with id still set to the failed lookup.
    missingId: {
      id = R.id.cbAgreement;
      ImageView cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.llAgreement;
      LinearLayoutCompat llAgreement = ViewBindings.findChildViewById(rootView, id);
      if (llAgreement == null) {
        break missingId;
      }

      id = R.id.llWechatLogin;
      BLLinearLayout llWechatLogin = ViewBindings.findChildViewById(rootView, id);
      if (llWechatLogin == null) {
        break missingId;
      }

      id = R.id.tvDontLogin;
      BLTextView tvDontLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvDontLogin == null) {
        break missingId;
      }

      id = R.id.tvPhoneLogin;
      BLTextView tvPhoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneLogin == null) {
        break missingId;
      }

      id = R.id.tvPrivacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tvService;
      TextView tvService = ViewBindings.findChildViewById(rootView, id);
      if (tvService == null) {
        break missingId;
      }

      // Only reached after all seven lookups succeed.
      return new ActivityLoginBinding((LinearLayout) rootView, cbAgreement, llAgreement,
          llWechatLogin, tvDontLogin, tvPhoneLogin, tvPrivacy, tvService);
    }
    // Example: if cbAgreement and llAgreement exist but llWechatLogin does not, id is
    // R.id.llWechatLogin and the message ends with its full name in package:id/llWechatLogin form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
