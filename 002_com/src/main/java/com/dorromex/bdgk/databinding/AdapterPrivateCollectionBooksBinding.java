/*
 * Binds a LinearLayout list item with a RoundedImageView and a BLTextView book title, exposing
 * both as final fields. inflate produces the view, optionally adds it to the parent, and hands it
 * to bind. bind resolves rivImage before tvBookTitle and builds the binding only when both exist.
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

public final class AdapterPrivateCollectionBooksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView rivImage;

  @NonNull
  public final BLTextView tvBookTitle;

  private AdapterPrivateCollectionBooksBinding(@NonNull LinearLayout rootView,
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
  public static AdapterPrivateCollectionBooksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPrivateCollectionBooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_private_collection_books, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPrivateCollectionBooksBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so a break leaves the missing id in place. If rivImage
    // exists but tvBookTitle does not, the error names tvBookTitle.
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

      // The root cast throws ClassCastException if the layout root is not a LinearLayout.
      return new AdapterPrivateCollectionBooksBinding((LinearLayout) rootView, rivImage,
          tvBookTitle);
    }
    // getResourceName converts the id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
