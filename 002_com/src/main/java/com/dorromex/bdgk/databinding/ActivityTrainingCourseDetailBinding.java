package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.noober.background.view.BLButton;

/**
 * Binding for R.layout.activity_training_course_detail.
 */
public final class ActivityTrainingCourseDetailBinding implements ViewBinding {
  /**
   * Holds the top bar, the register button and the web view. Each must be present under the root,
   * or bind throws instead of returning a partial binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final BLButton btnRegister;

  @NonNull
  public final WebView webView;

  private ActivityTrainingCourseDetailBinding(@NonNull LinearLayout rootView, @NonNull ViewTopbarBinding appBar, @NonNull BLButton btnRegister, @NonNull WebView webView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnRegister = btnRegister;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrainingCourseDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root element's layout_ attributes are ignored and the root gets
    // default params when it is later added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrainingCourseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_training_course_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrainingCourseDetailBinding bind(@NonNull View rootView) {
    int id;
    // The first missing id breaks out of this block, and id then names it in the exception text.
    // For example, a layout lacking btnRegister reports that view's resource name.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.btnRegister;
      BLButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.webView;
      // A view under this id whose class is not WebView fails with ClassCastException at this
      // assignment, not with the missing-view exception.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityTrainingCourseDetailBinding((LinearLayout) rootView, binding_appBar, btnRegister, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
