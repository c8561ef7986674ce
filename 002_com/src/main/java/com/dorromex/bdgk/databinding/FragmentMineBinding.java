/*
 * Holds typed references to the views of the fragment_mine layout, so callers reach them as fields
 * instead of looking them up by id. Both inflate overloads inflate that layout, may add the root
 * to a parent, and pass the root to bind. bind looks up all twenty-seven child ids in a fixed
 * order and only then calls the private constructor. If any lookup returns null, bind throws at
 * once, so a FragmentMineBinding exists only with every field set. All state is final and assigned
 * once.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * The root of the inflated layout, cast to LinearLayoutCompat in bind. Unlike the child fields
   * it is private and is reached through getRoot.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Each public field is non-null for the life of the binding, because bind throws before
   * construction if any of them is missing. Callers can use them without null checks.
   */
  @NonNull
  public final BLLinearLayout blOrder;

  /**
   * Typed as an ImageView, so only ImageView methods are available on it whatever its name
   * suggests.
   */
  @NonNull
  public final ImageView clTop;

  @NonNull
  public final FrameLayout flMessage;

  @NonNull
  public final TextView goldCoins;

  @NonNull
  public final RoundedImageView ivHead;

  @NonNull
  public final RoundedImageView ivHead2;

  @NonNull
  public final TextView learningDuration;

  @NonNull
  public final BLLinearLayout llStatistics;

  @NonNull
  public final BLLinearLayout llTab;

  @NonNull
  public final BLLinearLayout llTab3;

  @NonNull
  public final BLLinearLayout llTab4;

  @NonNull
  public final BLLinearLayout llTab5;

  @NonNull
  public final BLLinearLayout llTab6;

  @NonNull
  public final LinearLayout llVip;

  /**
   * This is a BLLinearLayout container, not a text view, so TextView methods such as setText
   * cannot be called on it.
   */
  @NonNull
  public final BLLinearLayout tvAdress;

  @NonNull
  public final BLTextView tvBuy;

  @NonNull
  public final BLTextView tvEarnTuition;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final BLTextView tvPrice;

  @NonNull
  public final BLTextView tvRePort;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final BLTextView tvUnReadNum;

  @NonNull
  public final TextView tvVipDesc;

  @NonNull
  public final TextView zhuxiao;

  /**
   * Private, so bind is the only way to build an instance. The arguments are positional and many
   * share the TextView type, so swapping two of them in the call in bind would still compile but
   * bind the wrong views to the fields.
   */
  private FragmentMineBinding(@NonNull LinearLayoutCompat rootView, @NonNull BLLinearLayout blOrder,
      @NonNull ImageView clTop, @NonNull FrameLayout flMessage, @NonNull TextView goldCoins,
      @NonNull RoundedImageView ivHead, @NonNull RoundedImageView ivHead2,
      @NonNull TextView learningDuration, @NonNull BLLinearLayout llStatistics,
      @NonNull BLLinearLayout llTab, @NonNull BLLinearLayout llTab3, @NonNull BLLinearLayout llTab4,
      @NonNull BLLinearLayout llTab5, @NonNull BLLinearLayout llTab6, @NonNull LinearLayout llVip,
      @NonNull BLLinearLayout tvAdress, @NonNull BLTextView tvBuy,
      @NonNull BLTextView tvEarnTuition, @NonNull TextView tvEdit, @NonNull TextView tvFollow,
      @NonNull TextView tvMoney, @NonNull TextView tvNickname, @NonNull BLTextView tvPrice,
      @NonNull BLTextView tvRePort, @NonNull TextView tvTime, @NonNull BLTextView tvUnReadNum,
      @NonNull TextView tvVipDesc, @NonNull TextView zhuxiao) {
    this.rootView = rootView;
    this.blOrder = blOrder;
    this.clTop = clTop;
    this.flMessage = flMessage;
    this.goldCoins = goldCoins;
    this.ivHead = ivHead;
    this.ivHead2 = ivHead2;
    this.learningDuration = learningDuration;
    this.llStatistics = llStatistics;
    this.llTab = llTab;
    this.llTab3 = llTab3;
    this.llTab4 = llTab4;
    this.llTab5 = llTab5;
    this.llTab6 = llTab6;
    this.llVip = llVip;
    this.tvAdress = tvAdress;
    this.tvBuy = tvBuy;
    this.tvEarnTuition = tvEarnTuition;
    this.tvEdit = tvEdit;
    this.tvFollow = tvFollow;
    this.tvMoney = tvMoney;
    this.tvNickname = tvNickname;
    this.tvPrice = tvPrice;
    this.tvRePort = tvRePort;
    this.tvTime = tvTime;
    this.tvUnReadNum = tvUnReadNum;
    this.tvVipDesc = tvVipDesc;
    this.zhuxiao = zhuxiao;
  }

  /**
   * Returns the same root instance that bind received. This is the view a host places in its
   * container.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params derived from a container and is not
   * attached. The caller must add getRoot() to a view tree itself.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot set to false lets the inflater build layout params from the
    // parent, while attaching is done separately below. When attachToParent is true, parent must
    // be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added before bind runs. If a child id is missing, bind throws but the root stays
    // attached to the parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the listed ids. The root must be a LinearLayoutCompat,
   * or the cast at construction throws a ClassCastException, and that happens only after every
   * lookup has succeeded.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    // Each failed check breaks out of this block with id still holding the id that failed, which
    // skips the return and reaches the throw below.
    missingId: {
      id = R.id.blOrder;
      // findChildViewById searches the descendants of rootView for the id and returns null when
      // none matches.
      BLLinearLayout blOrder = ViewBindings.findChildViewById(rootView, id);
      if (blOrder == null) {
        break missingId;
      }

      id = R.id.clTop;
      ImageView clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.flMessage;
      FrameLayout flMessage = ViewBindings.findChildViewById(rootView, id);
      if (flMessage == null) {
        break missingId;
      }

      id = R.id.goldCoins;
      TextView goldCoins = ViewBindings.findChildViewById(rootView, id);
      if (goldCoins == null) {
        break missingId;
      }

      id = R.id.ivHead;
      RoundedImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ivHead2;
      RoundedImageView ivHead2 = ViewBindings.findChildViewById(rootView, id);
      if (ivHead2 == null) {
        break missingId;
      }

      id = R.id.learningDuration;
      TextView learningDuration = ViewBindings.findChildViewById(rootView, id);
      if (learningDuration == null) {
        break missingId;
      }

      id = R.id.llStatistics;
      BLLinearLayout llStatistics = ViewBindings.findChildViewById(rootView, id);
      if (llStatistics == null) {
        break missingId;
      }

      id = R.id.llTab;
      BLLinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.llTab3;
      BLLinearLayout llTab3 = ViewBindings.findChildViewById(rootView, id);
      if (llTab3 == null) {
        break missingId;
      }

      id = R.id.llTab4;
      BLLinearLayout llTab4 = ViewBindings.findChildViewById(rootView, id);
      if (llTab4 == null) {
        break missingId;
      }

      id = R.id.llTab5;
      BLLinearLayout llTab5 = ViewBindings.findChildViewById(rootView, id);
      if (llTab5 == null) {
        break missingId;
      }

      id = R.id.llTab6;
      BLLinearLayout llTab6 = ViewBindings.findChildViewById(rootView, id);
      if (llTab6 == null) {
        break missingId;
      }

      id = R.id.llVip;
      LinearLayout llVip = ViewBindings.findChildViewById(rootView, id);
      if (llVip == null) {
        break missingId;
      }

      id = R.id.tvAdress;
      BLLinearLayout tvAdress = ViewBindings.findChildViewById(rootView, id);
      if (tvAdress == null) {
        break missingId;
      }

      id = R.id.tvBuy;
      BLTextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tvEarnTuition;
      BLTextView tvEarnTuition = ViewBindings.findChildViewById(rootView, id);
      if (tvEarnTuition == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tvFollow;
      TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tvMoney;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      BLTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvRePort;
      BLTextView tvRePort = ViewBindings.findChildViewById(rootView, id);
      if (tvRePort == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvUnReadNum;
      BLTextView tvUnReadNum = ViewBindings.findChildViewById(rootView, id);
      if (tvUnReadNum == null) {
        break missingId;
      }

      id = R.id.tvVipDesc;
      TextView tvVipDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvVipDesc == null) {
        break missingId;
      }

      id = R.id.zhuxiao;
      TextView zhuxiao = ViewBindings.findChildViewById(rootView, id);
      if (zhuxiao == null) {
        break missingId;
      }

      // This is reached only when all twenty-seven lookups returned views. The order of arguments
      // must match the constructor's parameter list.
      return new FragmentMineBinding((LinearLayoutCompat) rootView, blOrder, clTop, flMessage,
          goldCoins, ivHead, ivHead2, learningDuration, llStatistics, llTab, llTab3, llTab4, llTab5,
          llTab6, llVip, tvAdress, tvBuy, tvEarnTuition, tvEdit, tvFollow, tvMoney, tvNickname,
          tvPrice, tvRePort, tvTime, tvUnReadNum, tvVipDesc, zhuxiao);
    }
    // For example, if every view through tvAdress is found but tvBuy is not, id is R.id.tvBuy.
    // getResourceName then gives the full package:type/entry name ending in id/tvBuy.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is named, even if several are absent. The
    // exception is unchecked, so callers need no throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
