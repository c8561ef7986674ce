/*
 * Binds the dialog_sign_success_more layout, with the same field names and types as the binding
 * for dialog_sign_success but read from a separate layout resource. bind looks up btnOk, ivClose
 * and tvNum by ID in turn. It returns an instance only if all three are found, else it throws
 * naming the missing ID. The fields are final and never rebound.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.noober.background.view.BLButton;

public final class DialogSignSuccessMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLButton btnOk;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvNum;

  private DialogSignSuccessMoreBinding(@NonNull LinearLayout rootView, @NonNull BLButton btnOk,
      @NonNull ImageView ivClose, @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.ivClose = ivClose;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignSuccessMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignSuccessMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout resource differs from the sibling success binding; changing the view IDs in
    // one layout does not update the other.
    View root = inflater.inflate(R.layout.dialog_sign_success_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignSuccessMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Every lookup assigns id first; that ordering is what lets the code after the block report
      // the right name.
      id = R.id.btnOk;
      BLButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvNum;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      // The root is stored as a LinearLayout; a layout whose root is another type fails here with
      // ClassCastException.
      return new DialogSignSuccessMoreBinding((LinearLayout) rootView, btnOk, ivClose, tvNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
