/*
 * Binds the activity_learning_challenges2 layout to typed fields, so callers reach its views
 * without their own findViewById calls. Callers either use one of the inflate overloads, which
 * inflate the layout and hand the root to bind, or call bind on a root they have already inflated.
 * bind looks up all fifteen child views in the order their fields are declared, and calls the
 * private constructor only after every lookup has succeeded. An instance therefore exists only
 * when the whole layout is present, and it exposes the root through getRoot and each child through
 * a final public field.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.dorromex.bdgk.R;
import com.noober.background.view.BLLinearLayout;

/**
 * Immutable holder: the constructor sets each field once, and none can be null, because bind
 * throws before construction if any lookup fails.
 */
public final class ActivityLearningChallenges2Binding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the view it receives; getRoot returns it with
   * this narrower type instead of plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView applyStatus;

  @NonNull
  public final TextView applyStatus2;

  @NonNull
  public final TextView applyStatus3;

  @NonNull
  public final TextView bztz;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final BLLinearLayout lbTab;

  @NonNull
  public final BLLinearLayout ll2;

  @NonNull
  public final BLLinearLayout llTab;

  @NonNull
  public final FrameLayout llTb;

  @NonNull
  public final SlidingTabLayout slidingTabLayout;

  @NonNull
  public final TextView tvBonus;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTarget;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityLearningChallenges2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView applyStatus, @NonNull TextView applyStatus2, @NonNull TextView applyStatus3,
      @NonNull TextView bztz, @NonNull ImageView ivBack, @NonNull BLLinearLayout lbTab,
      @NonNull BLLinearLayout ll2, @NonNull BLLinearLayout llTab, @NonNull FrameLayout llTb,
      @NonNull SlidingTabLayout slidingTabLayout, @NonNull TextView tvBonus,
      @NonNull TextView tvRight, @NonNull TextView tvTarget, @NonNull TextView tvTitle,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.applyStatus = applyStatus;
    this.applyStatus2 = applyStatus2;
    this.applyStatus3 = applyStatus3;
    this.bztz = bztz;
    this.ivBack = ivBack;
    this.lbTab = lbTab;
    this.ll2 = ll2;
    this.llTab = llTab;
    this.llTb = llTb;
    this.slidingTabLayout = slidingTabLayout;
    this.tvBonus = tvBonus;
    this.tvRight = tvRight;
    this.tvTarget = tvTarget;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no parent layout params and stays detached
   * until the caller attaches it.
   */
  @NonNull
  public static ActivityLearningChallenges2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLearningChallenges2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, while
    // attaching is left to the explicit addView below; bind therefore works on the same root
    // either way.
    View root = inflater.inflate(R.layout.activity_learning_challenges2, parent, false);
    // When attachToParent is true the parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLearningChallenges2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    // break missingId skips the return and lands on the throw below, with id still holding the id
    // that failed; running off the end of this block is impossible because it ends in a return.
    missingId: {
      id = R.id.applyStatus;
      TextView applyStatus = ViewBindings.findChildViewById(rootView, id);
      if (applyStatus == null) {
        break missingId;
      }

      id = R.id.applyStatus2;
      TextView applyStatus2 = ViewBindings.findChildViewById(rootView, id);
      if (applyStatus2 == null) {
        break missingId;
      }

      id = R.id.applyStatus3;
      TextView applyStatus3 = ViewBindings.findChildViewById(rootView, id);
      if (applyStatus3 == null) {
        break missingId;
      }

      id = R.id.bztz;
      TextView bztz = ViewBindings.findChildViewById(rootView, id);
      if (bztz == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.lbTab;
      BLLinearLayout lbTab = ViewBindings.findChildViewById(rootView, id);
      if (lbTab == null) {
        break missingId;
      }

      id = R.id.ll2;
      BLLinearLayout ll2 = ViewBindings.findChildViewById(rootView, id);
      if (ll2 == null) {
        break missingId;
      }

      id = R.id.llTab;
      BLLinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.llTb;
      FrameLayout llTb = ViewBindings.findChildViewById(rootView, id);
      if (llTb == null) {
        break missingId;
      }

      id = R.id.slidingTabLayout;
      SlidingTabLayout slidingTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabLayout == null) {
        break missingId;
      }

      id = R.id.tvBonus;
      TextView tvBonus = ViewBindings.findChildViewById(rootView, id);
      if (tvBonus == null) {
        break missingId;
      }

      id = R.id.tvRight;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tvTarget;
      TextView tvTarget = ViewBindings.findChildViewById(rootView, id);
      if (tvTarget == null) {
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

      // The cast assumes rootView is the layout's ConstraintLayout root; any other view type
      // raises ClassCastException here even though all children were found.
      return new ActivityLearningChallenges2Binding((ConstraintLayout) rootView, applyStatus,
          applyStatus2, applyStatus3, bztz, ivBack, lbTab, ll2, llTab, llTb, slidingTabLayout,
          tvBonus, tvRight, tvTarget, tvTitle, viewPager);
    }
    // Worked example: if applyStatus and applyStatus2 are found but applyStatus3 is not, id equals
    // R.id.applyStatus3, and getResourceName returns the name in package:id/applyStatus3 form,
    // which ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
