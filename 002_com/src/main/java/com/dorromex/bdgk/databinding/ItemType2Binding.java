/*
 * Wraps the item_type2 layout, giving typed access to its LinearLayout root, a view named ivBx and
 * a name TextView. inflate creates the tree and hands it to bind, which resolves both children and
 * builds the immutable binding, or throws naming the first ID it could not find.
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

public final class ItemType2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so any widget type under the ivBx ID satisfies the lookup; callers get
   * only View methods unless they cast.
   */
  @NonNull
  public final View ivBx;

  @NonNull
  public final TextView tvName;

  private ItemType2Binding(@NonNull LinearLayout rootView, @NonNull View ivBx,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivBx = ivBx;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemType2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemType2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve the root's layout params; the root is attached below only
    // when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_type2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ItemType2Binding.bind(root);
  }

  @NonNull
  public static ItemType2Binding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.ivBx;
      View ivBx = ViewBindings.findChildViewById(rootView, id);
      if (ivBx == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemType2Binding((LinearLayout) rootView, ivBx, tvName);
    }
    // Turns the failed numeric ID into its resource name so the exception names the missing view;
    // for example a layout without tvName yields a message ending in id/tvName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
