/*
 * Binds the adapter_book_list_details layout to typed fields so callers do not repeat view
 * lookups. That layout is a LinearLayout holding one RoundedImageView and three TextViews. Callers
 * either inflate the layout with one of the two inflate methods or pass an already inflated view
 * to bind. Both paths end in bind, which finds every required child once and builds a holder whose
 * fields cannot change. If any child is absent, bind throws rather than return a partly filled
 * binding.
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
import com.makeramen.roundedimageview.RoundedImageView;

public final class AdapterBookListDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView rivImage;

  @NonNull
  public final TextView tvBookReadNum;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private AdapterBookListDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView rivImage, @NonNull TextView tvBookReadNum,
      @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rivImage = rivImage;
    this.tvBookReadNum = tvBookReadNum;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterBookListDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterBookListDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root's layout params are computed against it.
    // Attaching always happens in the separate addView below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.adapter_book_list_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterBookListDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so when a search fails and the block is
    // left, id names the first absent view. For example, if rivImage and tvBookReadNum are found
    // but tvContent is not, the exception names tvContent.
    missingId: {
      id = R.id.rivImage;
      RoundedImageView rivImage = ViewBindings.findChildViewById(rootView, id);
      if (rivImage == null) {
        break missingId;
      }

      id = R.id.tvBookReadNum;
      TextView tvBookReadNum = ViewBindings.findChildViewById(rootView, id);
      if (tvBookReadNum == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast requires the bound view to be a
      // LinearLayout; any other root type raises ClassCastException here.
      return new AdapterBookListDetailsBinding((LinearLayout) rootView, rivImage, tvBookReadNum,
          tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
