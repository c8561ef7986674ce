/*
 * Inflates or wraps the dialog_home_welcome_gift layout and exposes its thirteen child views: a
 * close icon, ten text views with gold coin, fee, VIP and pricing labels, and three plain views
 * named as divider lines. inflate builds the tree and passes the root to bind, which also accepts
 * a root inflated elsewhere. bind walks the thirteen ids in declaration order and builds the
 * binding through the private constructor only when every lookup succeeds. The first missing id
 * ends the walk with a NullPointerException naming it. The instance cannot be changed after
 * construction.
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
import com.noober.background.view.BLTextView;

public final class DialogHomeWelcomeGiftBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the given view to LinearLayout, so another root type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvGoldCoins;

  @NonNull
  public final TextView tvGoldCoinsMoney;

  /**
   * tvMyGold, tvMyTuitionFee and tvOpenVip are typed as BLTextView, while the other text fields
   * are plain TextViews. The layout elements under those three ids must therefore be BLTextView or
   * subclasses.
   */
  @NonNull
  public final BLTextView tvMyGold;

  @NonNull
  public final BLTextView tvMyTuitionFee;

  @NonNull
  public final BLTextView tvOpenVip;

  @NonNull
  public final TextView tvOriginalCost;

  @NonNull
  public final TextView tvPreferentialAmount;

  @NonNull
  public final TextView tvSendMoney;

  @NonNull
  public final TextView tvVipPrice;

  /**
   * The three viewLine fields are typed as View, so any element carrying these ids satisfies the
   * lookup regardless of its class.
   */
  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  @NonNull
  public final View viewLine3;

  /**
   * Parameter order mirrors field declaration order. Ten of the thirteen children share
   * TextView-compatible types, so a misordered argument in bind would compile but assign the wrong
   * view.
   */
  private DialogHomeWelcomeGiftBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull TextView tvGoldCoins, @NonNull TextView tvGoldCoinsMoney,
      @NonNull BLTextView tvMyGold, @NonNull BLTextView tvMyTuitionFee,
      @NonNull BLTextView tvOpenVip, @NonNull TextView tvOriginalCost,
      @NonNull TextView tvPreferentialAmount, @NonNull TextView tvSendMoney,
      @NonNull TextView tvVipPrice, @NonNull View viewLine1, @NonNull View viewLine2,
      @NonNull View viewLine3) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvGoldCoins = tvGoldCoins;
    this.tvGoldCoinsMoney = tvGoldCoinsMoney;
    this.tvMyGold = tvMyGold;
    this.tvMyTuitionFee = tvMyTuitionFee;
    this.tvOpenVip = tvOpenVip;
    this.tvOriginalCost = tvOriginalCost;
    this.tvPreferentialAmount = tvPreferentialAmount;
    this.tvSendMoney = tvSendMoney;
    this.tvVipPrice = tvVipPrice;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
    this.viewLine3 = viewLine3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomeWelcomeGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes have no container to apply to until
    // it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomeWelcomeGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. With attachToParent true, the root is
    // attached below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_home_welcome_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeWelcomeGiftBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // The search order runs from ivClose through tvVipPrice and then viewLine1 to viewLine3. If
    // only viewLine3 is missing, twelve lookups succeed first, all twelve results are discarded,
    // and the message ends in id/viewLine3.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvGoldCoins;
      TextView tvGoldCoins = ViewBindings.findChildViewById(rootView, id);
      if (tvGoldCoins == null) {
        break missingId;
      }

      id = R.id.tvGoldCoinsMoney;
      TextView tvGoldCoinsMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvGoldCoinsMoney == null) {
        break missingId;
      }

      id = R.id.tvMyGold;
      BLTextView tvMyGold = ViewBindings.findChildViewById(rootView, id);
      if (tvMyGold == null) {
        break missingId;
      }

      id = R.id.tvMyTuitionFee;
      BLTextView tvMyTuitionFee = ViewBindings.findChildViewById(rootView, id);
      if (tvMyTuitionFee == null) {
        break missingId;
      }

      id = R.id.tvOpenVip;
      BLTextView tvOpenVip = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenVip == null) {
        break missingId;
      }

      id = R.id.tvOriginalCost;
      TextView tvOriginalCost = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalCost == null) {
        break missingId;
      }

      id = R.id.tvPreferentialAmount;
      TextView tvPreferentialAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPreferentialAmount == null) {
        break missingId;
      }

      id = R.id.tvSendMoney;
      TextView tvSendMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvSendMoney == null) {
        break missingId;
      }

      id = R.id.tvVipPrice;
      TextView tvVipPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvVipPrice == null) {
        break missingId;
      }

      id = R.id.viewLine1;
      View viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.viewLine2;
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      id = R.id.viewLine3;
      View viewLine3 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine3 == null) {
        break missingId;
      }

      return new DialogHomeWelcomeGiftBinding((LinearLayout) rootView, ivClose, tvGoldCoins,
          tvGoldCoinsMoney, tvMyGold, tvMyTuitionFee, tvOpenVip, tvOriginalCost,
          tvPreferentialAmount, tvSendMoney, tvVipPrice, viewLine1, viewLine2, viewLine3);
    }
    // id holds whatever value was assigned just before the break, so the reported name is always
    // the lookup that failed, not the last one in the list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
