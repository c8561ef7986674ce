/*
 * Binds the six TextViews of the adapter_adress row layout into final fields on one object. The
 * inflate overloads inflate that layout and hand the result to bind. bind finds each child by id
 * in declaration order and either returns a fully filled binding or throws a NullPointerException
 * naming the first id it could not find.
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

public final class AdapterAdressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Despite its name, isDefault is a TextView reference, not a flag.
   */
  @NonNull
  public final TextView isDefault;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvConsignee;

  @NonNull
  public final TextView tvDel;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvMobile;

  private AdapterAdressBinding(@NonNull LinearLayout rootView, @NonNull TextView isDefault,
      @NonNull TextView tvAddress, @NonNull TextView tvConsignee, @NonNull TextView tvDel,
      @NonNull TextView tvEdit, @NonNull TextView tvMobile) {
    this.rootView = rootView;
    this.isDefault = isDefault;
    this.tvAddress = tvAddress;
    this.tvConsignee = tvConsignee;
    this.tvDel = tvDel;
    this.tvEdit = tvEdit;
    this.tvMobile = tvMobile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument inflate with no parent and no attaching.
   */
  @NonNull
  public static AdapterAdressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated detached and then added by hand when attachToParent is true, so bind
   * always receives the row's own root; a null parent is allowed only when attachToParent is
   * false.
   */
  @NonNull
  public static AdapterAdressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_adress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAdressBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // A labeled block replaces nested ifs: any null lookup breaks out with id still set to the
    // failing view, for example R.id.tvConsignee when only that child is absent.
    missingId: {
      id = R.id.isDefault;
      TextView isDefault = ViewBindings.findChildViewById(rootView, id);
      if (isDefault == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvConsignee;
      TextView tvConsignee = ViewBindings.findChildViewById(rootView, id);
      if (tvConsignee == null) {
        break missingId;
      }

      id = R.id.tvDel;
      TextView tvDel = ViewBindings.findChildViewById(rootView, id);
      if (tvDel == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tvMobile;
      TextView tvMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvMobile == null) {
        break missingId;
      }

      // Reached only when all six children were found; the root must be a LinearLayout or the cast
      // fails.
      return new AdapterAdressBinding((LinearLayout) rootView, isDefault, tvAddress, tvConsignee,
          tvDel, tvEdit, tvMobile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
