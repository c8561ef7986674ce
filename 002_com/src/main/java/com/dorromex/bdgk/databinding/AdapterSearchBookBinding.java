/*
 * Provides typed access to the adapter_search_book layout: a LinearLayout root, a rivImage
 * RoundedImageView and a tvBookTitle BLTextView. inflate produces the view tree and bind wraps it;
 * bind is also the only route to the private constructor, so both children are verified before any
 * holder exists.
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

public final class AdapterSearchBookBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView rivImage;

  @NonNull
  public final BLTextView tvBookTitle;

  private AdapterSearchBookBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView rivImage, @NonNull BLTextView tvBookTitle) {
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
  public static AdapterSearchBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSearchBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does so only on request, and needs a non-null
    // parent when it does.
    View root = inflater.inflate(R.layout.adapter_search_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSearchBookBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // rivImage is checked before tvBookTitle, so when both are missing the exception names
    // rivImage, and tvBookTitle is never searched.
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

      // Throws ClassCastException if the root is not a LinearLayout.
      return new AdapterSearchBookBinding((LinearLayout) rootView, rivImage, tvBookTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
