/*
 * Turns the activity_book_mall layout into typed references under a LinearLayout root. They cover
 * two image buttons, a search container, two RecyclerViews, a SlidingTabLayout, a ViewPager2 and
 * three text fields. inflate builds the tree and passes it to bind. bind resolves ten ids in a
 * fixed order and constructs the binding only if none is missing. A binding therefore has every
 * field non-null; otherwise a NullPointerException names the first id not found. The tab layout
 * and the pager are only located here, and linking them is left to the caller.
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
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.dorromex.bdgk.R;
import com.noober.background.view.BLLinearLayout;

public final class ActivityBookMallBinding implements ViewBinding {
  /**
   * Private and read through getRoot, so the root cannot be replaced after binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final BLLinearLayout llSearch;

  @NonNull
  public final RecyclerView rvReceiveBook;

  @NonNull
  public final RecyclerView rvRecommendBookList;

  @NonNull
  public final SlidingTabLayout slidingTabLayout;

  @NonNull
  public final TextView tvBookList;

  @NonNull
  public final TextView tvMyBookshelf;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Reached only from bind, after each argument has been found and checked for null.
   */
  private ActivityBookMallBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivVip, @NonNull BLLinearLayout llSearch,
      @NonNull RecyclerView rvReceiveBook, @NonNull RecyclerView rvRecommendBookList,
      @NonNull SlidingTabLayout slidingTabLayout, @NonNull TextView tvBookList,
      @NonNull TextView tvMyBookshelf, @NonNull TextView tvTitle, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivVip = ivVip;
    this.llSearch = llSearch;
    this.rvReceiveBook = rvReceiveBook;
    this.rvRecommendBookList = rvRecommendBookList;
    this.slidingTabLayout = slidingTabLayout;
    this.tvBookList = tvBookList;
    this.tvMyBookshelf = tvMyBookshelf;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  /**
   * Returns the LinearLayout passed to bind, the same one inflate produced when that path was
   * used.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookMallBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookMallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; when attachToParent is true the root is added by
    // addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_book_mall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookMallBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.ivBack;
      // The variable's declared type becomes the result type of findChildViewById, so a view with
      // this id but another class throws ClassCastException at this assignment.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivVip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.llSearch;
      // llSearch must be a BLLinearLayout; a plain LinearLayout with this id fails the assignment.
      BLLinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.rvReceiveBook;
      RecyclerView rvReceiveBook = ViewBindings.findChildViewById(rootView, id);
      if (rvReceiveBook == null) {
        break missingId;
      }

      id = R.id.rvRecommendBookList;
      // A second, separate RecyclerView; both list ids must exist, and neither gets an adapter or
      // layout manager here.
      RecyclerView rvRecommendBookList = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommendBookList == null) {
        break missingId;
      }

      id = R.id.slidingTabLayout;
      // slidingTabLayout must be the SlidingTabLayout from the tab library, which is a different
      // class from the Material TabLayout.
      SlidingTabLayout slidingTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabLayout == null) {
        break missingId;
      }

      id = R.id.tvBookList;
      TextView tvBookList = ViewBindings.findChildViewById(rootView, id);
      if (tvBookList == null) {
        break missingId;
      }

      id = R.id.tvMyBookshelf;
      TextView tvMyBookshelf = ViewBindings.findChildViewById(rootView, id);
      if (tvMyBookshelf == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // viewPager must be a ViewPager2; the older ViewPager class with this id would not match the
      // declared type.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout.
      return new ActivityBookMallBinding((LinearLayout) rootView, ivBack, ivVip, llSearch,
          rvReceiveBook, rvRecommendBookList, slidingTabLayout, tvBookList, tvMyBookshelf, tvTitle,
          viewPager);
    }
    // Example: if every view through slidingTabLayout is found but tvBookList is not, id holds
    // R.id.tvBookList and the message ends in id/tvBookList; tvMyBookshelf, tvTitle and viewPager
    // are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
