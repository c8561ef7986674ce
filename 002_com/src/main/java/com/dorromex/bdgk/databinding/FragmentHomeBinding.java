/*
 * Binds the home screen layout to typed view references: inflate loads the fragment_home layout
 * and hands its root to bind, which looks up twenty-five child views by id in a fixed order and
 * passes them with the root to the private constructor. If any lookup fails, bind throws instead
 * of returning a partly filled object, so every public field of a returned instance refers to a
 * view found under the root. The root must be a FrameLayout, because bind casts it. Instances hold
 * no other state and callers read the fields and getRoot directly.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Root of the inflated layout, the same view that was passed to bind, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  public final Banner banner;

  /**
   * Looked up by R.id.cl_banner, so the id and field name differ in form; search the layout for
   * cl_banner when renaming either.
   */
  public final ConstraintLayout clBanner;

  public final FrameLayout flMessage;

  public final FrameLayout flTopBar;

  public final ImageView ivEarnTuition;

  public final ImageView ivKtx;

  public final LinearLayoutCompat llBookMall;

  public final LinearLayoutCompat llData;

  @NonNull
  public final BLLinearLayout llSearch;

  @NonNull
  public final LinearLayoutCompat llShop;

  public final LinearLayoutCompat llTopBar;

  @NonNull
  public final LinearLayoutCompat llTuition;

  public final NestedScrollView nestedScrollView;

  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshView;

  @NonNull
  public final RecyclerView rvReceiveBook;

  @NonNull
  public final RecyclerView rvRecommendBook;

  @NonNull
  public final RecyclerView rvRecommendBookList;

  @NonNull
  public final RecyclerView rvRecommendCourse;

  @NonNull
  public final RecyclerView rvShopGoods;

  public final TextView tvBookList;

  public final TextView tvMoreBook;

  /**
   * Looked up by R.id.tv_tim_limit, not an id matching the field name, so renaming the field alone
   * leaves the layout untouched.
   */
  @NonNull
  public final TextView tvTimLimit;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final BLTextView tvUnReadNum;

  /**
   * Private, so instances come only from bind, which has already checked every argument; the
   * constructor just stores references and checks nothing itself.
   */
  private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull Banner banner,
      @NonNull ConstraintLayout clBanner, @NonNull FrameLayout flMessage,
      @NonNull FrameLayout flTopBar, @NonNull ImageView ivEarnTuition, @NonNull ImageView ivKtx,
      @NonNull LinearLayoutCompat llBookMall, @NonNull LinearLayoutCompat llData,
      @NonNull BLLinearLayout llSearch, @NonNull LinearLayoutCompat llShop,
      @NonNull LinearLayoutCompat llTopBar, @NonNull LinearLayoutCompat llTuition,
      @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshView, @NonNull RecyclerView rvReceiveBook,
      @NonNull RecyclerView rvRecommendBook, @NonNull RecyclerView rvRecommendBookList,
      @NonNull RecyclerView rvRecommendCourse, @NonNull RecyclerView rvShopGoods,
      @NonNull TextView tvBookList, @NonNull TextView tvMoreBook, @NonNull TextView tvTimLimit,
      @NonNull TextView tvTitle, @NonNull BLTextView tvUnReadNum) {
    this.rootView = rootView;
    this.banner = banner;
    this.clBanner = clBanner;
    this.flMessage = flMessage;
    this.flTopBar = flTopBar;
    this.ivEarnTuition = ivEarnTuition;
    this.ivKtx = ivKtx;
    this.llBookMall = llBookMall;
    this.llData = llData;
    this.llSearch = llSearch;
    this.llShop = llShop;
    this.llTopBar = llTopBar;
    this.llTuition = llTuition;
    this.nestedScrollView = nestedScrollView;
    this.recyclerView = recyclerView;
    this.refreshView = refreshView;
    this.rvReceiveBook = rvReceiveBook;
    this.rvRecommendBook = rvRecommendBook;
    this.rvRecommendBookList = rvRecommendBookList;
    this.rvRecommendCourse = rvRecommendCourse;
    this.rvShopGoods = rvShopGoods;
    this.tvBookList = tvBookList;
    this.tvMoreBook = tvMoreBook;
    this.tvTimLimit = tvTimLimit;
    this.tvTitle = tvTitle;
    this.tvUnReadNum = tvUnReadNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the view bind received, never a parent, even when inflate attached it to one.
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the XML root's layout params are not resolved against any
    // container and the view is left unattached; the caller must add getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so LayoutInflater returns the layout's
    // own root rather than parent, while a non-null parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attached or not, the root goes through the same lookups as any other view given to bind.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so it still holds the id of the failed lookup after a
    // break.
    int id;
    // Each lookup breaks out of this block on null, skipping the return below; lookups stop at the
    // first missing view, so only that id is reported even if later ones are missing too.
    missingId: {
      id = R.id.banner;
      // ViewBindings.findChildViewById searches beneath rootView and yields null when the id isn't
      // found there.
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.cl_banner;
      ConstraintLayout clBanner = ViewBindings.findChildViewById(rootView, id);
      if (clBanner == null) {
        break missingId;
      }

      id = R.id.flMessage;
      FrameLayout flMessage = ViewBindings.findChildViewById(rootView, id);
      if (flMessage == null) {
        break missingId;
      }

      id = R.id.flTopBar;
      FrameLayout flTopBar = ViewBindings.findChildViewById(rootView, id);
      if (flTopBar == null) {
        break missingId;
      }

      id = R.id.ivEarnTuition;
      ImageView ivEarnTuition = ViewBindings.findChildViewById(rootView, id);
      if (ivEarnTuition == null) {
        break missingId;
      }

      id = R.id.ivKtx;
      ImageView ivKtx = ViewBindings.findChildViewById(rootView, id);
      if (ivKtx == null) {
        break missingId;
      }

      id = R.id.llBookMall;
      LinearLayoutCompat llBookMall = ViewBindings.findChildViewById(rootView, id);
      if (llBookMall == null) {
        break missingId;
      }

      id = R.id.llData;
      LinearLayoutCompat llData = ViewBindings.findChildViewById(rootView, id);
      if (llData == null) {
        break missingId;
      }

      id = R.id.llSearch;
      BLLinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.llShop;
      LinearLayoutCompat llShop = ViewBindings.findChildViewById(rootView, id);
      if (llShop == null) {
        break missingId;
      }

      id = R.id.llTopBar;
      LinearLayoutCompat llTopBar = ViewBindings.findChildViewById(rootView, id);
      if (llTopBar == null) {
        break missingId;
      }

      id = R.id.llTuition;
      LinearLayoutCompat llTuition = ViewBindings.findChildViewById(rootView, id);
      if (llTuition == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshView;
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

      id = R.id.rvRecommendBookList;
      RecyclerView rvRecommendBookList = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommendBookList == null) {
        break missingId;
      }

      id = R.id.rvRecommendCourse;
      RecyclerView rvRecommendCourse = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommendCourse == null) {
        break missingId;
      }

      id = R.id.rvShopGoods;
      RecyclerView rvShopGoods = ViewBindings.findChildViewById(rootView, id);
      if (rvShopGoods == null) {
        break missingId;
      }

      id = R.id.tvBookList;
      TextView tvBookList = ViewBindings.findChildViewById(rootView, id);
      if (tvBookList == null) {
        break missingId;
      }

      id = R.id.tvMoreBook;
      TextView tvMoreBook = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreBook == null) {
        break missingId;
      }

      id = R.id.tv_tim_limit;
      TextView tvTimLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvTimLimit == null) {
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

      // The cast throws ClassCastException if the layout root is not a FrameLayout, and it runs
      // only after all twenty-five lookups succeed.
      return new FragmentHomeBinding((FrameLayout) rootView, banner, clBanner, flMessage, flTopBar,
          ivEarnTuition, ivKtx, llBookMall, llData, llSearch, llShop, llTopBar, llTuition,
          nestedScrollView, recyclerView, refreshView, rvReceiveBook, rvRecommendBook,
          rvRecommendBookList, rvRecommendCourse, rvShopGoods, tvBookList, tvMoreBook, tvTimLimit,
          tvTitle, tvUnReadNum);
    }
    // Reached only through a break; the local variable shares the label's name, which Java allows
    // because labels and variables live in separate namespaces. getResourceName turns the numeric
    // id back into package:type/entry form, so if cl_banner is the first missing view, id holds
    // R.id.cl_banner and the name ends in id/cl_banner.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is built in this case, and the caller gets a NullPointerException whose message
    // names the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
