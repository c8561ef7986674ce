/*
 * Binds the dialog_un_login layout, whose two required children are both BLTextView instances.
 * bind finds btnLogin and then tvCancel under the root. It builds the binding only when both are
 * present, otherwise it throws a NullPointerException naming the absent ID.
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
import com.noober.background.view.BLTextView;

public final class DialogUnLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLTextView btnLogin;

  @NonNull
  public final BLTextView tvCancel;

  private DialogUnLoginBinding(@NonNull LinearLayout rootView, @NonNull BLTextView btnLogin,
      @NonNull BLTextView tvCancel) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches directly; if attachToParent is true the root is added through
    // addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_un_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnLogin;
      // The generic lookup infers BLTextView from the variable; a view with this ID of another
      // class fails with ClassCastException at this line.
      BLTextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      BLTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // Reached only after both lookups succeed, so neither field can hold null.
      return new DialogUnLoginBinding((LinearLayout) rootView, btnLogin, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
