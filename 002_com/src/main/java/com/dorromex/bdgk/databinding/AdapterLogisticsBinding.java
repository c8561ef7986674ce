/*
 * Binds a LinearLayout list item that holds two BLView markers, two text views and two plain line
 * views, giving a typed final field for each. The inflate overloads create the layout and delegate
 * to bind, which looks up every child by id in a fixed order and builds the instance only when all
 * six are present. The private constructor sets the fields once, so a binding stays tied to the
 * view tree it was built from.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.noober.background.view.BLView;

public final class AdapterLogisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLView ivNew;

  @NonNull
  public final BLView ivOld;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final View vLongLine;

  @NonNull
  public final View vShortLine;

  private AdapterLogisticsBinding(@NonNull LinearLayout rootView, @NonNull BLView ivNew,
      @NonNull BLView ivOld, @NonNull TextView tvDate, @NonNull TextView tvInfo,
      @NonNull View vLongLine, @NonNull View vShortLine) {
    this.rootView = rootView;
    this.ivNew = ivNew;
    this.ivOld = ivOld;
    this.tvDate = tvDate;
    this.tvInfo = tvInfo;
    this.vLongLine = vLongLine;
    this.vShortLine = vShortLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLogisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLogisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_logistics, parent, false);
    // A true flag with a null parent ends in a NullPointerException from addView, since inflation
    // itself never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLogisticsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming the first
    // missing view. For example, with iv_new present and iv_old absent, the block exits holding
    // R.id.iv_old and the later ids are never checked.
    missingId: {
      id = R.id.iv_new;
      BLView ivNew = ViewBindings.findChildViewById(rootView, id);
      if (ivNew == null) {
        break missingId;
      }

      id = R.id.iv_old;
      BLView ivOld = ViewBindings.findChildViewById(rootView, id);
      if (ivOld == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.v_long_line;
      View vLongLine = ViewBindings.findChildViewById(rootView, id);
      if (vLongLine == null) {
        break missingId;
      }

      id = R.id.v_short_line;
      View vShortLine = ViewBindings.findChildViewById(rootView, id);
      if (vShortLine == null) {
        break missingId;
      }

      return new AdapterLogisticsBinding((LinearLayout) rootView, ivNew, ivOld, tvDate, tvInfo,
          vLongLine, vShortLine);
    }
    // getResourceName turns the numeric id back into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
