/*
 * Wraps the item_sc2 layout so callers reach its views through typed fields instead of repeated
 * lookups. Both inflate overloads build the view tree and pass its root to bind, which finds four
 * required children and hands them, with the LinearLayout root, to the private constructor. Every
 * field is final and set once, so a binding describes one inflated tree for its whole life. A
 * layout missing any of the four IDs makes bind throw rather than return a partly filled binding.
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

public final class ItemSc2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ck;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final LinearLayout xz;

  private ItemSc2Binding(@NonNull LinearLayout rootView, @NonNull TextView ck,
      @NonNull TextView tvDesc, @NonNull TextView tvName, @NonNull LinearLayout xz) {
    this.rootView = rootView;
    this.ck = ck;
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
  public static ItemSc2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSc2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params for the
    // root from the parent's type without adding it; the root is then added by hand only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_sc2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ItemSc2Binding.bind(root);
  }

  @NonNull
  public static ItemSc2Binding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.ck;
      TextView ck = ViewBindings.findChildViewById(rootView, id);
      if (ck == null) {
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
      LinearLayout xz = ViewBindings.findChildViewById(rootView, id);
      if (xz == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with a ClassCastException even when all four children were found.
      return new ItemSc2Binding((LinearLayout) rootView, ck, tvDesc, tvName, xz);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
