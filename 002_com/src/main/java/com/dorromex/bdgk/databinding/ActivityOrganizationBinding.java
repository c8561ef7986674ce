/*
 * Wraps the organization layout, whose root is a FrameLayout, and holds 8 required child views.
 * These include a SlidingTabLayout, a ViewPager2 and a Toolbar. Inflating goes through bind, which
 * checks that every view exists before building the object.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.dorromex.bdgk.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ActivityOrganizationBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to FrameLayout, so the layout root must be of
   * that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final RoundedImageView rivHeadPic;

  @NonNull
  public final SlidingTabLayout slidingTabLayout;

  /**
   * This is the androidx.appcompat Toolbar, so the layout must use a compatible class or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCourseNum;

  @NonNull
  public final TextView tvHelpNum;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private so that only bind, after its null checks, can create instances.
   */
  private ActivityOrganizationBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBanner,
      @NonNull RoundedImageView rivHeadPic, @NonNull SlidingTabLayout slidingTabLayout,
      @NonNull Toolbar toolbar, @NonNull TextView tvCourseNum, @NonNull TextView tvHelpNum,
      @NonNull TextView tvTitle1, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ivBanner = ivBanner;
    this.rivHeadPic = rivHeadPic;
    this.slidingTabLayout = slidingTabLayout;
    this.toolbar = toolbar;
    this.tvCourseNum = tvCourseNum;
    this.tvHelpNum = tvHelpNum;
    this.tvTitle1 = tvTitle1;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrganizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrganizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.activity_organization, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrganizationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // The eight lookups run in field order, from ivBanner to viewPager. If, say, toolbar is
    // absent, id holds R.id.toolbar and tvCourseNum onward is never searched.
    missingId: {
      id = R.id.ivBanner;
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.rivHeadPic;
      RoundedImageView rivHeadPic = ViewBindings.findChildViewById(rootView, id);
      if (rivHeadPic == null) {
        break missingId;
      }

      id = R.id.slidingTabLayout;
      SlidingTabLayout slidingTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCourseNum;
      TextView tvCourseNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseNum == null) {
        break missingId;
      }

      id = R.id.tvHelpNum;
      TextView tvHelpNum = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpNum == null) {
        break missingId;
      }

      id = R.id.tvTitle1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Only reached when none of the lookups returned null.
      return new ActivityOrganizationBinding((FrameLayout) rootView, ivBanner, rivHeadPic,
          slidingTabLayout, toolbar, tvCourseNum, tvHelpNum, tvTitle1, viewPager);
    }
    // Resolves the ID left by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
