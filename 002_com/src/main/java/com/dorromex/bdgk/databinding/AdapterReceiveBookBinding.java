/*
 * Holds typed references into the adapter_receive_book layout: the LinearLayout root, the rivImage
 * RoundedImageView and the tvReceiveBook BLTextView. Inflation and lookup are separate steps, and
 * both inflate overloads pass the new root to bind, so the same checks apply to every instance.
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

public final class AdapterReceiveBookBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView rivImage;

  @NonNull
  public final BLTextView tvReceiveBook;

  private AdapterReceiveBookBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView rivImage, @NonNull BLTextView tvReceiveBook) {
    this.rootView = rootView;
    this.rivImage = rivImage;
    this.tvReceiveBook = tvReceiveBook;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterReceiveBookBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the root comes back detached and without layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterReceiveBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView rather than by the inflater, so attachToParent true with a
    // null parent fails with NullPointerException.
    View root = inflater.inflate(R.layout.adapter_receive_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterReceiveBookBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // rivImage is looked up before tvReceiveBook; whichever is absent first leaves its id in id,
    // and the break skips straight to the exception.
    missingId: {
      id = R.id.rivImage;
      RoundedImageView rivImage = ViewBindings.findChildViewById(rootView, id);
      if (rivImage == null) {
        break missingId;
      }

      id = R.id.tvReceiveBook;
      BLTextView tvReceiveBook = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiveBook == null) {
        break missingId;
      }

      return new AdapterReceiveBookBinding((LinearLayout) rootView, rivImage, tvReceiveBook);
    }
    // getResourceName converts the id into a readable name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
