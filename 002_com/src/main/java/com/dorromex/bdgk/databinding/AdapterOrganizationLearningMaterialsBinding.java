/*
 * Binds a LinearLayout list item holding a RoundedImageView and three TextViews for price, study
 * count and title, each as a final field. inflate creates the layout unattached, adds it to parent
 * when asked, and passes it to bind. bind looks up the four children in order and constructs the
 * binding only when every one is found.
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

public final class AdapterOrganizationLearningMaterialsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView rivImage;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvStudyNum;

  @NonNull
  public final TextView tvTitle;

  private AdapterOrganizationLearningMaterialsBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView rivImage, @NonNull TextView tvPrice,
      @NonNull TextView tvStudyNum, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rivImage = rivImage;
    this.tvPrice = tvPrice;
    this.tvStudyNum = tvStudyNum;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterOrganizationLearningMaterialsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterOrganizationLearningMaterialsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here, and the optional add that follows needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_organization_learning_materials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterOrganizationLearningMaterialsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks with id still holding that view's id. With rivImage and tvPrice
    // present but tvStudyNum absent, the error names tvStudyNum and tvTitle is skipped.
    missingId: {
      id = R.id.rivImage;
      RoundedImageView rivImage = ViewBindings.findChildViewById(rootView, id);
      if (rivImage == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvStudyNum;
      TextView tvStudyNum = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyNum == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root and throws ClassCastException otherwise.
      return new AdapterOrganizationLearningMaterialsBinding((LinearLayout) rootView, rivImage,
          tvPrice, tvStudyNum, tvTitle);
    }
    // The numeric id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
