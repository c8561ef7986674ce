/*
 * Inflates or wraps the dialog_exchange_e_books_success layout, whose binding holds only its root
 * view and no child references.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorromex.bdgk.R;

public final class DialogExchangeEBooksSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DialogExchangeEBooksSuccessBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExchangeEBooksSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExchangeEBooksSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_exchange_e_books_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExchangeEBooksSuccessBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is bind's only validation, and its message
    // names the rootView parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LinearLayout; any other type fails here with ClassCastException.
    return new DialogExchangeEBooksSuccessBinding((LinearLayout) rootView);
  }
}
