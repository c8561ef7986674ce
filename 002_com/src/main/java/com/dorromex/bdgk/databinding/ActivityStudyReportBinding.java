package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;

/**
 * Views of R.layout.activity_study_report. All eighteen child views plus the root must exist; bind
 * throws on the first one absent. The fields come in the same order as the constructor parameters
 * and the lookups in bind.
 */
public final class ActivityStudyReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final LinearLayout column;

  @NonNull
  public final LinearLayout column2;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView ivHead2;

  @NonNull
  public final TextView learningDuration;

  @NonNull
  public final TextView learningDuration2;

  @NonNull
  public final NestedScrollView nsScroll;

  @NonNull
  public final ImageView shareUrl;

  @NonNull
  public final TextView tvDays;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvPyq;

  @NonNull
  public final TextView tvQQ;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvWx;

  @NonNull
  public final TextView weekLimit;

  @NonNull
  public final TextView weekLimit2;

  /**
   * Parameters arrive in the order bind looks them up. A new view must be added to the fields,
   * this constructor and bind together.
   */
  private ActivityStudyReportBinding(@NonNull LinearLayout rootView, @NonNull ViewTopbarBinding appBar, @NonNull LinearLayout column, @NonNull LinearLayout column2, @NonNull ImageView ivAvatar, @NonNull ImageView ivHead, @NonNull ImageView ivHead2, @NonNull TextView learningDuration, @NonNull TextView learningDuration2, @NonNull NestedScrollView nsScroll, @NonNull ImageView shareUrl, @NonNull TextView tvDays, @NonNull TextView tvNickname, @NonNull TextView tvPyq, @NonNull TextView tvQQ, @NonNull TextView tvSave, @NonNull TextView tvWx, @NonNull TextView weekLimit, @NonNull TextView weekLimit2) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.column = column;
    this.column2 = column2;
    this.ivAvatar = ivAvatar;
    this.ivHead = ivHead;
    this.ivHead2 = ivHead2;
    this.learningDuration = learningDuration;
    this.learningDuration2 = learningDuration2;
    this.nsScroll = nsScroll;
    this.shareUrl = shareUrl;
    this.tvDays = tvDays;
    this.tvNickname = tvNickname;
    this.tvPyq = tvPyq;
    this.tvQQ = tvQQ;
    this.tvSave = tvSave;
    this.tvWx = tvWx;
    this.weekLimit = weekLimit;
    this.weekLimit2 = weekLimit2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStudyReportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStudyReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // root stays the layout's own view, because attaching happens only after inflation.
    // attachToParent true with a null parent cannot work.
    View root = inflater.inflate(R.layout.activity_study_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStudyReportBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the view being looked up, so after a break the exception names the first
    // missing view, and later views are not checked.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // appBar is an included top bar, so it is bound through ViewTopbarBinding rather than kept
      // as a plain View.
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.column;
      LinearLayout column = ViewBindings.findChildViewById(rootView, id);
      if (column == null) {
        break missingId;
      }

      id = R.id.column2;
      LinearLayout column2 = ViewBindings.findChildViewById(rootView, id);
      if (column2 == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivHead;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ivHead2;
      ImageView ivHead2 = ViewBindings.findChildViewById(rootView, id);
      if (ivHead2 == null) {
        break missingId;
      }

      id = R.id.learningDuration;
      TextView learningDuration = ViewBindings.findChildViewById(rootView, id);
      if (learningDuration == null) {
        break missingId;
      }

      id = R.id.learningDuration2;
      TextView learningDuration2 = ViewBindings.findChildViewById(rootView, id);
      if (learningDuration2 == null) {
        break missingId;
      }

      id = R.id.nsScroll;
      // The scroll view is looked up like the others. Views inside it are found by the same search
      // from rootView.
      NestedScrollView nsScroll = ViewBindings.findChildViewById(rootView, id);
      if (nsScroll == null) {
        break missingId;
      }

      id = R.id.shareUrl;
      ImageView shareUrl = ViewBindings.findChildViewById(rootView, id);
      if (shareUrl == null) {
        break missingId;
      }

      id = R.id.tvDays;
      TextView tvDays = ViewBindings.findChildViewById(rootView, id);
      if (tvDays == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tvPyq;
      TextView tvPyq = ViewBindings.findChildViewById(rootView, id);
      if (tvPyq == null) {
        break missingId;
      }

      id = R.id.tvQQ;
      TextView tvQQ = ViewBindings.findChildViewById(rootView, id);
      if (tvQQ == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tvWx;
      TextView tvWx = ViewBindings.findChildViewById(rootView, id);
      if (tvWx == null) {
        break missingId;
      }

      id = R.id.weekLimit;
      TextView weekLimit = ViewBindings.findChildViewById(rootView, id);
      if (weekLimit == null) {
        break missingId;
      }

      id = R.id.weekLimit2;
      TextView weekLimit2 = ViewBindings.findChildViewById(rootView, id);
      if (weekLimit2 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout with another root type throws here.
      return new ActivityStudyReportBinding((LinearLayout) rootView, binding_appBar, column, column2, ivAvatar, ivHead, ivHead2, learningDuration, learningDuration2, nsScroll, shareUrl, tvDays, tvNickname, tvPyq, tvQQ, tvSave, tvWx, weekLimit, weekLimit2);
    }
    // getResourceName gives the full resource name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
