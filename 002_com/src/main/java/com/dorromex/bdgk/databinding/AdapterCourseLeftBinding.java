/*
 * Binds adapter_course_left to typed fields: a LinearLayout row with a TextView title and a plain
 * View line. bind takes itemView from the root itself and looks up the two children. inflate
 * creates the view and delegates to bind, which throws naming the first absent child.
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

public final class AdapterCourseLeftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final TextView tvTitle;

  /**
   * A plain View, so only generic View operations are available without a cast.
   */
  @NonNull
  public final View viewLine;

  private AdapterCourseLeftBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemView,
      @NonNull TextView tvTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCourseLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the row is inflated standalone, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCourseLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for layout params; adding to it happens below and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_course_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCourseLeftBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Taken from the root by cast rather than searched for, so itemView and getRoot return the
      // same object. This step cannot trigger the missing-id exception; only the next two lookups
      // can, reporting tvTitle first if both are absent.
      LinearLayout itemView = (LinearLayout) rootView;

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root is cast again here, so any root type other than LinearLayout fails with
      // ClassCastException before the binding is built.
      return new AdapterCourseLeftBinding((LinearLayout) rootView, itemView, tvTitle, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
