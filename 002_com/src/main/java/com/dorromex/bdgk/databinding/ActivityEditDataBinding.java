/*
 * Binds the activity_edit_data layout, whose root is a LinearLayout, to a top bar, a
 * RoundedImageView, an EditText and a TextView. inflate creates the tree and passes it on. bind
 * resolves the four children by id and returns an instance only when all of them exist, so the
 * non-null fields hold for any instance. The appBar child is wrapped by ViewTopbarBinding.bind,
 * the same call the activity_detail bindings make for their appBar.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ActivityEditDataBinding implements ViewBinding {
  /**
   * Unlike the ConstraintLayout roots in the detail bindings, this root is a LinearLayout. bind's
   * cast fails if the layout root is of any other type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final RoundedImageView ivHead;

  /**
   * Typed EditText despite the tv prefix, so the layout entry tvName must be an EditText or a
   * subclass of it.
   */
  @NonNull
  public final EditText tvName;

  @NonNull
  public final TextView tvSave;

  private ActivityEditDataBinding(@NonNull LinearLayout rootView, @NonNull ViewTopbarBinding appBar,
      @NonNull RoundedImageView ivHead, @NonNull EditText tvName, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.ivHead = ivHead;
    this.tvName = tvName;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root matching layout params without attaching it; attaching is
    // left to the check below. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_edit_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditDataBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order appBar, ivHead, tvName, tvSave. Example: a layout without ivHead
    // breaks with id set to R.id.ivHead, and tvName and tvSave are never searched.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.ivHead;
      RoundedImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.tvName;
      EditText tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null. The root cast is the last point
      // where a ClassCastException can occur.
      return new ActivityEditDataBinding((LinearLayout) rootView, binding_appBar, ivHead, tvName,
          tvSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
