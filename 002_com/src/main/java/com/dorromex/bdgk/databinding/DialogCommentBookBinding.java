/*
 * Inflates or wraps the dialog_comment_book layout and gives typed access to its submit button,
 * close icon, rating bar and score text. Both inflate overloads end in bind, which is also usable
 * on an existing root. bind resolves the four children in declaration order, stops at the first
 * missing one and throws, so a binding only exists when every child was found. The fields are
 * final and set once by the private constructor.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.noober.background.view.BLButton;
import com.noober.background.view.BLLinearLayout;
import com.willy.ratingbar.BaseRatingBar;

public final class DialogCommentBookBinding implements ViewBinding {
  /**
   * Root of the layout; it must be a BLLinearLayout, because bind casts the root to that type
   * without checking.
   */
  @NonNull
  private final BLLinearLayout rootView;

  @NonNull
  public final BLButton btnSubmit;

  @NonNull
  public final ImageView ivClose;

  /**
   * The rating control, typed to BaseRatingBar; the lookup in bind is assigned to that type, so
   * the view with id ratingBar must be one.
   */
  @NonNull
  public final BaseRatingBar ratingBar;

  @NonNull
  public final TextView tvScore;

  private DialogCommentBookBinding(@NonNull BLLinearLayout rootView, @NonNull BLButton btnSubmit,
      @NonNull ImageView ivClose, @NonNull BaseRatingBar ratingBar, @NonNull TextView tvScore) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.ivClose = ivClose;
    this.ratingBar = ratingBar;
    this.tvScore = tvScore;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommentBookBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to derive layout params from, so the
    // root's layout attributes take effect only once some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommentBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_comment_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommentBookBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Lookup order is btnSubmit, ivClose, ratingBar, tvScore. If btnSubmit and ivClose resolve but
    // ratingBar does not, tvScore is never searched and the exception names ratingBar.
    missingId: {
      id = R.id.btnSubmit;
      BLButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      BaseRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      return new DialogCommentBookBinding((BLLinearLayout) rootView, btnSubmit, ivClose, ratingBar,
          tvScore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
