/*
 * Binds the foot layout, exposing three text views and one image view under a LinearLayout root.
 * bind resolves learningTime, nickName, tvAvatar and tvSort by ID in that order. It returns an
 * instance only when all four are found, else it throws a NullPointerException naming the first
 * missing ID. Fields are final and set only by the private constructor.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;

public final class FootBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView learningTime;

  @NonNull
  public final TextView nickName;

  /**
   * Holds an ImageView even though its name starts with tv; code that sets text on it will not
   * compile.
   */
  @NonNull
  public final ImageView tvAvatar;

  @NonNull
  public final TextView tvSort;

  private FootBinding(@NonNull LinearLayout rootView, @NonNull TextView learningTime,
      @NonNull TextView nickName, @NonNull ImageView tvAvatar, @NonNull TextView tvSort) {
    this.rootView = rootView;
    this.learningTime = learningTime;
    this.nickName = nickName;
    this.tvAvatar = tvAvatar;
    this.tvSort = tvSort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent only supplies layout parameters; the root is attached separately when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.foot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FootBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the single throw after this block, so the four checks share one
    // error path.
    missingId: {
      id = R.id.learningTime;
      TextView learningTime = ViewBindings.findChildViewById(rootView, id);
      if (learningTime == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.tvAvatar;
      ImageView tvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatar == null) {
        break missingId;
      }

      id = R.id.tvSort;
      TextView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      // Called only after all four lookups succeed; the root must be a LinearLayout or the cast
      // throws.
      return new FootBinding((LinearLayout) rootView, learningTime, nickName, tvAvatar, tvSort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
