/*
 * Inflates or wraps the dialog_exchange_e_books layout and exposes six child views: a confirm
 * button, a close icon, a rounded image, gold price text, gold balance text and a title. Both
 * inflate overloads finish in bind, which can also bind a root created elsewhere. bind searches
 * for each child in the order the fields are declared and builds the immutable binding only after
 * all six are found. Otherwise it throws a NullPointerException naming the first id that failed,
 * and the views it had already found are dropped.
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.noober.background.view.BLButton;

public final class DialogExchangeEBooksBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the incoming view to LinearLayout, so the layout's top element
   * must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLButton btnOk;

  @NonNull
  public final ImageView ivClose;

  /**
   * Typed to RoundedImageView from the rounded image view library, so the layout element with id
   * rivImage must be that class or a subclass.
   */
  @NonNull
  public final RoundedImageView rivImage;

  @NonNull
  public final TextView tvGoldPrice;

  @NonNull
  public final TextView tvMyGoldBalance;

  @NonNull
  public final TextView tvTitle;

  private DialogExchangeEBooksBinding(@NonNull LinearLayout rootView, @NonNull BLButton btnOk,
      @NonNull ImageView ivClose, @NonNull RoundedImageView rivImage,
      @NonNull TextView tvGoldPrice, @NonNull TextView tvMyGoldBalance,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.ivClose = ivClose;
    this.rivImage = rivImage;
    this.tvGoldPrice = tvGoldPrice;
    this.tvMyGoldBalance = tvMyGoldBalance;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExchangeEBooksBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates with no parent and no attachment, then binds.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExchangeEBooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_exchange_e_books, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExchangeEBooksBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // The lookups run btnOk, ivClose, rivImage, tvGoldPrice, tvMyGoldBalance, tvTitle. Each sets
    // id first, so the exception reports the right one. For example, if tvGoldPrice is missing,
    // the first three lookups succeed, the last two are skipped, and the message ends in
    // id/tvGoldPrice.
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

      id = R.id.rivImage;
      RoundedImageView rivImage = ViewBindings.findChildViewById(rootView, id);
      if (rivImage == null) {
        break missingId;
      }

      id = R.id.tvGoldPrice;
      TextView tvGoldPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvGoldPrice == null) {
        break missingId;
      }

      id = R.id.tvMyGoldBalance;
      TextView tvMyGoldBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvMyGoldBalance == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Argument order must match the private constructor exactly. Three of the parameters are
      // TextViews, so swapping two of them would still compile but would bind the wrong fields.
      return new DialogExchangeEBooksBinding((LinearLayout) rootView, btnOk, ivClose, rivImage,
          tvGoldPrice, tvMyGoldBalance, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
