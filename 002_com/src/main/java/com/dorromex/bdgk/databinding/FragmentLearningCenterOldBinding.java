/*
 * Android view binding for the layout fragment_learning_center_old. The inflate methods build the
 * view tree from that layout and hand its root to bind. bind looks up each required child by
 * resource id and, once every lookup succeeds, passes the views to the private constructor, whose
 * public final fields then give typed access to them. The root must be a ConstraintLayout: it is
 * stored privately, returned by getRoot and also exposed as clTop. If any lookup returns null,
 * bind stops at that id and throws an exception naming the resource, so no partly filled instance
 * is ever created.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds direct references to the views of one inflated layout, so callers can use fields instead
 * of repeated findViewById calls. Each field is set once in the constructor and is never
 * reassigned, so it refers to the view found when the binding was made.
 */
public final class FragmentLearningCenterOldBinding implements ViewBinding {
  /**
   * The top view of the inflated layout. It is the same object as clTop, because bind casts the
   * root into both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BLLinearLayout blFreeBookContainer;

  /**
   * Not looked up by id: bind fills this from the root view itself, so it always equals rootView.
   */
  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final TextView collectionNum;

  @NonNull
  public final RoundedImageView courseImage;

  @NonNull
  public final TextView courseName;

  /**
   * Declared as plain View, so bind accepts any view type under this id. groupTab2 to groupTab4,
   * vLine, vLine2 and vLine3 work the same way.
   */
  @NonNull
  public final View groupTab;

  @NonNull
  public final View groupTab2;

  @NonNull
  public final View groupTab3;

  @NonNull
  public final View groupTab4;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout llFreeBookContainer;

  @NonNull
  public final LinearLayout llKong;

  @NonNull
  public final LinearLayout llKong2;

  @NonNull
  public final LinearLayout llList;

  @NonNull
  public final LinearLayout llShop;

  @NonNull
  public final LinearLayout llStudy;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final LinearLayoutCompat llTab2;

  @NonNull
  public final LinearLayoutCompat llTab3;

  @NonNull
  public final LinearLayout llZuijin;

  @NonNull
  public final TextView materialNum;

  @NonNull
  public final TextView myBook;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView questionNum;

  @NonNull
  public final SmartRefreshLayout refreshView;

  @NonNull
  public final RecyclerView rvReceiveBook;

  @NonNull
  public final RecyclerView rvRecommendBook;

  @NonNull
  public final RecyclerView rvRecommendCourse;

  @NonNull
  public final TextView successNum;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvLearningHistory;

  @NonNull
  public final TextView tvLibrary;

  @NonNull
  public final TextView tvLine2;

  /**
   * Typed as FrameLayout, so the view with this id in the layout must be a FrameLayout or a
   * subclass, or the assignment in bind fails.
   */
  @NonNull
  public final FrameLayout tvList;

  @NonNull
  public final BLTextView tvLogin;

  @NonNull
  public final BLTextView tvLogin2;

  @NonNull
  public final TextView tvMaterial;

  @NonNull
  public final TextView tvStudy;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final BLTextView tvUnReadNum;

  @NonNull
  public final View vLine;

  @NonNull
  public final View vLine2;

  @NonNull
  public final View vLine3;

