/*
 * Binds the views of the fragment_home_new layout to typed final fields, so callers can reach them
 * without calling findViewById again. Both inflate overloads inflate that layout and pass its root
 * to bind. bind looks up each required child by id in a fixed order and builds the object only
 * when every lookup succeeds. At the first missing view it stops and throws a NullPointerException
 * that names that resource. After construction every field points at the same view instance for
 * the life of the binding, and getRoot returns the inflated FrameLayout.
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
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;

/**
 * 首页Fragment布局绑定
 */
@SuppressWarnings("all")
public final class FragmentHomeNewBinding implements ViewBinding {

    // 根布局
    @NonNull
    private final FrameLayout rootView;

    // 轮播Banner
    @NonNull
    public final ConstraintLayout clBanner;

    /**
     * Bound from R.id.banner; it and banner2 share the Banner type, so swapping them in the
     * constructor call would still compile.
     */
    @NonNull
    public final Banner banner;

    /**
     * Bound from R.id.banner2, which bind looks up right after banner.
     */
    @NonNull
    public final Banner banner2;

    /**
     * The field name differs from its id: bind finds this view under R.id.banner_view, so search
     * the layout for banner_view when editing it.
     */
    @NonNull
    public final BannerViewPager bannerView;

    // 指示器
    @NonNull
    public final IndicatorView indicatorView;

    // ImageView: 定时器
    @NonNull
    public final ImageView ivTimer;

    // ImageView: 赚学费
    @NonNull
    public final ImageView ivEarnTuition;

    /**
     * Bound from R.id.ivKtx; it is one of three ImageView fields, with ivTimer and ivEarnTuition.
     */
    @NonNull
    public final ImageView ivKtx;

    /**
     * Looked up under the snake_case id R.id.tv_tim_limit, which does not match the field name.
     */
    @NonNull
    public final TextView tvTimLimit;

    // 刷新组件
    @NonNull
    public final SmartRefreshLayout refreshView;

    // 主容器(嵌套滑动)
    @NonNull
    public final NestedScrollView nestedScrollView;

    /**
     * Bound from R.id.rvShopGoods, the last of the seven RecyclerView lookups in bind.
     */
    @NonNull
    public final RecyclerView rvShopGoods;

    /**
     * Bound from R.id.llData; eight fields are LinearLayoutCompat, so the constructor's argument
     * order is the only thing that keeps them apart.
     */
    @NonNull
    public final LinearLayoutCompat llData;
    @NonNull
    public final RecyclerView rvRecommendCourse;

    /**
     * Bound from R.id.recyclerView, looked up between nestedScrollView and refreshView.
     */
    @NonNull
    public final RecyclerView recyclerView;

    // 搜索
    @NonNull
    public final BLLinearLayout llSearch;

    // 未读数
    @NonNull
    public final FrameLayout flMessage;
    /**
     * BLTextView bound from R.id.tvUnReadNum; bind looks it up last, so its id is reported only
     * when every earlier view was found.
     */
    @NonNull
    public final BLTextView tvUnReadNum;

    @NonNull
    public final LinearLayoutCompat llBookMall;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final RecyclerView rvListBank;

    /**
     * A separate view from rvRecommendBook below; bind looks up rvRecommendBook first and this one
     * second.
     */
    @NonNull
    public final RecyclerView rvRecommendBookList;
    @NonNull
    public final RecyclerView rvRecommendBook;

    /**
     * Differs from llRecommendBook only by a trailing s; each has its own id and both are
     * LinearLayoutCompat.
     */
    @NonNull
    public final LinearLayoutCompat llRecommendBooks;

    @NonNull
    public final RecyclerView rvReceiveBook;
    @NonNull
    public final TextView tvBookList;

    /**
     * A plain LinearLayout rather than LinearLayoutCompat, like llBookFreeContainer, so it cannot
     * be passed where the compat type is required.
     */
    @NonNull
    public final LinearLayout llMore3;

    @NonNull
    public final LinearLayout llBookFreeContainer;

    @NonNull
    public final LinearLayoutCompat llRecommendBook;

    @NonNull
    public final TextView tvMoreBook;

    @NonNull
    public final LinearLayoutCompat llRecommendCourse;

    /**
     * Bound from R.id.flTopBar; it shares the FrameLayout type with rootView and flMessage.
     */
    @NonNull
    public final FrameLayout flTopBar;

    @NonNull
    public final LinearLayoutCompat llShop;

