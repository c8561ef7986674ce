/*
 * Gives typed access to the two Buttons of the activity_home layout, whose root is a
 * RelativeLayout. inflate creates the tree and forwards it to bind, which fails fast on the first
 * missing button and otherwise builds the binding.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAssest;

  @NonNull
  public final Button btnRaw;

  private ActivityHomeBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAssest,
      @NonNull Button btnRaw) {
    this.rootView = rootView;
    this.btnAssest = btnAssest;
    this.btnRaw = btnRaw;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // This behaves like the three-argument form with no parent and no attaching, so the caller is
    // left to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // The resource ids are btn_assest and btn_raw while the fields are btnAssest and btnRaw, so
      // an error message shows the underscore form.
      id = R.id.btn_assest;
      Button btnAssest = ViewBindings.findChildViewById(rootView, id);
      if (btnAssest == null) {
        break missingId;
      }

      id = R.id.btn_raw;
      Button btnRaw = ViewBindings.findChildViewById(rootView, id);
      if (btnRaw == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, and any other root type throws
      // ClassCastException.
      return new ActivityHomeBinding((RelativeLayout) rootView, btnAssest, btnRaw);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
