/*
 * Binds the phone login layout by inflating it or taking an existing view tree, looking up seven
 * required child views by id, and keeping them in public final fields so callers need no lookups
 * of their own. Both inflate overloads end in bind, and bind is the only caller of the private
 * constructor, so every instance holds all seven views non-null. A layout that lacks any of the
 * ids makes bind throw a NullPointerException naming the first missing id, and no binding is
 * returned.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.noober.background.view.BLButton;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class ActivityPhoneLoginBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and handed out through getRoot with its LinearLayout
   * type instead of plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLButton btnLogin;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final BLLinearLayout llWechatLogin;

  @NonNull
  public final BLTextView tvDontLogin;

  @NonNull
  public final TextView tvSendCode;

  /**
   * Reached only from bind, after every lookup has returned a non-null view, so the NonNull
   * annotations on the fields hold.
   */
  private ActivityPhoneLoginBinding(@NonNull LinearLayout rootView, @NonNull BLButton btnLogin,
      @NonNull EditText etCode, @NonNull EditText etMobile, @NonNull ImageView ivBack,
      @NonNull BLLinearLayout llWechatLogin, @NonNull BLTextView tvDontLogin,
      @NonNull TextView tvSendCode) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etCode = etCode;
    this.etMobile = etMobile;
    this.ivBack = ivBack;
    this.llWechatLogin = llWechatLogin;
    this.tvDontLogin = tvDontLogin;
    this.tvSendCode = tvSendCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached anywhere and gets no layout params
   * generated from a parent.
   */
  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so a non-null parent is used only to build the root's
    // layout params during inflation. The attach then happens explicitly below, and parent must be
    // non-null whenever attachToParent is true because addView is called on it.
    View root = inflater.inflate(R.layout.activity_phone_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in a fixed order and id is set before each one, so on a break it holds the id
    // whose lookup returned null.
    missingId: {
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

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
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

      id = R.id.tvSendCode;
      TextView tvSendCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendCode == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout, even when all
      // seven children were found.
      return new ActivityPhoneLoginBinding((LinearLayout) rootView, btnLogin, etCode, etMobile,
          ivBack, llWechatLogin, tvDontLogin, tvSendCode);
    }
    // Example: with btnLogin present but etCode absent, the break leaves id as R.id.etCode, and
    // the message ends with its resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
