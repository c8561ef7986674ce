/*
 * Holds typed references into the activity_answering_question2 layout: the top bar, a course image
 * and name, an image, a RecyclerView, a commit button, a content input and a study button. inflate
 * always runs through bind, which walks these eight ids in declaration order. The first one
 * missing makes it throw instead of returning, so callers may use every field without null checks
 * once they have a binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.noober.background.view.BLEditText;
import com.noober.background.view.BLTextView;

public final class ActivityAnsweringQuestion2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final RoundedImageView courseImage;

  @NonNull
  public final TextView courseName;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final BLTextView tvCommit;

  @NonNull
  public final BLEditText tvContent;

  @NonNull
  public final BLTextView tvStudy;

  /**
   * Only bind calls this, after all eight lookups have returned non-null views.
   */
  private ActivityAnsweringQuestion2Binding(@NonNull LinearLayout rootView,
      @NonNull ViewTopbarBinding appBar, @NonNull RoundedImageView courseImage,
      @NonNull TextView courseName, @NonNull ImageView ivImage, @NonNull RecyclerView rv,
      @NonNull BLTextView tvCommit, @NonNull BLEditText tvContent, @NonNull BLTextView tvStudy) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.courseImage = courseImage;
    this.courseName = courseName;
    this.ivImage = ivImage;
    this.rv = rv;
    this.tvCommit = tvCommit;
    this.tvContent = tvContent;
    this.tvStudy = tvStudy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnsweringQuestion2Binding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, nothing attached, so the root view's layout params stay
    // unset until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnsweringQuestion2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here on purpose; passing parent only supplies layout params, and
    // attachment is done by hand below.
    View root = inflater.inflate(R.layout.activity_answering_question2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnsweringQuestion2Binding bind(@NonNull View rootView) {
    int id;
    // The labeled block replaces eight nested ifs: any failed lookup breaks out early, and only a
    // run in which all lookups succeed reaches the return.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The top bar is bound through its own binding class, which applies the same missing-view
      // check to the top bar's children.
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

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

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tvCommit;
      BLTextView tvCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tvContent;
      BLEditText tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvStudy;
      BLTextView tvStudy = ViewBindings.findChildViewById(rootView, id);
      if (tvStudy == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView must be a LinearLayout or the cast
      // throws ClassCastException.
      return new ActivityAnsweringQuestion2Binding((LinearLayout) rootView, binding_appBar,
          courseImage, courseName, ivImage, rv, tvCommit, tvContent, tvStudy);
    }
    // id here is the first required view that was not found, for example
    // com.dorromex.bdgk:id/tvStudy if only that one is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
