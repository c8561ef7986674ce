/*
 * Wraps the inflated activity_bookshelf layout: its LinearLayout root plus fourteen child views,
 * namely an ImageView, a SlidingTabLayout, eleven TextViews and a ViewPager2. Both inflate
 * overloads end in bind. bind looks each child up by id in a fixed order and calls the private
 * constructor only after every lookup has succeeded, so each public field of a returned instance
 * is set. If any lookup comes back null, bind throws a NullPointerException naming that id instead
 * of returning a partly filled binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.dorromex.bdgk.R;

public final class ActivityBookshelfBinding implements ViewBinding {
  /**
   * The view bind was given, exposed only through getRoot. bind casts it to LinearLayout, so a
   * root of another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The constructor assigns each public view field once. None is null on an instance returned by
   * bind, because bind breaks out before construction when any lookup fails.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final SlidingTabLayout slidingTabLayout;

  @NonNull
  public final TextView tvPrivateCollectionBooksNum;

  @NonNull
  public final TextView tvPrivateCollectionBooksNumTitle;

  @NonNull
  public final TextView tvPrivateCollectionBooksNumUnit;

  @NonNull
  public final TextView tvReadBookNum;

  @NonNull
  public final TextView tvReadBookNumTitle;

  @NonNull
  public final TextView tvReadBookNumUnit;

  @NonNull
  public final TextView tvReadTimes;

  @NonNull
  public final TextView tvReadTimesUnit;

  @NonNull
  public final TextView tvReadWeek;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind after all fourteen lookups have succeeded; it only
   * stores its arguments.
   */
  private ActivityBookshelfBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull SlidingTabLayout slidingTabLayout, @NonNull TextView tvPrivateCollectionBooksNum,
      @NonNull TextView tvPrivateCollectionBooksNumTitle,
      @NonNull TextView tvPrivateCollectionBooksNumUnit, @NonNull TextView tvReadBookNum,
      @NonNull TextView tvReadBookNumTitle, @NonNull TextView tvReadBookNumUnit,
      @NonNull TextView tvReadTimes, @NonNull TextView tvReadTimesUnit,
      @NonNull TextView tvReadWeek, @NonNull TextView tvRight, @NonNull TextView tvTitle,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.slidingTabLayout = slidingTabLayout;
    this.tvPrivateCollectionBooksNum = tvPrivateCollectionBooksNum;
    this.tvPrivateCollectionBooksNumTitle = tvPrivateCollectionBooksNumTitle;
    this.tvPrivateCollectionBooksNumUnit = tvPrivateCollectionBooksNumUnit;
    this.tvReadBookNum = tvReadBookNum;
    this.tvReadBookNumTitle = tvReadBookNumTitle;
    this.tvReadBookNumUnit = tvReadBookNumUnit;
    this.tvReadTimes = tvReadTimes;
    this.tvReadTimesUnit = tvReadTimesUnit;
    this.tvReadWeek = tvReadWeek;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * and the caller places getRoot() itself.
   */
  @NonNull
  public static ActivityBookshelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since parent.addView is then called on
   * it.
   */
  @NonNull
  public static ActivityBookshelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that the root's XML layout attributes are resolved against it.
    // Attachment stays false here and is done by addView below, so bind always receives the layout
    // root itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_bookshelf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout; every child must be present.
   */
  @NonNull
  public static ActivityBookshelfBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the thrown exception.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that failed.
    // With ivBack and tvTitle both missing, id stays R.id.ivBack, because the block exits at the
    // first null and never reaches R.id.tvTitle.
    missingId: {
      id = R.id.ivBack;
      // findChildViewById searches below rootView and takes its result type from the variable, so
      // a view with this id but of another class fails with ClassCastException at this assignment.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.slidingTabLayout;
      SlidingTabLayout slidingTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabLayout == null) {
        break missingId;
      }

      id = R.id.tvPrivateCollectionBooksNum;
      TextView tvPrivateCollectionBooksNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivateCollectionBooksNum == null) {
        break missingId;
      }

      id = R.id.tvPrivateCollectionBooksNumTitle;
      TextView tvPrivateCollectionBooksNumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivateCollectionBooksNumTitle == null) {
        break missingId;
      }

      id = R.id.tvPrivateCollectionBooksNumUnit;
      TextView tvPrivateCollectionBooksNumUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivateCollectionBooksNumUnit == null) {
        break missingId;
      }

      id = R.id.tvReadBookNum;
      TextView tvReadBookNum = ViewBindings.findChildViewById(rootView, id);
      if (tvReadBookNum == null) {
        break missingId;
      }

      id = R.id.tvReadBookNumTitle;
      TextView tvReadBookNumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReadBookNumTitle == null) {
        break missingId;
      }

      id = R.id.tvReadBookNumUnit;
      TextView tvReadBookNumUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvReadBookNumUnit == null) {
        break missingId;
      }

      id = R.id.tvReadTimes;
      TextView tvReadTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvReadTimes == null) {
        break missingId;
      }

      id = R.id.tvReadTimesUnit;
      TextView tvReadTimesUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvReadTimesUnit == null) {
        break missingId;
      }

      id = R.id.tvReadWeek;
      TextView tvReadWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvReadWeek == null) {
        break missingId;
      }

      id = R.id.tvRight;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The root cast happens last, so a wrong
      // root type surfaces only after every child was found.
      return new ActivityBookshelfBinding((LinearLayout) rootView, ivBack, slidingTabLayout,
          tvPrivateCollectionBooksNum, tvPrivateCollectionBooksNumTitle,
          tvPrivateCollectionBooksNumUnit, tvReadBookNum, tvReadBookNumTitle, tvReadBookNumUnit,
          tvReadTimes, tvReadTimesUnit, tvReadWeek, tvRight, tvTitle, viewPager);
    }
    // getResourceName turns the int id into its package:type/name form, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
