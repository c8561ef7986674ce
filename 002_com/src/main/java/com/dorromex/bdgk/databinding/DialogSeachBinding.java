/*
 * Holds typed references to the views of the dialog_seach layout, so callers reach them through
 * fields instead of repeated lookups. Either inflate overload builds the view tree and passes it
 * to bind, which looks up each required child by ID and throws as soon as one is absent. Code that
 * already has an inflated tree can call bind directly. Every reference is final and set once in
 * the private constructor.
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

public final class DialogSeachBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ll;

  /**
   * Refers to the same object as the root, because bind casts rootView instead of searching for
   * it, so no ID lookup can fail for this field.
   */
  @NonNull
  public final LinearLayout llG;

  @NonNull
  public final TextView tvGb;

  @NonNull
  public final TextView tvSeach;

  @NonNull
  public final TextView tvShang;

  @NonNull
  public final TextView tvXiay;

  private DialogSeachBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ll,
      @NonNull LinearLayout llG, @NonNull TextView tvGb, @NonNull TextView tvSeach,
      @NonNull TextView tvShang, @NonNull TextView tvXiay) {
    this.rootView = rootView;
    this.ll = ll;
    this.llG = llG;
    this.tvGb = tvGb;
    this.tvSeach = tvSeach;
    this.tvShang = tvShang;
    this.tvXiay = tvXiay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSeachBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSeachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so parent only supplies layout
    // parameters and addView below does the attaching; passing true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.dialog_seach, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSeachBinding bind(@NonNull View rootView) {
    int id;
    // id is set just before each lookup, so when a lookup returns null and the block is left, id
    // still names that view for the error message.
    missingId: {
      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, before any further lookups
      // run.
      LinearLayout llG = (LinearLayout) rootView;

      id = R.id.tvGb;
      TextView tvGb = ViewBindings.findChildViewById(rootView, id);
      if (tvGb == null) {
        break missingId;
      }

      id = R.id.tvSeach;
      TextView tvSeach = ViewBindings.findChildViewById(rootView, id);
      if (tvSeach == null) {
        break missingId;
      }

      id = R.id.tvShang;
      TextView tvShang = ViewBindings.findChildViewById(rootView, id);
      if (tvShang == null) {
        break missingId;
      }

      id = R.id.tvXiay;
      TextView tvXiay = ViewBindings.findChildViewById(rootView, id);
      if (tvXiay == null) {
        break missingId;
      }

      return new DialogSeachBinding((LinearLayout) rootView, ll, llG, tvGb, tvSeach, tvShang,
          tvXiay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
