/*
 * Binds the nine child views of the adapter_answering_list row layout, including two LinearLayout
 * groups, llStudent and llTeacher, along with images and texts. Both inflate overloads end in
 * bind. bind walks the ids one by one, stops at the first one missing from the tree and throws a
 * NullPointerException whose message holds that id's resource name, so a built binding never has a
 * null field.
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

public final class AdapterAnsweringListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final RoundedImageView headPortrait;

  @NonNull
  public final RoundedImageView ivIamge2;

  @NonNull
  public final RoundedImageView ivImage;

  @NonNull
  public final LinearLayout llStudent;

  @NonNull
  public final LinearLayout llTeacher;

  /**
   * Despite the tv prefix, tvAuthor is a RoundedImageView, as bind looks it up.
   */
  @NonNull
  public final RoundedImageView tvAuthor;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDesc2;

  /**
   * Takes nine views besides the root, in the same order bind finds them; it is private, so every
   * instance has passed bind's null checks.
   */
  private AdapterAnsweringListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView createTime, @NonNull RoundedImageView headPortrait,
      @NonNull RoundedImageView ivIamge2, @NonNull RoundedImageView ivImage,
      @NonNull LinearLayout llStudent, @NonNull LinearLayout llTeacher,
      @NonNull RoundedImageView tvAuthor, @NonNull TextView tvDesc, @NonNull TextView tvDesc2) {
    this.rootView = rootView;
    this.createTime = createTime;
    this.headPortrait = headPortrait;
    this.ivIamge2 = ivIamge2;
    this.ivImage = ivImage;
    this.llStudent = llStudent;
    this.llTeacher = llTeacher;
    this.tvAuthor = tvAuthor;
    this.tvDesc = tvDesc;
    this.tvDesc2 = tvDesc2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAnsweringListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false makes the inflater return the row root; when attachToParent
   * is true, the row is added to parent afterwards, which must then be non-null.
   */
  @NonNull
  public static AdapterAnsweringListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_answering_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAnsweringListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // The labeled block lets any of the nine lookups jump straight to the error path. id is
    // assigned before each search, so if only llTeacher is missing the block exits with id equal
    // to R.id.llTeacher and the three later lookups are skipped.
    missingId: {
      id = R.id.createTime;
      TextView createTime = ViewBindings.findChildViewById(rootView, id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.headPortrait;
      RoundedImageView headPortrait = ViewBindings.findChildViewById(rootView, id);
      if (headPortrait == null) {
        break missingId;
      }

      id = R.id.ivIamge2;
      RoundedImageView ivIamge2 = ViewBindings.findChildViewById(rootView, id);
      if (ivIamge2 == null) {
        break missingId;
      }

      id = R.id.ivImage;
      RoundedImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.llStudent;
      LinearLayout llStudent = ViewBindings.findChildViewById(rootView, id);
      if (llStudent == null) {
        break missingId;
      }

      id = R.id.llTeacher;
      LinearLayout llTeacher = ViewBindings.findChildViewById(rootView, id);
      if (llTeacher == null) {
        break missingId;
      }

      id = R.id.tvAuthor;
      RoundedImageView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvDesc2;
      TextView tvDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc2 == null) {
        break missingId;
      }

      // All nine lookups succeeded; the root is cast to LinearLayout, which throws
      // ClassCastException if the tree's root has another type.
      return new AdapterAnsweringListBinding((LinearLayout) rootView, createTime, headPortrait,
          ivIamge2, ivImage, llStudent, llTeacher, tvAuthor, tvDesc, tvDesc2);
    }
    // Turns the id held at the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
