/*
 * Holds typed references to the views of the activity_course_details layout. These include a
 * StandardGSYVideoPlayer, a SlidingTabLayout, a ViewPager2 and several paired text and layout
 * views. Each inflate overload inflates the layout and passes the root to bind, which looks up
 * thirty-four child views in a fixed order and calls the private constructor only when every one
 * is found. The first absent view stops the lookups and is reported by resource name in a
 * NullPointerException, so no instance ever holds a null field. After construction the object only
 * stores references, and getRoot returns the LinearLayout root.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.dorromex.bdgk.R;
import com.noober.background.view.BLButton;
import com.noober.background.view.BLLinearLayout;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * All view fields are public and final, so callers read views straight off the binding but can
 * never swap one; the root alone stays private behind getRoot.
 */
public final class ActivityCourseDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLButton btnBuy;

  /**
   * clNotFreeCourse and clNotFreeCourse2 are separate views with separate ids, like every other
   * name ending in 2 here; bind requires both to exist, so a layout that drops either one fails to
   * bind.
   */
  @NonNull
  public final ConstraintLayout clNotFreeCourse;

  @NonNull
  public final ConstraintLayout clNotFreeCourse2;

  /**
   * Held as the concrete StandardGSYVideoPlayer type, so callers get that class's methods without
   * casting.
   */
  @NonNull
  public final StandardGSYVideoPlayer detailPlayer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout llCollect;

  /**
   * llComment and llOpenVip are BLLinearLayout, a different class from the plain LinearLayout
   * fields, and bind casts each found view to the class declared here.
   */
  @NonNull
  public final BLLinearLayout llComment;

  @NonNull
  public final BLLinearLayout llOpenVip;

  @NonNull
  public final LinearLayout llQuestion;

  @NonNull
  public final LinearLayout llShop;

  /**
   * The tab strip and viewPager are separate fields; bind only finds them, and nothing in this
   * class connects the two.
   */
  @NonNull
  public final SlidingTabLayout slidingTabLayout;

  @NonNull
  public final TextView tvCate;

  @NonNull
  public final TextView tvClassHours;

  @NonNull
  public final TextView tvCollect;

  @NonNull
  public final TextView tvDeductionDescription;

  @NonNull
  public final TextView tvDeductionDescription2;

  @NonNull
  public final TextView tvDiscountAmount;

  @NonNull
  public final TextView tvFreeCourse;

  @NonNull
  public final TextView tvLearnQuantity;

  @NonNull
  public final TextView tvOnlineNum;

  /**
   * The price views come in pairs such as tvPrice and tvPrice2; the binding treats each as its own
   * required view and keeps no link between them.
   */
  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPrice2;

  @NonNull
  public final TextView tvPriceFloat;

  @NonNull
  public final TextView tvPriceFloat2;

  @NonNull
  public final TextView tvPriceIntegerNumber;

  @NonNull
  public final TextView tvPriceIntegerNumber2;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvUnit2;

  /**
   * Last of the thirty-four lookups in bind, so it is checked only once every other view has been
   * found.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so bind is the only way in, and the views are stored without further checks. Many
   * TextView parameters sit next to each other, so their order must match the field names, since
   * the compiler can't catch two same-typed arguments trading places.
   */
  private ActivityCourseDetailsBinding(@NonNull LinearLayout rootView, @NonNull BLButton btnBuy,
      @NonNull ConstraintLayout clNotFreeCourse, @NonNull ConstraintLayout clNotFreeCourse2,
      @NonNull StandardGSYVideoPlayer detailPlayer, @NonNull ImageView ivBack,
      @NonNull ImageView ivCollect, @NonNull ImageView ivImage, @NonNull ImageView ivPlay,
      @NonNull LinearLayout llCollect, @NonNull BLLinearLayout llComment,
      @NonNull BLLinearLayout llOpenVip, @NonNull LinearLayout llQuestion,
      @NonNull LinearLayout llShop, @NonNull SlidingTabLayout slidingTabLayout,
      @NonNull TextView tvCate, @NonNull TextView tvClassHours, @NonNull TextView tvCollect,
      @NonNull TextView tvDeductionDescription, @NonNull TextView tvDeductionDescription2,
      @NonNull TextView tvDiscountAmount, @NonNull TextView tvFreeCourse,
      @NonNull TextView tvLearnQuantity, @NonNull TextView tvOnlineNum, @NonNull TextView tvPrice,
      @NonNull TextView tvPrice2, @NonNull TextView tvPriceFloat, @NonNull TextView tvPriceFloat2,
      @NonNull TextView tvPriceIntegerNumber, @NonNull TextView tvPriceIntegerNumber2,
      @NonNull TextView tvShare, @NonNull TextView tvTitle, @NonNull TextView tvUnit,
      @NonNull TextView tvUnit2, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.clNotFreeCourse = clNotFreeCourse;
    this.clNotFreeCourse2 = clNotFreeCourse2;
    this.detailPlayer = detailPlayer;
    this.ivBack = ivBack;
    this.ivCollect = ivCollect;
    this.ivImage = ivImage;
    this.ivPlay = ivPlay;
    this.llCollect = llCollect;
    this.llComment = llComment;
    this.llOpenVip = llOpenVip;
    this.llQuestion = llQuestion;
    this.llShop = llShop;
    this.slidingTabLayout = slidingTabLayout;
    this.tvCate = tvCate;
    this.tvClassHours = tvClassHours;
    this.tvCollect = tvCollect;
    this.tvDeductionDescription = tvDeductionDescription;
    this.tvDeductionDescription2 = tvDeductionDescription2;
    this.tvDiscountAmount = tvDiscountAmount;
    this.tvFreeCourse = tvFreeCourse;
    this.tvLearnQuantity = tvLearnQuantity;
    this.tvOnlineNum = tvOnlineNum;
    this.tvPrice = tvPrice;
    this.tvPrice2 = tvPrice2;
    this.tvPriceFloat = tvPriceFloat;
    this.tvPriceFloat2 = tvPriceFloat2;
    this.tvPriceIntegerNumber = tvPriceIntegerNumber;
    this.tvPriceIntegerNumber2 = tvPriceIntegerNumber2;
    this.tvShare = tvShare;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
    this.tvUnit2 = tvUnit2;
    this.viewPager = viewPager;
  }

  /**
   * Returns the root that bind cast, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching; without a parent the
   * inflater does not apply the root's layout_ attributes.
   */
  @NonNull
  public static ActivityCourseDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params, while attachToRoot stays
    // false; adding to parent, if asked, is done by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_course_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run after the root may already be in parent, so a missing view throws with the root
    // still attached.
    return bind(root);
  }

  /**
   * Accepts any View, but the constructor call casts it to LinearLayout; a different root type
   * passes every lookup and then throws ClassCastException.
   */
  @NonNull
  public static ActivityCourseDetailsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.btnBuy;
      // findChildViewById searches below rootView and returns null when no view has the id. The
      // assignment casts the result, so a view of another class throws ClassCastException instead
      // of being reported as missing.
      BLButton btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.clNotFreeCourse;
      ConstraintLayout clNotFreeCourse = ViewBindings.findChildViewById(rootView, id);
      if (clNotFreeCourse == null) {
        break missingId;
      }

      id = R.id.clNotFreeCourse2;
      ConstraintLayout clNotFreeCourse2 = ViewBindings.findChildViewById(rootView, id);
      if (clNotFreeCourse2 == null) {
        break missingId;
      }

      id = R.id.detailPlayer;
      // The player is found like any other view; nothing here starts or configures it.
      StandardGSYVideoPlayer detailPlayer = ViewBindings.findChildViewById(rootView, id);
      if (detailPlayer == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCollect;
      ImageView ivCollect = ViewBindings.findChildViewById(rootView, id);
      if (ivCollect == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.llCollect;
      LinearLayout llCollect = ViewBindings.findChildViewById(rootView, id);
      if (llCollect == null) {
        break missingId;
      }

      id = R.id.llComment;
      BLLinearLayout llComment = ViewBindings.findChildViewById(rootView, id);
      if (llComment == null) {
        break missingId;
      }

      id = R.id.llOpenVip;
      BLLinearLayout llOpenVip = ViewBindings.findChildViewById(rootView, id);
      if (llOpenVip == null) {
        break missingId;
      }

      id = R.id.llQuestion;
      LinearLayout llQuestion = ViewBindings.findChildViewById(rootView, id);
      if (llQuestion == null) {
        break missingId;
      }

      id = R.id.llShop;
      LinearLayout llShop = ViewBindings.findChildViewById(rootView, id);
      if (llShop == null) {
        break missingId;
      }

      id = R.id.slidingTabLayout;
      // Only finds the tab strip; it is not tied to viewPager here, which is looked up last.
      SlidingTabLayout slidingTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabLayout == null) {
        break missingId;
      }

      id = R.id.tvCate;
      TextView tvCate = ViewBindings.findChildViewById(rootView, id);
      if (tvCate == null) {
        break missingId;
      }

      id = R.id.tvClassHours;
      TextView tvClassHours = ViewBindings.findChildViewById(rootView, id);
      if (tvClassHours == null) {
        break missingId;
      }

      id = R.id.tvCollect;
      TextView tvCollect = ViewBindings.findChildViewById(rootView, id);
      if (tvCollect == null) {
        break missingId;
      }

      id = R.id.tvDeductionDescription;
      TextView tvDeductionDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDeductionDescription == null) {
        break missingId;
      }

      id = R.id.tvDeductionDescription2;
      TextView tvDeductionDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDeductionDescription2 == null) {
        break missingId;
      }

      id = R.id.tvDiscountAmount;
      TextView tvDiscountAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountAmount == null) {
        break missingId;
      }

      id = R.id.tvFreeCourse;
      TextView tvFreeCourse = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeCourse == null) {
        break missingId;
      }

      id = R.id.tvLearnQuantity;
      TextView tvLearnQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnQuantity == null) {
        break missingId;
      }

      id = R.id.tvOnlineNum;
      TextView tvOnlineNum = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineNum == null) {
        break missingId;
      }

      // tvPrice and tvPrice2 are two lookups with two ids; if either is missing, bind stops, even
      // when the other exists.
      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvPrice2;
      TextView tvPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice2 == null) {
        break missingId;
      }

      id = R.id.tvPriceFloat;
      TextView tvPriceFloat = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceFloat == null) {
        break missingId;
      }

      id = R.id.tvPriceFloat2;
      TextView tvPriceFloat2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceFloat2 == null) {
        break missingId;
      }

      id = R.id.tvPriceIntegerNumber;
      TextView tvPriceIntegerNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceIntegerNumber == null) {
        break missingId;
      }

      id = R.id.tvPriceIntegerNumber2;
      TextView tvPriceIntegerNumber2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceIntegerNumber2 == null) {
        break missingId;
      }

      id = R.id.tvShare;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.tvUnit2;
      TextView tvUnit2 = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit2 == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // Thirty-fourth and final lookup; reaching the return below means none of the thirty-four
      // came back null.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Arguments follow the same order as the constructor's parameters, which is also the lookup
      // order above.
      return new ActivityCourseDetailsBinding((LinearLayout) rootView, btnBuy, clNotFreeCourse,
          clNotFreeCourse2, detailPlayer, ivBack, ivCollect, ivImage, ivPlay, llCollect, llComment,
          llOpenVip, llQuestion, llShop, slidingTabLayout, tvCate, tvClassHours, tvCollect,
          tvDeductionDescription, tvDeductionDescription2, tvDiscountAmount, tvFreeCourse,
          tvLearnQuantity, tvOnlineNum, tvPrice, tvPrice2, tvPriceFloat, tvPriceFloat2,
          tvPriceIntegerNumber, tvPriceIntegerNumber2, tvShare, tvTitle, tvUnit, tvUnit2, viewPager);
    }
    // Runs only after a break, with id set to the lookup that failed. For example, if tvPrice2
    // (the twenty-fifth) and viewPager (the thirty-fourth) are both absent, bind stops at tvPrice2
    // and only that name appears, in the package:id/tvPrice2 form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
