/*
 * Binds the adapter_answering row layout: a RoundedImageView courseImage plus the courseName,
 * tvAnswer and tvTime text views. Instances come only from bind, which is reached directly or
 * through either inflate overload. It returns a binding only when all four children exist under
 * the given root, otherwise it throws a NullPointerException with the missing id's resource name.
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

public final class AdapterAnsweringBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as RoundedImageView; a view of another type at R.id.courseImage would fail the cast at
   * the assignment in bind.
   */
  @NonNull
  public final RoundedImageView courseImage;

  @NonNull
  public final TextView courseName;

  @NonNull
  public final TextView tvAnswer;

  @NonNull
  public final TextView tvTime;

  private AdapterAnsweringBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView courseImage, @NonNull TextView courseName,
      @NonNull TextView tvAnswer, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.courseImage = courseImage;
    this.courseName = courseName;
    this.tvAnswer = tvAnswer;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAnsweringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so it returns the row itself; adding it by hand
   * afterwards, when asked, keeps the binding pointing at the row.
   */
  @NonNull
  public static AdapterAnsweringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_answering, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAnsweringBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // The order is courseImage, courseName, tvAnswer, tvTime; id always tracks the current step,
    // so the first absent child is the one reported.
    missingId: {
      id = R.id.courseImage;
      RoundedImageView courseImage = ViewBindings.findChildViewById(rootView, id);
      if (courseImage == null) {
        break missingId;
      }

      id = R.id.courseName;
      TextView courseName = ViewBindings.findChildViewById(rootView, id);
      if (courseName == null) {
        break missingId;
      }

      id = R.id.tvAnswer;
      TextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new AdapterAnsweringBinding((LinearLayout) rootView, courseImage, courseName, tvAnswer,
          tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
