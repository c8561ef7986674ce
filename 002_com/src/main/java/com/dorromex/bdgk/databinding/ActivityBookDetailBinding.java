/*
 * Turns the activity_book_detail layout into twenty typed view references under a LinearLayout
 * root. They include image buttons, a rating bar, a rounded cover image, a recommendation list and
 * the text fields. inflate creates the tree and delegates to bind, which looks each id up in a
 * fixed order and stops at the first one that is absent. The private constructor only stores what
 * bind has already found, so a caller either holds a binding with every field non-null or gets a
 * NullPointerException naming the missing id. The fields are final, so a binding always points at
 * the one view tree it was built from.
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
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.willy.ratingbar.BaseRatingBar;

public final class ActivityBookDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so callers cannot swap the root after binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBookshelf;

  @NonNull
  public final ImageView ivScoreMore;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout llAddBookshelf;

  @NonNull
  public final BLLinearLayout llRead;

  @NonNull
  public final LinearLayout llScore;

  @NonNull
  public final BaseRatingBar ratingBar;

  @NonNull
  public final RoundedImageView rivImage;

  @NonNull
  public final RecyclerView rvRecommendBook;

  @NonNull
  public final TextView tvAllScore;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvBookshelf;

  @NonNull
  public final BLTextView tvChange;

  @NonNull
  public final TextView tvClassify;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvReadNum;

  @NonNull
  public final TextView tvScoreTitle;

  @NonNull
  public final TextView tvStartRead;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after checking each argument for null, so no check is repeated here.
   */
  private ActivityBookDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivBookshelf, @NonNull ImageView ivScoreMore, @NonNull ImageView ivShare,
      @NonNull LinearLayout llAddBookshelf, @NonNull BLLinearLayout llRead,
      @NonNull LinearLayout llScore, @NonNull BaseRatingBar ratingBar,
      @NonNull RoundedImageView rivImage, @NonNull RecyclerView rvRecommendBook,
      @NonNull TextView tvAllScore, @NonNull TextView tvAuthor, @NonNull TextView tvBookshelf,
      @NonNull BLTextView tvChange, @NonNull TextView tvClassify, @NonNull TextView tvContent,
      @NonNull TextView tvReadNum, @NonNull TextView tvScoreTitle, @NonNull TextView tvStartRead,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivBookshelf = ivBookshelf;
    this.ivScoreMore = ivScoreMore;
    this.ivShare = ivShare;
    this.llAddBookshelf = llAddBookshelf;
    this.llRead = llRead;
    this.llScore = llScore;
    this.ratingBar = ratingBar;
    this.rivImage = rivImage;
    this.rvRecommendBook = rvRecommendBook;
    this.tvAllScore = tvAllScore;
    this.tvAuthor = tvAuthor;
    this.tvBookshelf = tvBookshelf;
    this.tvChange = tvChange;
    this.tvClassify = tvClassify;
    this.tvContent = tvContent;
    this.tvReadNum = tvReadNum;
    this.tvScoreTitle = tvScoreTitle;
    this.tvStartRead = tvStartRead;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same root passed to bind, whether it came from inflate or from a caller's own
   * tree.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no container layout params and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; when attachToParent is true the root is added by
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_book_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.ivBack;
      // findChildViewById returns the type of the receiving variable, so a view with this id but
      // another class fails with ClassCastException rather than null.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBookshelf;
      ImageView ivBookshelf = ViewBindings.findChildViewById(rootView, id);
      if (ivBookshelf == null) {
        break missingId;
      }

      id = R.id.ivScoreMore;
      ImageView ivScoreMore = ViewBindings.findChildViewById(rootView, id);
      if (ivScoreMore == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.llAddBookshelf;
      LinearLayout llAddBookshelf = ViewBindings.findChildViewById(rootView, id);
      if (llAddBookshelf == null) {
        break missingId;
      }

      id = R.id.llRead;
      // llRead must be a BLLinearLayout, not just any LinearLayout, for the assignment to succeed.
      BLLinearLayout llRead = ViewBindings.findChildViewById(rootView, id);
      if (llRead == null) {
        break missingId;
      }

      id = R.id.llScore;
      LinearLayout llScore = ViewBindings.findChildViewById(rootView, id);
      if (llScore == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      // ratingBar must be a BaseRatingBar from the rating bar library; a plain platform RatingBar
      // with this id would not match the declared type.
      BaseRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.rivImage;
      // rivImage must be a RoundedImageView; the assignment fails on a plain ImageView with this
      // id.
      RoundedImageView rivImage = ViewBindings.findChildViewById(rootView, id);
      if (rivImage == null) {
        break missingId;
      }

      id = R.id.rvRecommendBook;
      // The recommendation list is bound only as a RecyclerView; no adapter or layout manager is
      // set here, so the caller must supply both.
      RecyclerView rvRecommendBook = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommendBook == null) {
        break missingId;
      }

      id = R.id.tvAllScore;
      TextView tvAllScore = ViewBindings.findChildViewById(rootView, id);
      if (tvAllScore == null) {
        break missingId;
      }

      id = R.id.tvAuthor;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tvBookshelf;
      TextView tvBookshelf = ViewBindings.findChildViewById(rootView, id);
      if (tvBookshelf == null) {
        break missingId;
      }

      id = R.id.tvChange;
      // tvChange must be a BLTextView, a TextView subclass from the background library, unlike the
      // other text fields, which may be any TextView.
      BLTextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tvClassify;
      TextView tvClassify = ViewBindings.findChildViewById(rootView, id);
      if (tvClassify == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvReadNum;
      TextView tvReadNum = ViewBindings.findChildViewById(rootView, id);
      if (tvReadNum == null) {
        break missingId;
      }

      id = R.id.tvScoreTitle;
      TextView tvScoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreTitle == null) {
        break missingId;
      }

      id = R.id.tvStartRead;
      TextView tvStartRead = ViewBindings.findChildViewById(rootView, id);
      if (tvStartRead == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed; the root must be a LinearLayout, otherwise
      // the cast throws ClassCastException.
      return new ActivityBookDetailBinding((LinearLayout) rootView, ivBack, ivBookshelf, ivScoreMore,
          ivShare, llAddBookshelf, llRead, llScore, ratingBar, rivImage, rvRecommendBook,
          tvAllScore, tvAuthor, tvBookshelf, tvChange, tvClassify, tvContent, tvReadNum, tvScoreTitle,
          tvStartRead, tvTitle);
    }
    // Example: if ivBack and ivBookshelf exist but ivScoreMore does not, id holds R.id.ivScoreMore
    // and the message ends in id/ivScoreMore; the seventeen later ids are not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
