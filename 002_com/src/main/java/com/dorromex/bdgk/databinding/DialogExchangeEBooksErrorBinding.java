/*
 * Inflates or wraps the dialog_exchange_e_books_error layout and exposes its confirm button and
 * close icon. inflate produces the view tree and passes it to bind, which finds both children in
 * turn. bind returns a binding only when both are present and throws on the first one that is
 * missing.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.noober.background.view.BLButton;

public final class DialogExchangeEBooksErrorBinding implements ViewBinding {
  /**
   * Root of the layout, held as a LinearLayout because bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLButton btnOk;

  @NonNull
  public final ImageView ivClose;

  private DialogExchangeEBooksErrorBinding(@NonNull LinearLayout rootView, @NonNull BLButton btnOk,
      @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExchangeEBooksErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExchangeEBooksErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout params only. Attaching is a separate step, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_exchange_e_books_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExchangeEBooksErrorBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // btnOk is checked before ivClose. If both are absent, the exception reports btnOk because the
    // first break exits the block.
    missingId: {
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

      return new DialogExchangeEBooksErrorBinding((LinearLayout) rootView, btnOk, ivClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