  /**
   * Private, so instances come only from bind, after it has checked that every view exists. The
   * constructor only stores references and does no checks of its own.
   */
  private FragmentLearningCenterOldBinding(@NonNull ConstraintLayout rootView,
      @NonNull BLLinearLayout blFreeBookContainer, @NonNull ConstraintLayout clTop,
      @NonNull TextView collectionNum, @NonNull RoundedImageView courseImage,
      @NonNull TextView courseName, @NonNull View groupTab, @NonNull View groupTab2,
      @NonNull View groupTab3, @NonNull View groupTab4, @NonNull ImageView ivPlay,
      @NonNull LinearLayout llFreeBookContainer, @NonNull LinearLayout llKong,
      @NonNull LinearLayout llKong2, @NonNull LinearLayout llList, @NonNull LinearLayout llShop,
      @NonNull LinearLayout llStudy, @NonNull LinearLayout llTab,
      @NonNull LinearLayoutCompat llTab2, @NonNull LinearLayoutCompat llTab3,
      @NonNull LinearLayout llZuijin, @NonNull TextView materialNum, @NonNull TextView myBook,
      @NonNull NestedScrollView nestedScrollView, @NonNull TextView questionNum,
      @NonNull SmartRefreshLayout refreshView, @NonNull RecyclerView rvReceiveBook,
      @NonNull RecyclerView rvRecommendBook, @NonNull RecyclerView rvRecommendCourse,
      @NonNull TextView successNum, @NonNull TextView tvAll, @NonNull TextView tvLearningHistory,
      @NonNull TextView tvLibrary, @NonNull TextView tvLine2, @NonNull FrameLayout tvList,
      @NonNull BLTextView tvLogin, @NonNull BLTextView tvLogin2, @NonNull TextView tvMaterial,
      @NonNull TextView tvStudy, @NonNull TextView tvTitle, @NonNull BLTextView tvUnReadNum,
      @NonNull View vLine, @NonNull View vLine2, @NonNull View vLine3) {
    this.rootView = rootView;
    this.blFreeBookContainer = blFreeBookContainer;
    this.clTop = clTop;
    this.collectionNum = collectionNum;
    this.courseImage = courseImage;
    this.courseName = courseName;
    this.groupTab = groupTab;
    this.groupTab2 = groupTab2;
    this.groupTab3 = groupTab3;
    this.groupTab4 = groupTab4;
    this.ivPlay = ivPlay;
    this.llFreeBookContainer = llFreeBookContainer;
    this.llKong = llKong;
    this.llKong2 = llKong2;
    this.llList = llList;
    this.llShop = llShop;
    this.llStudy = llStudy;
    this.llTab = llTab;
    this.llTab2 = llTab2;
    this.llTab3 = llTab3;
    this.llZuijin = llZuijin;
    this.materialNum = materialNum;
    this.myBook = myBook;
    this.nestedScrollView = nestedScrollView;
    this.questionNum = questionNum;
    this.refreshView = refreshView;
    this.rvReceiveBook = rvReceiveBook;
    this.rvRecommendBook = rvRecommendBook;
    this.rvRecommendCourse = rvRecommendCourse;
    this.successNum = successNum;
    this.tvAll = tvAll;
    this.tvLearningHistory = tvLearningHistory;
    this.tvLibrary = tvLibrary;
    this.tvLine2 = tvLine2;
    this.tvList = tvList;
    this.tvLogin = tvLogin;
    this.tvLogin2 = tvLogin2;
    this.tvMaterial = tvMaterial;
    this.tvStudy = tvStudy;
    this.tvTitle = tvTitle;
    this.tvUnReadNum = tvUnReadNum;
    this.vLine = vLine;
    this.vLine2 = vLine2;
    this.vLine3 = vLine3;
  }

