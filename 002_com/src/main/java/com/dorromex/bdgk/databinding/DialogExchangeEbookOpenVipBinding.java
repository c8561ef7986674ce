/*
 * Inflates or wraps the dialog_exchange_ebook_open_vip layout and exposes two tappable text views
 * for the buy-ebook and open-VIP choices. Both inflate overloads call bind, which looks up the two
 * children in turn and throws on the first one that is absent. The root must be a BLLinearLayout,
 * because bind casts it to that type.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class DialogExchangeEbookOpenVipBinding implements ViewBinding {
  @NonNull
  private final BLLinearLayout rootView;

  /**
   * Despite its btn prefix, this is held as a plain TextView, unlike btnOpenVip, which is a
   * BLTextView. The layout view needs only to be a TextView or a subclass.
   */
  @NonNull
  public final TextView btnBuyEBook;

  @NonNull
  public final BLTextView btnOpenVip;

  private DialogExchangeEbookOpenVipBinding(@NonNull BLLinearLayout rootView,
      @NonNull TextView btnBuyEBook, @NonNull BLTextView btnOpenVip) {
    this.rootView = rootView;
    this.btnBuyEBook = btnBuyEBook;
    this.btnOpenVip = btnOpenVip;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExchangeEbookOpenVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExchangeEbookOpenVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root the parent's layout params.
    // Attaching then happens explicitly below.
    View root = inflater.inflate(R.layout.dialog_exchange_ebook_open_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExchangeEbookOpenVipBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // btnBuyEBook is resolved first. If it is missing, btnOpenVip is never searched and the
    // message ends in id/btnBuyEBook.
    missingId: {
      id = R.id.btnBuyEBook;
      TextView btnBuyEBook = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyEBook == null) {
        break missingId;
      }

      id = R.id.btnOpenVip;
      BLTextView btnOpenVip = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenVip == null) {
        break missingId;
      }

      return new DialogExchangeEbookOpenVipBinding((BLLinearLayout) rootView, btnBuyEBook,
          btnOpenVip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
