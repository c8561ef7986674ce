/*
 * Inflates or wraps the dialog_open_vip layout and exposes its open-VIP button, close icon and VIP
 * gold text. inflate creates the view tree and always finishes in bind. bind finds the three
 * children in order and returns an immutable binding, or throws naming the first id it could not
 * find.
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

public final class DialogOpenVipBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the incoming root to LinearLayout, so the layout's top element
   * must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as BLButton, so the element with id btnOpenVip must be that class or a subclass, or the
   * typed assignment in bind fails.
   */
  @NonNull
  public final BLButton btnOpenVip;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvVipGold;

  private DialogOpenVipBinding(@NonNull LinearLayout rootView, @NonNull BLButton btnOpenVip,
      @NonNull ImageView ivClose, @NonNull TextView tvVipGold) {
    this.rootView = rootView;
    this.btnOpenVip = btnOpenVip;
    this.ivClose = ivClose;
    this.tvVipGold = tvVipGold;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOpenVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment before binding.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOpenVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the root use its layout params. A true
    // attachToParent then adds the root explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_open_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOpenVipBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Order is btnOpenVip, ivClose, tvVipGold. With the first two present and tvVipGold absent,
    // the exception message ends in id/tvVipGold.
    missingId: {
      id = R.id.btnOpenVip;
      BLButton btnOpenVip = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenVip == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvVipGold;
      TextView tvVipGold = ViewBindings.findChildViewById(rootView, id);
      if (tvVipGold == null) {
        break missingId;
      }

      return new DialogOpenVipBinding((LinearLayout) rootView, btnOpenVip, ivClose, tvVipGold);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