  /**
   * Returns the layout's top ConstraintLayout. This is the view a fragment or activity would use
   * as its content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root to a
   * view hierarchy itself.
   */
  @NonNull
  public static FragmentLearningCenterOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one call. When attachToParent is true, parent must be
   * non-null, or the addView call throws a NullPointerException.
   */
  @NonNull
  public static FragmentLearningCenterOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here even when attaching, so the inflater returns the layout's own root rather
    // than parent. Passing parent still lets the inflater build layout params that suit that
    // parent.
    View root = inflater.inflate(R.layout.fragment_learning_center_old, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps root pointing at the layout's top view, which bind needs
      // in order to find its children.
      parent.addView(root);
    }
    // bind throws if the inflated layout lacks any required id, so a mismatched layout fails here
    // instead of later at a field access.
    return bind(root);
  }

  /**
   * Builds a binding from a view tree that already exists, for example one inflated elsewhere. It
   * searches the views under rootView for each id in a fixed order.
   */
  @NonNull
  public static FragmentLearningCenterOldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A labeled block: any failed lookup breaks out of it with id still holding the failing
    // resource id. Execution then falls through to the throw at the end, so there is no separate
    // error branch for each view.
    missingId: {
      // id is assigned before each lookup so that, on a null result, the error message names the
      // exact view that was not found.
      id = R.id.blFreeBookContainer;
      // findChildViewById is generic, so the returned view is cast to the declared type at this
      // assignment. A view of the wrong class under this id fails with a ClassCastException, not
      // with the null check below.
      BLLinearLayout blFreeBookContainer = ViewBindings.findChildViewById(rootView, id);
      if (blFreeBookContainer == null) {
        break missingId;
      }

      // The root itself is cast here rather than looked up, so no null check is needed. If the
      // layout's root is not a ConstraintLayout, bind fails with a ClassCastException.
      ConstraintLayout clTop = (ConstraintLayout) rootView;

      // Lookups run in declaration order, so only the first missing id is reported. For example,
      // if both llKong and tvTitle were absent, the message would name llKong, because llKong is
      // checked first.
      id = R.id.collectionNum;
      TextView collectionNum = ViewBindings.findChildViewById(rootView, id);
      if (collectionNum == null) {
        break missingId;
      }

      id = R.id.courseImage;
      RoundedImageView courseImage = ViewBindings.findChildViewById(rootView, id);
      if (courseImage == null) {
        break missingId;
      }

      id = R.id.courseName;
      TextView courseName = ViewBindings.findChildViewById(rootView, id);
      if (courseName == null) {
        break missingId;
      }

      id = R.id.groupTab;
      View groupTab = ViewBindings.findChildViewById(rootView, id);
      if (groupTab == null) {
        break missingId;
      }

      id = R.id.groupTab2;
      View groupTab2 = ViewBindings.findChildViewById(rootView, id);
      if (groupTab2 == null) {
        break missingId;
      }

      id = R.id.groupTab3;
      View groupTab3 = ViewBindings.findChildViewById(rootView, id);
      if (groupTab3 == null) {
        break missingId;
      }

      id = R.id.groupTab4;
      View groupTab4 = ViewBindings.findChildViewById(rootView, id);
      if (groupTab4 == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.llFreeBookContainer;
      LinearLayout llFreeBookContainer = ViewBindings.findChildViewById(rootView, id);
      if (llFreeBookContainer == null) {
        break missingId;
      }

      id = R.id.llKong;
      LinearLayout llKong = ViewBindings.findChildViewById(rootView, id);
      if (llKong == null) {
        break missingId;
      }

      id = R.id.llKong2;
      LinearLayout llKong2 = ViewBindings.findChildViewById(rootView, id);
      if (llKong2 == null) {
        break missingId;
      }

      id = R.id.llList;
      LinearLayout llList = ViewBindings.findChildViewById(rootView, id);
      if (llList == null) {
        break missingId;
      }

      id = R.id.llShop;
      LinearLayout llShop = ViewBindings.findChildViewById(rootView, id);
      if (llShop == null) {
        break missingId;
      }

      id = R.id.llStudy;
      LinearLayout llStudy = ViewBindings.findChildViewById(rootView, id);
      if (llStudy == null) {
        break missingId;
      }

      id = R.id.llTab;
      LinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.llTab2;
      // Expects a LinearLayoutCompat. A plain LinearLayout with this id would fail the cast, even
      // though llTab is typed as LinearLayout.
      LinearLayoutCompat llTab2 = ViewBindings.findChildViewById(rootView, id);
      if (llTab2 == null) {
        break missingId;
      }

      id = R.id.llTab3;
      LinearLayoutCompat llTab3 = ViewBindings.findChildViewById(rootView, id);
      if (llTab3 == null) {
        break missingId;
      }

      id = R.id.llZuijin;
      LinearLayout llZuijin = ViewBindings.findChildViewById(rootView, id);
      if (llZuijin == null) {
        break missingId;
      }

      id = R.id.materialNum;
      TextView materialNum = ViewBindings.findChildViewById(rootView, id);
      if (materialNum == null) {
        break missingId;
      }

      id = R.id.myBook;
      TextView myBook = ViewBindings.findChildViewById(rootView, id);
      if (myBook == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.questionNum;
      TextView questionNum = ViewBindings.findChildViewById(rootView, id);
      if (questionNum == null) {
        break missingId;
      }

      id = R.id.refreshView;
      // SmartRefreshLayout comes from an external refresh library, so the layout element with this
      // id must be that class or a subclass of it.
      SmartRefreshLayout refreshView = ViewBindings.findChildViewById(rootView, id);
      if (refreshView == null) {
        break missingId;
      }

      id = R.id.rvReceiveBook;
      RecyclerView rvReceiveBook = ViewBindings.findChildViewById(rootView, id);
      if (rvReceiveBook == null) {
        break missingId;
      }

      id = R.id.rvRecommendBook;
      RecyclerView rvRecommendBook = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommendBook == null) {
        break missingId;
      }

      id = R.id.rvRecommendCourse;
      RecyclerView rvRecommendCourse = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommendCourse == null) {
        break missingId;
      }

      id = R.id.successNum;
      TextView successNum = ViewBindings.findChildViewById(rootView, id);
      if (successNum == null) {
        break missingId;
      }

      id = R.id.tvAll;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tvLearningHistory;
      TextView tvLearningHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvLearningHistory == null) {
        break missingId;
      }

      id = R.id.tvLibrary;
      TextView tvLibrary = ViewBindings.findChildViewById(rootView, id);
      if (tvLibrary == null) {
        break missingId;
      }

      id = R.id.tvLine2;
      TextView tvLine2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine2 == null) {
        break missingId;
      }

      id = R.id.tvList;
      // The view found must be a FrameLayout, or the assignment fails. A TextView with this id
      // would not pass.
      FrameLayout tvList = ViewBindings.findChildViewById(rootView, id);
      if (tvList == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      BLTextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tvLogin2;
      BLTextView tvLogin2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin2 == null) {
        break missingId;
      }

      id = R.id.tvMaterial;
      TextView tvMaterial = ViewBindings.findChildViewById(rootView, id);
      if (tvMaterial == null) {
        break missingId;
      }

      id = R.id.tvStudy;
      TextView tvStudy = ViewBindings.findChildViewById(rootView, id);
      if (tvStudy == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUnReadNum;
      BLTextView tvUnReadNum = ViewBindings.findChildViewById(rootView, id);
      if (tvUnReadNum == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.vLine2;
      View vLine2 = ViewBindings.findChildViewById(rootView, id);
      if (vLine2 == null) {
        break missingId;
      }

      id = R.id.vLine3;
      View vLine3 = ViewBindings.findChildViewById(rootView, id);
      if (vLine3 == null) {
        break missingId;
      }

      // Reached only after all lookups have succeeded, so every argument is non-null, which
      // matches the @NonNull fields.
      return new FragmentLearningCenterOldBinding((ConstraintLayout) rootView,
          blFreeBookContainer, clTop, collectionNum, courseImage, courseName, groupTab, groupTab2,
          groupTab3, groupTab4, ivPlay, llFreeBookContainer, llKong, llKong2, llList, llShop,
          llStudy, llTab, llTab2, llTab3, llZuijin, materialNum, myBook, nestedScrollView,
          questionNum, refreshView, rvReceiveBook, rvRecommendBook, rvRecommendCourse, successNum,
          tvAll, tvLearningHistory, tvLibrary, tvLine2, tvList, tvLogin, tvLogin2, tvMaterial,
          tvStudy, tvTitle, tvUnReadNum, vLine, vLine2, vLine3);
    }
    // Converts the numeric id into its full resource name, so the message shows a readable name
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers that catch an error from bind or inflate must
    // expect this type for a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