    @NonNull
    public final LinearLayoutCompat llTopBar;

    @NonNull
    public final LinearLayoutCompat llTuition;

    /**
     * Private, so the only way to get an instance is through bind. Parameters after rootView
     * follow the alphabetical order of the field names. Seven are RecyclerView and eight are
     * LinearLayoutCompat, so two same-typed arguments swapped at the call site compile silently
     * and bind the wrong views.
     */
    private FragmentHomeNewBinding(@NonNull FrameLayout rootView, @NonNull Banner banner, @NonNull Banner banner2,
            @NonNull BannerViewPager bannerView, @NonNull ConstraintLayout clBanner,
            @NonNull FrameLayout flMessage, @NonNull FrameLayout flTopBar,
            @NonNull IndicatorView indicatorView, @NonNull ImageView ivEarnTuition, @NonNull ImageView ivKtx,
            @NonNull ImageView ivTimer, @NonNull LinearLayout llBookFreeContainer,
            @NonNull LinearLayoutCompat llBookMall, @NonNull LinearLayoutCompat llData,
            @NonNull LinearLayout llMore3, @NonNull LinearLayoutCompat llRecommendBook,
            @NonNull LinearLayoutCompat llRecommendBooks, @NonNull LinearLayoutCompat llRecommendCourse,
            @NonNull BLLinearLayout llSearch, @NonNull LinearLayoutCompat llShop,
            @NonNull LinearLayoutCompat llTopBar, @NonNull LinearLayoutCompat llTuition,
            @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView recyclerView,
            @NonNull SmartRefreshLayout refreshView, @NonNull RecyclerView rvListBank,
            @NonNull RecyclerView rvReceiveBook, @NonNull RecyclerView rvRecommendBook,
            @NonNull RecyclerView rvRecommendBookList, @NonNull RecyclerView rvRecommendCourse,
            @NonNull RecyclerView rvShopGoods, @NonNull TextView tvBookList, @NonNull TextView tvMoreBook,
            @NonNull TextView tvTimLimit, @NonNull TextView tvTitle, @NonNull BLTextView tvUnReadNum) {
        // Only reference assignments happen here, with no lookups or checks; the non-null
        // guarantee on every field comes from bind's checks before this runs.
        this.rootView = rootView;
        this.banner = banner;
        this.banner2 = banner2;
        this.bannerView = bannerView;
        this.clBanner = clBanner;
        this.flMessage = flMessage;
        this.flTopBar = flTopBar;
        this.indicatorView = indicatorView;
        this.ivEarnTuition = ivEarnTuition;
        this.ivKtx = ivKtx;
        this.ivTimer = ivTimer;
        this.llBookFreeContainer = llBookFreeContainer;
        this.llBookMall = llBookMall;
        this.llData = llData;
        this.llMore3 = llMore3;
        this.llRecommendBook = llRecommendBook;
        this.llRecommendBooks = llRecommendBooks;
        this.llRecommendCourse = llRecommendCourse;
        this.llSearch = llSearch;
        this.llShop = llShop;
        this.llTopBar = llTopBar;
        this.llTuition = llTuition;
        this.nestedScrollView = nestedScrollView;
        this.recyclerView = recyclerView;
        this.refreshView = refreshView;
        this.rvListBank = rvListBank;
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

    /**
     * 静态构造方法：无根布局
     */
    @NonNull
    public static FragmentHomeNewBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflated root stays detached. It also gets no LayoutParams from a
        // container until someone adds it to one.
        return inflate(inflater, null, false);
    }

