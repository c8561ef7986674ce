/*
 * Binds the fifteen views of the activity_learning_challenges1 layout, from status and title
 * TextViews to a SlidingTabLayout and a ViewPager2, to public final fields under a LinearLayout
 * root. Each field here is a plain view found by id, with no nested binding. The inflate overloads
 * create the tree and forward its root to bind. bind resolves the ids one after another in the
 * order of the constructor parameters and builds the instance only when all fifteen are present.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.noober.background.view.BLLinearLayout;

public final class ActivityLearningChallenges1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView applyStatus;

  @NonNull
  public final TextView applyStatus2;

  @NonNull
  public final TextView applyStatus3;

  @NonNull
  public final ImageView ivBack;

  /**
   * lbTab and llTab are two separate BLLinearLayout views with distinct ids, and each must exist
   * or bind fails.
   */
  @NonNull
  public final BLLinearLayout lbTab;

  @NonNull
  public final BLLinearLayout llTab;

  /**
   * llTb is typed FrameLayout, so only FrameLayout and ViewGroup methods are available on it
   * without a cast.
   */
  @NonNull
  public final FrameLayout llTb;

  @NonNull
  public final SlidingTabLayout slidingTabLayout;

  @NonNull
  public final TextView tvBonus;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTarget;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityLearningChallenges1Binding(@NonNull LinearLayout rootView,
      @NonNull TextView applyStatus, @NonNull TextView applyStatus2, @NonNull TextView applyStatus3,
      @NonNull ImageView ivBack, @NonNull BLLinearLayout lbTab, @NonNull BLLinearLayout llTab,
      @NonNull FrameLayout llTb, @NonNull SlidingTabLayout slidingTabLayout,
      @NonNull TextView tvBonus, @NonNull TextView tvDesc, @NonNull TextView tvRight,
      @NonNull TextView tvTarget, @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.applyStatus = applyStatus;
    this.applyStatus2 = applyStatus2;
    this.applyStatus3 = applyStatus3;
    this.ivBack = ivBack;
    this.lbTab = lbTab;
    this.llTab = llTab;
    this.llTb = llTb;
    this.slidingTabLayout = slidingTabLayout;
    this.tvBonus = tvBonus;
    this.tvDesc = tvDesc;
    this.tvRight = tvRight;
    this.tvTarget = tvTarget;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLearningChallenges1Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no LayoutParams from
    // a container and is not yet in any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLearningChallenges1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take LayoutParams suited to parent while inflate
    // still returns the new root; attaching, if asked, happens in the next step.
    View root = inflater.inflate(R.layout.activity_learning_challenges1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLearningChallenges1Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // With fifteen lookups, the one that fails decides the message. If the first nine are found
    // but tvDesc is not, id is R.id.tvDesc at the break, and the five ids from tvRight to
    // viewPager are never checked.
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
      // If the view with this id is of another class, the assignment throws ClassCastException,
      // since the generic lookup result is only checked against the declared type here.
      SlidingTabLayout slidingTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabLayout == null) {
        break missingId;
      }

      id = R.id.tvBonus;
      TextView tvBonus = ViewBindings.findChildViewById(rootView, id);
      if (tvBonus == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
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

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // viewPager is the last required view, so reaching the constructor means all fifteen lookups
      // succeeded.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityLearningChallenges1Binding((LinearLayout) rootView, applyStatus,
          applyStatus2, applyStatus3, ivBack, lbTab, llTab, llTb, slidingTabLayout, tvBonus, tvDesc,
          tvRight, tvTarget, tvTime, tvTitle, viewPager);
    }
    // getResourceName maps the int back to its package-qualified name, which names the tvDesc
    // entry in the example above, and concat appends it to the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
