package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;

public final class AdapterHomeBinding implements ViewBinding {
  /**
   * A header text plus a nested RecyclerView. Both must exist under the LinearLayout root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCourseTitle;

  @NonNull
  public final RecyclerView rvCourse;

  private AdapterHomeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCourseTitle, @NonNull RecyclerView rvCourse) {
    this.rootView = rootView;
    this.tvCourseTitle = tvCourseTitle;
    this.rvCourse = rvCourse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_home, parent, false);
    if (attachToParent) {
      // Requires a non-null parent. Containers that add children themselves pass false instead.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvCourseTitle;
      TextView tvCourseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseTitle == null) {
        break missingId;
      }

      id = R.id.rvCourse;
      // The nested RecyclerView is only located here. This binding sets neither its adapter nor
      // its layout manager.
      RecyclerView rvCourse = ViewBindings.findChildViewById(rootView, id);
      if (rvCourse == null) {
        break missingId;
      }

      // Reached only when neither lookup broke out. The cast then requires the root to be a
      // LinearLayout.
      return new AdapterHomeBinding((LinearLayout) rootView, tvCourseTitle, rvCourse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
