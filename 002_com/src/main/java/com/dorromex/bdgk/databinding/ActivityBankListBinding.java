/*
 * Binds the activity_bank_list layout, which has the same views as the list2 layout plus an extra
 * RecyclerView, rvType, placed before rvType2. inflate hands the new root to bind. bind resolves
 * seven ids in the order the fields are declared, and the first one missing ends the call with a
 * NullPointerException carrying that resource's name. A binding is returned only when all seven
 * views were found.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.noober.background.view.BLLinearLayout;

public final class ActivityBankListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final ImageView ivDel;

  @NonNull
  public final BLLinearLayout llSearch;

  @NonNull
  public final RecyclerView rvType;

  @NonNull
  public final RecyclerView rvType2;

  @NonNull
  public final EditText tvSeach;

  @NonNull
  public final TextView tvSeach2;

  /**
   * Only bind calls this, with references it has already checked, so each public final field is
   * non-null for the life of the binding.
   */
  private ActivityBankListBinding(@NonNull LinearLayout rootView,
      @NonNull ViewTopbarBinding appBar, @NonNull ImageView ivDel, @NonNull BLLinearLayout llSearch,
      @NonNull RecyclerView rvType, @NonNull RecyclerView rvType2, @NonNull EditText tvSeach,
      @NonNull TextView tvSeach2) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.ivDel = ivDel;
    this.llSearch = llSearch;
    this.rvType = rvType;
    this.rvType2 = rvType2;
    this.tvSeach = tvSeach;
    this.tvSeach2 = tvSeach2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBankListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bank_list, parent, false);
    // parent is marked Nullable but is dereferenced when attachToParent is true, so a null parent
    // then throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBankListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so when a break is taken, id holds the id that failed.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.ivDel;
      ImageView ivDel = ViewBindings.findChildViewById(rootView, id);
      if (ivDel == null) {
        break missingId;
      }

      id = R.id.llSearch;
      BLLinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      // rvType and rvType2 are both RecyclerViews and are told apart only by id; swapping their
      // ids in the layout would still bind without error.
      id = R.id.rvType;
      RecyclerView rvType = ViewBindings.findChildViewById(rootView, id);
      if (rvType == null) {
        break missingId;
      }

      id = R.id.rvType2;
      RecyclerView rvType2 = ViewBindings.findChildViewById(rootView, id);
      if (rvType2 == null) {
        break missingId;
      }

      id = R.id.tvSeach;
      EditText tvSeach = ViewBindings.findChildViewById(rootView, id);
      if (tvSeach == null) {
        break missingId;
      }

      id = R.id.tvSeach2;
      TextView tvSeach2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSeach2 == null) {
        break missingId;
      }

      return new ActivityBankListBinding((LinearLayout) rootView, binding_appBar, ivDel, llSearch,
          rvType, rvType2, tvSeach, tvSeach2);
    }
    // For example, if rvType2 alone is absent, id is R.id.rvType2 and the message ends with
    // com.dorromex.bdgk:id/rvType2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
