/*
 * Binds a LinearLayout list item showing an institution name, a rounded cover image, a material
 * name, an order status, a suffix type and an open label, each as a final field. The two inflate
 * overloads share one path into bind, which checks the six children in declaration order. Any
 * absent child aborts with a NullPointerException that names it, so holders of a binding can use
 * every field without null checks.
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

public final class AdapterOrder2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView institutionName;

  @NonNull
  public final RoundedImageView materialCover;

  @NonNull
  public final TextView materialName;

  @NonNull
  public final TextView orderStatus;

  @NonNull
  public final TextView suffixType;

  @NonNull
  public final TextView tvOpen;

  private AdapterOrder2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView institutionName, @NonNull RoundedImageView materialCover,
      @NonNull TextView materialName, @NonNull TextView orderStatus,
      @NonNull TextView suffixType, @NonNull TextView tvOpen) {
    this.rootView = rootView;
    this.institutionName = institutionName;
    this.materialCover = materialCover;
    this.materialName = materialName;
    this.orderStatus = orderStatus;
    this.suffixType = suffixType;
    this.tvOpen = tvOpen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterOrder2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterOrder2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that attaching stays under the caller's control, while parent still
    // supplies the layout params.
    View root = inflater.inflate(R.layout.adapter_order2, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever the flag is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterOrder2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records its id before the lookup, and breaking out leaves that id for the error
    // path. For example, a layout lacking suffixType stops here with id equal to R.id.suffixType,
    // and tvOpen is never searched.
    missingId: {
      id = R.id.institutionName;
      TextView institutionName = ViewBindings.findChildViewById(rootView, id);
      if (institutionName == null) {
        break missingId;
      }

      id = R.id.materialCover;
      RoundedImageView materialCover = ViewBindings.findChildViewById(rootView, id);
      if (materialCover == null) {
        break missingId;
      }

      id = R.id.materialName;
      TextView materialName = ViewBindings.findChildViewById(rootView, id);
      if (materialName == null) {
        break missingId;
      }

      id = R.id.orderStatus;
      TextView orderStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus == null) {
        break missingId;
      }

      id = R.id.suffixType;
      TextView suffixType = ViewBindings.findChildViewById(rootView, id);
      if (suffixType == null) {
        break missingId;
      }

      id = R.id.tvOpen;
      TextView tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout.
      return new AdapterOrder2Binding((LinearLayout) rootView, institutionName, materialCover,
          materialName, orderStatus, suffixType, tvOpen);
    }
    // Resolves the recorded id to its resource name so the error is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
