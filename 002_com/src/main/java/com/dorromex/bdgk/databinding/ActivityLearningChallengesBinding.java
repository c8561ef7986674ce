/*
 * Binds the activity_learning_challenges layout to typed fields for its root and fourteen named
 * children. inflate inflates the layout and passes the root to bind; bind can also be called
 * directly on a root that is already inflated. bind resolves the children one by one in field
 * order, and it reaches the private constructor only when every one was found; otherwise it throws
 * and no instance is made. After construction the references do not change, so a single instance
 * serves for the lifetime of its root.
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
 * All fields are final and non-null, because the only path to the constructor runs through bind's
 * null checks.
 */
public final class ActivityLearningChallengesBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as ConstraintLayout to match the
   * cast in bind.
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
  public final ImageView ivBack;

  @NonNull
  public final BLLinearLayout lbTab;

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
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Arguments arrive already checked by bind, and the constructor only stores them.
   */
  private ActivityLearningChallengesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView applyStatus, @NonNull TextView applyStatus2, @NonNull TextView applyStatus3,
      @NonNull ImageView ivBack, @NonNull BLLinearLayout lbTab, @NonNull BLLinearLayout llTab,
      @NonNull FrameLayout llTb, @NonNull SlidingTabLayout slidingTabLayout,
      @NonNull TextView tvBonus, @NonNull TextView tvRight, @NonNull TextView tvTarget,
      @NonNull TextView tvTime, @NonNull TextView tvTitle, @NonNull ViewPager2 viewPager) {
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
    this.tvRight = tvRight;
    this.tvTarget = tvTarget;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached root: with no parent the inflater ignores the root's own layout
   * params, and nothing is attached.
   */
  @NonNull
  public static ActivityLearningChallengesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLearningChallengesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the inflater only uses the parent for layout params;
    // attaching happens below, after inflation and before bind.
    View root = inflater.inflate(R.layout.activity_learning_challenges, parent, false);
    // A true flag with a null parent reaches addView on null, so callers that attach must supply a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLearningChallengesBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    // Every failed lookup breaks to the same throw; because id is reassigned just before each
    // lookup, it names exactly the view that was absent.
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

      // tvTime is the one child this layout requires that the challenges2 layout does not; bztz
      // and ll2 are not required here.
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
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned views; the cast requires the root itself
      // to be a ConstraintLayout.
      return new ActivityLearningChallengesBinding((ConstraintLayout) rootView, applyStatus,
          applyStatus2, applyStatus3, ivBack, lbTab, llTab, llTb, slidingTabLayout, tvBonus, tvRight,
          tvTarget, tvTime, tvTitle, viewPager);
    }
    // For example, if every view up to tvTarget exists but tvTime does not, id is R.id.tvTime and
    // the message ends with the resource name in package:id/tvTime form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
