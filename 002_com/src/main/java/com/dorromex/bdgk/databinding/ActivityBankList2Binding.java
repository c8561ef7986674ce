/*
 * Gives typed access to the activity_bank_list2 layout: a top bar, a delete icon, a search
 * container, a RecyclerView, an editable search field and a second search label. The flow runs
 * from inflate to bind to the private constructor. bind checks all six ids and stops at the first
 * one missing with a NullPointerException that names its resource, so a returned binding never
 * holds null views.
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

public final class ActivityBankList2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final ImageView ivDel;

  @NonNull
  public final BLLinearLayout llSearch;

  @NonNull
  public final RecyclerView rvType2;

  @NonNull
  public final EditText tvSeach;

  @NonNull
  public final TextView tvSeach2;

  private ActivityBankList2Binding(@NonNull LinearLayout rootView,
      @NonNull ViewTopbarBinding appBar, @NonNull ImageView ivDel, @NonNull BLLinearLayout llSearch,
      @NonNull RecyclerView rvType2, @NonNull EditText tvSeach, @NonNull TextView tvSeach2) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.ivDel = ivDel;
    this.llSearch = llSearch;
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
  public static ActivityBankList2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBankList2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView keeps one code path for both the
    // attached and detached cases; a true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_bank_list2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBankList2Binding bind(@NonNull View rootView) {
    int id;
    // The break target skips the return, so control falls through to the throw with id still set
    // to the failed lookup.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Binding the nested top bar may throw for its own children before ivDel is ever looked up.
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

      // tvSeach is an EditText while tvSeach2 is a plain TextView; the lookup is generic, so a
      // type mismatch in the layout would show up as a ClassCastException at this assignment.
      id = R.id.tvSeach2;
      TextView tvSeach2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSeach2 == null) {
        break missingId;
      }

      return new ActivityBankList2Binding((LinearLayout) rootView, binding_appBar, ivDel, llSearch,
          rvType2, tvSeach, tvSeach2);
    }
    // If id is unknown to the resources, getResourceName throws Resources.NotFoundException
    // instead of the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
