/*
 * Binds adapter_chatgpting_list to typed fields. Its LinearLayout root holds two LinearLayout
 * sections, two RoundedImageViews, a creation-time label and two description TextViews. bind looks
 * up seven children in order. llAdapterChatGpt is the exception: bind takes it directly from the
 * root view, so that field and getRoot return the same object. The inflate overloads create the
 * view and route through bind, which throws naming the first absent child.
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

public final class AdapterChatgptingListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final RoundedImageView headPortrait;

  /**
   * Same object as rootView: bind fills it from the root itself, not from a child lookup.
   */
  @NonNull
  public final LinearLayout llAdapterChatGpt;

  @NonNull
  public final LinearLayout llStudent;

  @NonNull
  public final LinearLayout llTeacher;

  @NonNull
  public final RoundedImageView tvAuthor;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDesc2;

  private AdapterChatgptingListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView createTime, @NonNull RoundedImageView headPortrait,
      @NonNull LinearLayout llAdapterChatGpt, @NonNull LinearLayout llStudent,
      @NonNull LinearLayout llTeacher, @NonNull RoundedImageView tvAuthor,
      @NonNull TextView tvDesc, @NonNull TextView tvDesc2) {
    this.rootView = rootView;
    this.createTime = createTime;
    this.headPortrait = headPortrait;
    this.llAdapterChatGpt = llAdapterChatGpt;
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
  public static AdapterChatgptingListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the row is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterChatgptingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params. Attaching is done by the addView below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_chatgpting_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterChatgptingListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the current lookup. For example, if createTime and headPortrait are found but
    // llStudent is missing, the block exits with id at R.id.llStudent, and that name is thrown.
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

      // Taken from the root by cast rather than searched for, since findChildViewById looks only
      // below the root. So no id check applies here, and this field can never trigger the
      // exception below.
      LinearLayout llAdapterChatGpt = (LinearLayout) rootView;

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

      // The root is cast twice, here and for llAdapterChatGpt, so both fields refer to the same
      // LinearLayout. Any other root type fails with ClassCastException.
      return new AdapterChatgptingListBinding((LinearLayout) rootView, createTime, headPortrait,
          llAdapterChatGpt, llStudent, llTeacher, tvAuthor, tvDesc, tvDesc2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
