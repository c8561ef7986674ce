/*
 * Holds typed references to the views of the activity_course_confirm_order layout so callers don't
 * have to look them up by id. Both inflate overloads inflate the layout and hand the root to bind.
 * bind finds fourteen child views in a fixed order and wraps the appBar one in a
 * ViewTopbarBinding. Only then does it call the private constructor, so a failed lookup ends in a
 * NullPointerException instead of a half-filled object. The resulting instance just stores the
 * references, with getRoot returning the LinearLayout root.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.noober.background.view.BLButton;
import com.noober.background.view.BLCheckBox;
import com.noober.background.view.BLTextView;

/**
 * Every field is final and set exactly once, by the private constructor, so each reference stays
 * tied to the view tree that bind was given.
 */
public final class ActivityCourseConfirmOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the other fields this is a nested binding, not a view; its own fields reach the views
   * inside the included top bar.
   */
  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final BLButton btnPay;

  @NonNull
  public final BLCheckBox cbDeduction;

  @NonNull
  public final LinearLayoutCompat llDeduction;

  @NonNull
  public final RoundedImageView rivImage;

  @NonNull
  public final TextView tvDeductionDescription;

  @NonNull
  public final BLTextView tvGold;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvMyGoldBalance;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final BLTextView tvTip;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTotalMoney;

  @NonNull
  public final TextView tvVipPrice;

  /**
   * Private, so bind is the only path in; it does no null checks of its own and relies on bind
   * having checked every view first.
   */
  private ActivityCourseConfirmOrderBinding(@NonNull LinearLayout rootView,
      @NonNull ViewTopbarBinding appBar, @NonNull BLButton btnPay, @NonNull BLCheckBox cbDeduction,
      @NonNull LinearLayoutCompat llDeduction, @NonNull RoundedImageView rivImage,
      @NonNull TextView tvDeductionDescription, @NonNull BLTextView tvGold,
      @NonNull TextView tvMoney, @NonNull TextView tvMyGoldBalance, @NonNull TextView tvPrice,
      @NonNull BLTextView tvTip, @NonNull TextView tvTitle1, @NonNull TextView tvTotalMoney,
      @NonNull TextView tvVipPrice) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnPay = btnPay;
    this.cbDeduction = cbDeduction;
    this.llDeduction = llDeduction;
    this.rivImage = rivImage;
    this.tvDeductionDescription = tvDeductionDescription;
    this.tvGold = tvGold;
    this.tvMoney = tvMoney;
    this.tvMyGoldBalance = tvMyGoldBalance;
    this.tvPrice = tvPrice;
    this.tvTip = tvTip;
    this.tvTitle1 = tvTitle1;
    this.tvTotalMoney = tvTotalMoney;
    this.tvVipPrice = tvVipPrice;
  }

  /**
   * Returns the stored root as the LinearLayout type that bind cast it to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching, so the root gets no
   * layout params from a parent.
   */
  @NonNull
  public static ActivityCourseConfirmOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseConfirmOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can be built for it; attachToRoot is
    // always false here, and attaching, when asked, is done by hand below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_course_confirm_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attaching, so a failed lookup throws with the root already added to
    // parent.
    return bind(root);
  }

  /**
   * Accepts any View, but the constructor call casts it to LinearLayout, so another root type
   * throws ClassCastException after all lookups pass.
   */
  @NonNull
  public static ActivityCourseConfirmOrderBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.appBar;
      // findChildViewById searches the views below rootView and returns null when none has the id;
      // id is set before each lookup so the throw at the end names the view being sought.
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The top bar's own views are bound here, before the remaining lookups run.
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.btnPay;
      // The declared type is a checked cast on the result, so a view of the wrong class throws
      // ClassCastException rather than taking the missing-id path.
      BLButton btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.cbDeduction;
      BLCheckBox cbDeduction = ViewBindings.findChildViewById(rootView, id);
      if (cbDeduction == null) {
        break missingId;
      }

      id = R.id.llDeduction;
      LinearLayoutCompat llDeduction = ViewBindings.findChildViewById(rootView, id);
      if (llDeduction == null) {
        break missingId;
      }

      id = R.id.rivImage;
      RoundedImageView rivImage = ViewBindings.findChildViewById(rootView, id);
      if (rivImage == null) {
        break missingId;
      }

      id = R.id.tvDeductionDescription;
      TextView tvDeductionDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDeductionDescription == null) {
        break missingId;
      }

      id = R.id.tvGold;
      BLTextView tvGold = ViewBindings.findChildViewById(rootView, id);
      if (tvGold == null) {
        break missingId;
      }

      id = R.id.tvMoney;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tvMyGoldBalance;
      TextView tvMyGoldBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvMyGoldBalance == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvTip;
      BLTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTitle1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tvTotalMoney;
      TextView tvTotalMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalMoney == null) {
        break missingId;
      }

      id = R.id.tvVipPrice;
      TextView tvVipPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvVipPrice == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null.
      return new ActivityCourseConfirmOrderBinding((LinearLayout) rootView, binding_appBar, btnPay,
          cbDeduction, llDeduction, rivImage, tvDeductionDescription, tvGold, tvMoney,
          tvMyGoldBalance, tvPrice, tvTip, tvTitle1, tvTotalMoney, tvVipPrice);
    }
    // Runs only after a break, with id still holding the one lookup that failed. For example, if
    // tvTip and tvVipPrice are both absent, the lookups stop at tvTip, the eleventh, and only
    // tvTip is named, as a string of the form package:id/tvTip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
