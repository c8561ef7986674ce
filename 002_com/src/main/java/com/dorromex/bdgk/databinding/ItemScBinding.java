/*
 * Wraps the item_sc layout, exposing its LinearLayout root and six required children as final
 * typed fields. Callers either inflate the layout, optionally attaching it to a parent, or bind a
 * tree they already hold; both paths end in bind, which is the only caller of the private
 * constructor. Because lookups stop at the first missing ID, a binding exists only when all six
 * children are present, so code reading the fields never has to check them for null.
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

public final class ItemScBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ck;

  @NonNull
  public final TextView fx;

  @NonNull
  public final TextView jr;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView xz;

  private ItemScBinding(@NonNull LinearLayout rootView, @NonNull TextView ck, @NonNull TextView fx,
      @NonNull TextView jr, @NonNull TextView tvDesc, @NonNull TextView tvName,
      @NonNull TextView xz) {
    this.rootView = rootView;
    this.ck = ck;
    this.fx = fx;
    this.jr = jr;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
    this.xz = xz;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root
    // gets no layout params from its XML until it is added to some parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ItemScBinding.bind(root);
  }

  @NonNull
  public static ItemScBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Each break leaves this block and skips the return, so reaching the code after it always
    // means a lookup returned null.
    missingId: {
      id = R.id.ck;
      TextView ck = ViewBindings.findChildViewById(rootView, id);
      if (ck == null) {
        break missingId;
      }

      id = R.id.fx;
      TextView fx = ViewBindings.findChildViewById(rootView, id);
      if (fx == null) {
        break missingId;
      }

      id = R.id.jr;
      TextView jr = ViewBindings.findChildViewById(rootView, id);
      if (jr == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.xz;
      TextView xz = ViewBindings.findChildViewById(rootView, id);
      if (xz == null) {
        break missingId;
      }

      return new ItemScBinding((LinearLayout) rootView, ck, fx, jr, tvDesc, tvName, xz);
    }
    // id still holds the ID that failed: with the first three children present but tvDesc absent,
    // id is R.id.tvDesc and the message ends with a resource name of the form package:id/tvDesc.
    // Only the first missing ID is reported even if later ones are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
