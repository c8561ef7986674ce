/*
 * Holds typed references to the views of the activity_withdrawal layout, so callers reach each
 * child through a final field. Both inflate overloads end in bind, which looks up each child by id
 * in a fixed order. It builds the object only when every child is found, and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;

public final class ActivityWithdrawalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the top bar, built from the view found under R.id.appBar.
   */
  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final EditText limitMoney;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvBind;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView wechatNickname;

  private ActivityWithdrawalBinding(@NonNull LinearLayout rootView, @NonNull ViewTopbarBinding appBar,
      @NonNull EditText limitMoney, @NonNull TextView tvAll, @NonNull TextView tvBind,
      @NonNull TextView tvCommit, @NonNull TextView tvMoney, @NonNull TextView wechatNickname) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.limitMoney = limitMoney;
    this.tvAll = tvAll;
    this.tvBind = tvBind;
    this.tvCommit = tvCommit;
    this.tvMoney = tvMoney;
    this.wechatNickname = wechatNickname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWithdrawalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false makes the inflater return the layout's own root, which still
   * gets layout params from parent when one is given; adding it with addView afterwards keeps that
   * root as the bound view. A true attachToParent needs a non-null parent.
   */
  @NonNull
  public static ActivityWithdrawalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_withdrawal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWithdrawalBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // The id variable is set before each lookup so that, on break, it names the view that was
    // missing; for example, with tvAll absent the block exits holding R.id.tvAll and the later ids
    // are never searched.
    missingId: {
      View appBar;
      id = R.id.appBar;
      appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.limitMoney;
      EditText limitMoney = ViewBindings.findChildViewById(rootView, id);
      if (limitMoney == null) {
        break missingId;
      }

      id = R.id.tvAll;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tvBind;
      TextView tvBind = ViewBindings.findChildViewById(rootView, id);
      if (tvBind == null) {
        break missingId;
      }

      id = R.id.tvCommit;
      TextView tvCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tvMoney;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.wechat_nickname;
      TextView wechatNickname = ViewBindings.findChildViewById(rootView, id);
      if (wechatNickname == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ActivityWithdrawalBinding((LinearLayout) rootView, binding_appBar, limitMoney,
          tvAll, tvBind, tvCommit, tvMoney, wechatNickname);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
