/*
 * Binds the adapter_book row layout, which holds a RoundedImageView rivImage and a BLTextView
 * tvBookTitle. Both inflate overloads pass the inflated row to bind, which returns the binding
 * only if both children are present and otherwise throws a NullPointerException naming the missing
 * id.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.noober.background.view.BLTextView;

public final class AdapterBookBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView rivImage;

  /**
   * Typed as BLTextView rather than TextView, so callers reach it with that class's methods
   * without a cast.
   */
  @NonNull
  public final BLTextView tvBookTitle;

  private AdapterBookBinding(@NonNull LinearLayout rootView, @NonNull RoundedImageView rivImage,
      @NonNull BLTextView tvBookTitle) {
    this.rootView = rootView;
    this.rivImage = rivImage;
    this.tvBookTitle = tvBookTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent; the row is added after inflating, so the
   * binding wraps the row and not the parent.
   */
  @NonNull
  public static AdapterBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterBookBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // rivImage is checked first, so if both views are missing the message names R.id.rivImage.
    missingId: {
      id = R.id.rivImage;
      RoundedImageView rivImage = ViewBindings.findChildViewById(rootView, id);
      if (rivImage == null) {
        break missingId;
      }

      id = R.id.tvBookTitle;
      BLTextView tvBookTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBookTitle == null) {
        break missingId;
      }

      // The cast requires the row root to be a LinearLayout.
      return new AdapterBookBinding((LinearLayout) rootView, rivImage, tvBookTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
