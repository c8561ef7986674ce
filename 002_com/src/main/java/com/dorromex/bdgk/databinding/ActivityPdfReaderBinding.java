/*
 * Wraps the PDF reader layout, whose root is a ConstraintLayout, and holds 11 required child
 * views. These include a PDFView, two RecyclerViews, a ProgressBar and several TextViews. Both
 * inflate methods pass the new tree to bind, which finds every view by ID and throws if any is
 * absent. The object keeps only these references.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;
import com.dorromex.bdgk.R;

public final class ActivityPdfReaderBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llG;

  @NonNull
  public final LinearLayout llG2;

  /**
   * The layout must declare this ID with a class assignable to PDFView, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final PDFView pdfView;

  /**
   * rvImage and rvML are two separate RecyclerViews under different IDs, each needing its own
   * adapter and layout manager before it shows items.
   */
  @NonNull
  public final RecyclerView rvImage;

  @NonNull
  public final RecyclerView rvML;

  /**
   * Although named like the text fields, this is a ProgressBar, so only ProgressBar and View
   * methods apply to it.
   */
  @NonNull
  public final ProgressBar tvDd;

  @NonNull
  public final TextView tvMl;

  @NonNull
  public final TextView tvSs;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvYl;

  /**
   * Private, so only bind creates instances, after every argument has been checked for null.
   */
  private ActivityPdfReaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llG, @NonNull LinearLayout llG2, @NonNull PDFView pdfView,
      @NonNull RecyclerView rvImage, @NonNull RecyclerView rvML, @NonNull ProgressBar tvDd,
      @NonNull TextView tvMl, @NonNull TextView tvSs, @NonNull TextView tvTitle,
      @NonNull TextView tvYl) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llG = llG;
    this.llG2 = llG2;
    this.pdfView = pdfView;
    this.rvImage = rvImage;
    this.rvML = rvML;
    this.tvDd = tvDd;
    this.tvMl = tvMl;
    this.tvSs = tvSs;
    this.tvTitle = tvTitle;
    this.tvYl = tvYl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params because attachToRoot is false; the layout's
    // own root is returned for bind.
    View root = inflater.inflate(R.layout.activity_pdf_reader, parent, false);
    // Calls addView directly, so a true flag with a null parent is not allowed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfReaderBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // Eleven lookups run in field order from ivBack to tvYl. For example, if pdfView is missing,
    // id is R.id.pdfView when the block is left and rvImage onward is skipped.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llG;
      LinearLayout llG = ViewBindings.findChildViewById(rootView, id);
      if (llG == null) {
        break missingId;
      }

      id = R.id.llG2;
      LinearLayout llG2 = ViewBindings.findChildViewById(rootView, id);
      if (llG2 == null) {
        break missingId;
      }

      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.rvImage;
      RecyclerView rvImage = ViewBindings.findChildViewById(rootView, id);
      if (rvImage == null) {
        break missingId;
      }

      id = R.id.rvML;
      RecyclerView rvML = ViewBindings.findChildViewById(rootView, id);
      if (rvML == null) {
        break missingId;
      }

      id = R.id.tvDd;
      ProgressBar tvDd = ViewBindings.findChildViewById(rootView, id);
      if (tvDd == null) {
        break missingId;
      }

      id = R.id.tvMl;
      TextView tvMl = ViewBindings.findChildViewById(rootView, id);
      if (tvMl == null) {
        break missingId;
      }

      id = R.id.tvSs;
      TextView tvSs = ViewBindings.findChildViewById(rootView, id);
      if (tvSs == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvYl;
      TextView tvYl = ViewBindings.findChildViewById(rootView, id);
      if (tvYl == null) {
        break missingId;
      }

      // Runs only when all eleven lookups succeeded.
      return new ActivityPdfReaderBinding((ConstraintLayout) rootView, ivBack, llG, llG2, pdfView,
          rvImage, rvML, tvDd, tvMl, tvSs, tvTitle, tvYl);
    }
    // getResourceName expands the ID left by the break into its package:id/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
