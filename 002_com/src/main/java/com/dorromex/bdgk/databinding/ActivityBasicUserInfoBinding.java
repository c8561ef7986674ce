/*
 * Binds the activity_basic_user_info layout to its top bar, a BLButton, a nickname EditText and a
 * RoundedImageView. bind looks them up in that order, and the first missing id makes it throw a
 * NullPointerException naming that resource.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.noober.background.view.BLButton;

public final class ActivityBasicUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final BLButton btnLogin;

  @NonNull
  public final EditText etNickName;

  @NonNull
  public final RoundedImageView rivHeadPic;

  private ActivityBasicUserInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ViewTopbarBinding appBar, @NonNull BLButton btnLogin, @NonNull EditText etNickName,
      @NonNull RoundedImageView rivHeadPic) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnLogin = btnLogin;
    this.etNickName = etNickName;
    this.rivHeadPic = rivHeadPic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBasicUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller decides where the root goes,
    // for example by passing it to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBasicUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so layout params come from it, while attachment is left to the addView
    // call below.
    View root = inflater.inflate(R.layout.activity_basic_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBasicUserInfoBinding bind(@NonNull View rootView) {
    int id;
    // Four required lookups; any null result breaks out to the throw with id naming the culprit.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Binding the top bar checks its own children too, so a fault inside the top bar layout is
      // reported before btnLogin is looked up.
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.btnLogin;
      BLButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.etNickName;
      EditText etNickName = ViewBindings.findChildViewById(rootView, id);
      if (etNickName == null) {
        break missingId;
      }

      id = R.id.rivHeadPic;
      RoundedImageView rivHeadPic = ViewBindings.findChildViewById(rootView, id);
      if (rivHeadPic == null) {
        break missingId;
      }

      return new ActivityBasicUserInfoBinding((LinearLayout) rootView, binding_appBar, btnLogin,
          etNickName, rivHeadPic);
    }
    // The name is resolved only on failure, so successful binds do no resource-name lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