    /**
     * 静态构造方法：含根布局
     */
    @NonNull
    public static FragmentHomeNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so parent only supplies
        // LayoutParams. That way root is always the layout's own view and never the parent that a
        // true flag would return.
        View root = inflater.inflate(R.layout.fragment_home_new, parent, false);
        // When attachToParent is true, parent must be non-null; with a null parent, the addView
        // call below throws a NullPointerException.
        if (attachToParent) {
            // Adds the view explicitly after inflation, so bind receives the layout root whether
            // or not it was attached.
            parent.addView(root);
        }
        // bind searches for each child inside root, so a missing view fails here at construction
        // rather than later at first use.
        return bind(root);
    }

    /**
     * 静态绑定方法
     */
    @NonNull
    public static FragmentHomeNewBinding bind(@NonNull View rootView) {
        // Holds the resource id of the first view that was not found; it is read only after a
        // break leaves the labeled block.
        int id;
        // A labeled block used as an early exit: each failed lookup breaks out past the
        // constructor call to the throw below, and the success path returns from inside.
        missingId:
        {
            // ViewBindings.findChildViewById searches the views under rootView for the id. The
            // lookup order decides which id gets reported: if both banner and tvTitle are missing,
            // the error names banner, because it is checked first.
            Banner banner = ViewBindings.findChildViewById(rootView, R.id.banner);
            if (banner == null){
                id = R.id.banner;
                break missingId;
            }
            Banner banner2 = ViewBindings.findChildViewById(rootView, R.id.banner2);
            if (banner2 == null){
                id = R.id.banner2;
                break missingId;
            }
            BannerViewPager bannerView = ViewBindings.findChildViewById(rootView, R.id.banner_view);
            if (bannerView == null){
                id = R.id.banner_view;
                break missingId;
            }
            ConstraintLayout clBanner = ViewBindings.findChildViewById(rootView, R.id.cl_banner);
            if (clBanner == null){
                id = R.id.cl_banner;
                break missingId;
            }

            // 未读数
            FrameLayout flMessage = ViewBindings.findChildViewById(rootView, R.id.flMessage);
            // The same null check follows every lookup, so adding a required view means adding a
            // lookup, a check, a constructor parameter and a field in matching order.
            if (flMessage == null){
                id = R.id.flMessage;
                break missingId;
            }
            FrameLayout flTopBar = ViewBindings.findChildViewById(rootView, R.id.flTopBar);
            if (flTopBar == null){
                id = R.id.flTopBar;
                break missingId;
            }
            IndicatorView indicatorView = ViewBindings.findChildViewById(rootView, R.id.indicator_view);
            if (indicatorView == null){
                id = R.id.indicator_view;
                break missingId;
            }
            ImageView ivEarnTuition = ViewBindings.findChildViewById(rootView, R.id.ivEarnTuition);
            if (ivEarnTuition == null){
                id = R.id.ivEarnTuition;
                break missingId;
            }
            ImageView ivKtx = ViewBindings.findChildViewById(rootView, R.id.ivKtx);
            if (ivKtx == null){
                id = R.id.ivKtx;
                break missingId;
            }
            ImageView ivTimer = ViewBindings.findChildViewById(rootView, R.id.iv_timer);
            if (ivTimer == null){
                id = R.id.iv_timer;
                break missingId;
            }
            LinearLayout llBookFreeContainer = ViewBindings.findChildViewById(rootView, R.id.llBookFreeContainer);
            if (llBookFreeContainer == null){
                id = R.id.llBookFreeContainer;
                break missingId;
            }
            LinearLayoutCompat llBookMall = ViewBindings.findChildViewById(rootView, R.id.llBookMall);
            if (llBookMall == null){
                id = R.id.llBookMall;
                break missingId;
            }
            LinearLayoutCompat llData = ViewBindings.findChildViewById(rootView, R.id.llData);
            if (llData == null){
                id = R.id.llData;
                break missingId;
            }
            LinearLayout llMore3 = ViewBindings.findChildViewById(rootView, R.id.llMore3);
            if (llMore3 == null){
                id = R.id.llMore3;
                break missingId;
            }
            LinearLayoutCompat llRecommendBook = ViewBindings.findChildViewById(rootView, R.id.llRecommendBook);
            if (llRecommendBook == null){
                id = R.id.llRecommendBook;
                break missingId;
            }
            LinearLayoutCompat llRecommendBooks = ViewBindings.findChildViewById(rootView, R.id.llRecommendBooks);
            if (llRecommendBooks == null){
                id = R.id.llRecommendBooks;
                break missingId;
            }
            LinearLayoutCompat llRecommendCourse = ViewBindings.findChildViewById(rootView, R.id.llRecommendCourse);
            if (llRecommendCourse == null){
                id = R.id.llRecommendCourse;
                break missingId;
            }

            // 搜索
            BLLinearLayout llSearch = ViewBindings.findChildViewById(rootView, R.id.llSearch);
            if (llSearch == null){
                id = R.id.llSearch;
                break missingId;
            }
            LinearLayoutCompat llShop = ViewBindings.findChildViewById(rootView, R.id.llShop);
            if (llShop == null){
                id = R.id.llShop;
                break missingId;
            }
            LinearLayoutCompat llTopBar = ViewBindings.findChildViewById(rootView, R.id.llTopBar);
            if (llTopBar == null){
                id = R.id.llTopBar;
                break missingId;
            }
            LinearLayoutCompat llTuition = ViewBindings.findChildViewById(rootView, R.id.llTuition);
            if (llTuition == null){
                id = R.id.llTuition;
                break missingId;
            }

            // Found by id like the others, even though it sits under the refresh view;
            // findChildViewById searches at any depth below rootView.
            NestedScrollView nestedScrollView = ViewBindings
                    .findChildViewById(rootView, R.id.nestedScrollView);
            if (nestedScrollView == null){
                id = R.id.nestedScrollView;
                break missingId;
            }
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
            if (recyclerView == null){
                id = R.id.recyclerView;
                break missingId;
            }
            SmartRefreshLayout refreshView = ViewBindings.findChildViewById(rootView, R.id.refreshView);
            if (refreshView == null){
                id = R.id.refreshView;
                break missingId;
            }
            RecyclerView rvListBank = ViewBindings.findChildViewById(rootView, R.id.rvListBank);
            if (rvListBank == null){
                id = R.id.rvListBank;
                break missingId;
            }
            RecyclerView rvReceiveBook = ViewBindings.findChildViewById(rootView, R.id.rvReceiveBook);
            if (rvReceiveBook == null){
                id = R.id.rvReceiveBook;
                break missingId;
            }
            RecyclerView rvRecommendBook = ViewBindings.findChildViewById(rootView, R.id.rvRecommendBook);
            if (rvRecommendBook == null){
                id = R.id.rvRecommendBook;
                break missingId;
            }
            RecyclerView rvRecommendBookList = ViewBindings.findChildViewById(rootView, R.id.rvRecommendBookList);
            if (rvRecommendBookList == null){
                id = R.id.rvRecommendBookList;
                break missingId;
            }
            RecyclerView rvRecommendCourse = ViewBindings.findChildViewById(rootView, R.id.rvRecommendCourse);
            if (rvRecommendCourse == null){
                id = R.id.rvRecommendCourse;
                break missingId;
            }
            RecyclerView rvShopGoods = ViewBindings.findChildViewById(rootView, R.id.rvShopGoods);
            if (rvShopGoods == null){
                id = R.id.rvShopGoods;
                break missingId;
            }
            TextView tvBookList = ViewBindings.findChildViewById(rootView, R.id.tvBookList);
            if (tvBookList == null){
                id = R.id.tvBookList;
                break missingId;
            }
            TextView tvMoreBook = ViewBindings.findChildViewById(rootView, R.id.tvMoreBook);
            if (tvMoreBook == null){
                id = R.id.tvMoreBook;
                break missingId;
            }
            TextView tvTimLimit = ViewBindings.findChildViewById(rootView, R.id.tv_tim_limit);
            if (tvTimLimit == null){
                id = R.id.tv_tim_limit;
                break missingId;
            }
            TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
            if (tvTitle == null){
                id = R.id.tvTitle;
                break missingId;
            }
            BLTextView tvUnReadNum = ViewBindings.findChildViewById(rootView, R.id.tvUnReadNum);
            if (tvUnReadNum == null){
                id = R.id.tvUnReadNum;
                break missingId;
            }

            // 构建ViewBinding对象
            FragmentHomeNewBinding binding = new FragmentHomeNewBinding((FrameLayout) rootView, banner, banner2, bannerView, clBanner,
                    flMessage,flTopBar,
                    indicatorView, ivEarnTuition, ivKtx, ivTimer,
                    llBookFreeContainer,llBookMall,
                    llData,llMore3, llRecommendBook, llRecommendBooks,
                    llRecommendCourse,llSearch,
                     llShop,llTopBar,llTuition,
                    nestedScrollView,
                    recyclerView,refreshView,
                    rvListBank, rvReceiveBook, rvRecommendBook,rvRecommendBookList,
                    rvRecommendCourse,rvShopGoods,
                    tvBookList,tvMoreBook,tvTimLimit,tvTitle,tvUnReadNum
                    );
            // Reached only when all 35 lookups returned non-null, so the code after this block
            // runs only after a break.
            return binding;
        }
        // 必填控件缺失异常
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName turns the int id into the package:type/entry form. If tvTitle is
        // missing, for example, the message ends with the package name followed by :id/tvTitle.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    /**
     * The constructor call above casts rootView to FrameLayout, so bind given a root of another
     * type throws ClassCastException, and only after every lookup has succeeded.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the same FrameLayout instance given to bind, which is the one inflate attached
        // to parent when asked.
        return rootView;
    }

}
