/*
 * Binds adapter_classification, whose BLLinearLayout root contains a single BLCheckBox stored as
 * tvTitle. inflate creates the view and calls bind. bind finds that checkbox and wraps it with the
 * root, or throws naming its id if it is absent.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.noober.background.view.BLCheckBox;
import com.noober.background.view.BLLinearLayout;

public final class AdapterClassificationBinding implements ViewBinding {
  @NonNull
  private final BLLinearLayout rootView;

  /**
   * Typed as BLCheckBox, so it holds checked state as well as text.
   */
  @NonNull
  public final BLCheckBox tvTitle;

  private AdapterClassificationBinding(@NonNull BLLinearLayout rootView,
      @NonNull BLCheckBox tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterClassificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterClassificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the view is attached afterwards only when asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_classification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterClassificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tvTitle;
      BLCheckBox tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a BLLinearLayout; any other root type fails this cast with
      // ClassCastException.
      return new AdapterClassificationBinding((BLLinearLayout) rootView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
