/*
 * Binds a LinearLayout list item with a BLImageView course image and four TextViews for course
 * name, institution name, paid amount and tvPrive, exposing each as a final field. inflate builds
 * the view and feeds it to bind, which resolves the five children in order and throws on the first
 * one missing. The binding only keeps references and sets no text or images itself.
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
import com.noober.background.view.BLImageView;

public final class AdapterOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLImageView courseImage;

  @NonNull
  public final TextView courseName;

  @NonNull
  public final TextView institutionName;

  @NonNull
  public final TextView realPayAmount;

  @NonNull
  public final TextView tvPrive;

  private AdapterOrderBinding(@NonNull LinearLayout rootView, @NonNull BLImageView courseImage,
      @NonNull TextView courseName, @NonNull TextView institutionName,
      @NonNull TextView realPayAmount, @NonNull TextView tvPrive) {
    this.rootView = rootView;
    this.courseImage = courseImage;
    this.courseName = courseName;
    this.institutionName = institutionName;
    this.realPayAmount = realPayAmount;
    this.tvPrive = tvPrive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at this point. The view is added afterwards if
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.adapter_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterOrderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run courseImage, courseName, institutionName, realPayAmount and then tvPrive. If
    // realPayAmount is absent, id keeps R.id.realPayAmount at the break and tvPrive is never
    // searched.
    missingId: {
      id = R.id.courseImage;
      BLImageView courseImage = ViewBindings.findChildViewById(rootView, id);
      if (courseImage == null) {
        break missingId;
      }

      id = R.id.courseName;
      TextView courseName = ViewBindings.findChildViewById(rootView, id);
      if (courseName == null) {
        break missingId;
      }

      id = R.id.institutionName;
      TextView institutionName = ViewBindings.findChildViewById(rootView, id);
      if (institutionName == null) {
        break missingId;
      }

      id = R.id.realPayAmount;
      TextView realPayAmount = ViewBindings.findChildViewById(rootView, id);
      if (realPayAmount == null) {
        break missingId;
      }

      id = R.id.tvPrive;
      TextView tvPrive = ViewBindings.findChildViewById(rootView, id);
      if (tvPrive == null) {
        break missingId;
      }

      // Reached only when all five views are found, and the root cast fails with
      // ClassCastException for a non-LinearLayout root.
      return new AdapterOrderBinding((LinearLayout) rootView, courseImage, courseName,
          institutionName, realPayAmount, tvPrive);
    }
    // getResourceName maps the id back to its name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
