/*
 * Binds the fragment_brief_introduction layout, under a LinearLayout root, to seven child views: a
 * LinearLayoutCompat, a RecyclerView, a SmartRefreshLayout, a RoundedImageView and three
 * TextViews. Either inflate overload creates the view tree and passes its root to bind. bind looks
 * up the children one by one in a fixed order. It either returns a holder with every field set or
 * throws, naming the first ID it failed to find. The fields are public and final, so callers read
 * views straight from the binding but cannot swap them.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentBriefIntroductionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayoutCompat llOrganization;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RoundedImageView rivLogo;

  @NonNull
  public final TextView tvCourseNum;

  @NonNull
  public final TextView tvShopTitle;

  @NonNull
  public final TextView tvStudyNum;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private FragmentBriefIntroductionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayoutCompat llOrganization, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RoundedImageView rivLogo,
      @NonNull TextView tvCourseNum, @NonNull TextView tvShopTitle, @NonNull TextView tvStudyNum) {
    this.rootView = rootView;
    this.llOrganization = llOrganization;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rivLogo = rivLogo;
    this.tvCourseNum = tvCourseNum;
    this.tvShopTitle = tvShopTitle;
    this.tvStudyNum = tvStudyNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBriefIntroductionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBriefIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater returns the layout root, which bind then casts to
    // LinearLayout. Attaching is done separately by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_brief_introduction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBriefIntroductionBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in field order, and id is rewritten before each, so a break reports the
    // one that failed. For example, with llOrganization and recyclerView present but refreshLayout
    // absent, the block stops at the third lookup and the message names R.id.refreshLayout; the
    // last four views are never looked up.
    missingId: {
      id = R.id.llOrganization;
      LinearLayoutCompat llOrganization = ViewBindings.findChildViewById(rootView, R.id.llOrganization);
      if (llOrganization == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rivLogo;
      RoundedImageView rivLogo = ViewBindings.findChildViewById(rootView, R.id.rivLogo);
      if (rivLogo == null) {
        break missingId;
      }

      id = R.id.tvCourseNum;
      TextView tvCourseNum = ViewBindings.findChildViewById(rootView, R.id.tvCourseNum);
      if (tvCourseNum == null) {
        break missingId;
      }

      id = R.id.tvShopTitle;
      TextView tvShopTitle = ViewBindings.findChildViewById(rootView, R.id.tvShopTitle);
      if (tvShopTitle == null) {
        break missingId;
      }

      id = R.id.tvStudyNum;
      TextView tvStudyNum = ViewBindings.findChildViewById(rootView, R.id.tvStudyNum);
      if (tvStudyNum == null) {
        break missingId;
      }

      return new FragmentBriefIntroductionBinding((LinearLayout) rootView, llOrganization,
          recyclerView, refreshLayout, rivLogo, tvCourseNum, tvShopTitle, tvStudyNum);
    }
    // getResourceName expands the int into a full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
