/*
 * Binds the activity_check_bank layout: a LinearLayout root with an included top bar, a
 * BLLinearLayout, three RecyclerViews, a SideBar from this app's widget package and a TextView.
 * bind resolves those seven children in order, turning the top bar into a ViewTopbarBinding, and
 * calls the private constructor only when all were found. On the first null lookup it leaves the
 * labelled block and throws a NullPointerException naming that id.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.dorromex.bdgk.widget.SideBar;
import com.noober.background.view.BLLinearLayout;

public final class ActivityCheckBankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final BLLinearLayout llSearch;

  @NonNull
  public final RecyclerView rvList;

  /**
   * Three RecyclerView fields share a type, so only their ids tell them apart; each has its own
   * lookup in bind.
   */
  @NonNull
  public final RecyclerView rvType;

  @NonNull
  public final RecyclerView rvType2;

  @NonNull
  public final SideBar sideBar;

  @NonNull
  public final TextView tvXz;

  private ActivityCheckBankBinding(@NonNull LinearLayout rootView,
      @NonNull ViewTopbarBinding appBar, @NonNull BLLinearLayout llSearch,
      @NonNull RecyclerView rvList, @NonNull RecyclerView rvType, @NonNull RecyclerView rvType2,
      @NonNull SideBar sideBar, @NonNull TextView tvXz) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.llSearch = llSearch;
    this.rvList = rvList;
    this.rvType = rvType;
    this.rvType2 = rvType2;
    this.sideBar = sideBar;
    this.tvXz = tvXz;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckBankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself, which is what bind
    // expects. Attaching is left to addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_check_bank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckBankBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the thrown exception.
    int id;
    // Lookups run appBar, llSearch, rvList, rvType, rvType2, sideBar, tvXz. If rvType and sideBar
    // are both missing, the exception names rvType, because the block exits there and id is never
    // set to R.id.sideBar.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.llSearch;
      BLLinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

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

      id = R.id.sideBar;
      // The SideBar is fetched through the same generic lookup as the platform views, so a view
      // with this id but of another class fails with ClassCastException at this assignment.
      SideBar sideBar = ViewBindings.findChildViewById(rootView, id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.tvXz;
      TextView tvXz = ViewBindings.findChildViewById(rootView, id);
      if (tvXz == null) {
        break missingId;
      }

      return new ActivityCheckBankBinding((LinearLayout) rootView, binding_appBar, llSearch, rvList,
          rvType, rvType2, sideBar, tvXz);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
