/*
 * Binds the activity_my_gold_coins layout, whose top-level view is a ConstraintLayout, to
 * twenty-seven public fields plus the root. inflate creates the tree detached, adds it to parent
 * on request and calls bind. bind walks the ids in a fixed sequence, wraps the included top bar
 * with ViewTopbar2Binding, and throws a NullPointerException for the first id it cannot find.
 * Children mix plain Android widgets with BLTextView and BLLinearLayout from
 * com.noober.background. One child itself carries the id rootView, so the class keeps two separate
 * ConstraintLayout references.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class ActivityMyGoldCoinsBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to ConstraintLayout; getRoot returns this field, not the
   * public rootView field below.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Filled from the lookup of R.id.Challenge, which bind performs first; the capitalised name
   * matches that id.
   */
  @NonNull
  public final BLTextView Challenge;

  /**
   * Built with ViewTopbar2Binding, unlike the bank, exchange and order bindings, which wrap their
   * top bar with ViewTopbarBinding.
   */
  @NonNull
  public final ViewTopbar2Binding appBar;

  @NonNull
  public final TextView goldCoins;

  @NonNull
  public final TextView goldDesc;

  @NonNull
  public final TextView goldDesc2;

  @NonNull
  public final TextView goldDesc3;

  @NonNull
  public final TextView goldDesc4;

  @NonNull
  public final TextView goldDesc5;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final LinearLayout llTab2;

  /**
   * Declared as BLLinearLayout while llTab and llTab2 are plain LinearLayouts, so each field type
   * must match the class of its view in the layout or the typed assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final BLLinearLayout llTab4;

  /**
   * A child ConstraintLayout whose id is rootView, distinct from the inflated root held in
   * rootLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView taskDescription;

  @NonNull
  public final TextView taskTitle;

  @NonNull
  public final TextView taskTitle2;

  @NonNull
  public final TextView taskTitle3;

  @NonNull
  public final TextView taskTitle4;

  @NonNull
  public final TextView taskTitle5;

  @NonNull
  public final TextView todayGold;

  @NonNull
  public final TextView tvExchange;

  @NonNull
  public final BLTextView tvMore;

  @NonNull
  public final BLTextView tvOrder;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final BLTextView tvShare;

  @NonNull
  public final BLTextView tvStudy;

  /**
   * Typed as plain View, so a view of any class with id vLine is accepted.
   */
  @NonNull
  public final View vLine;

  /**
   * Parameter order mirrors field order, and bind passes its arguments positionally. Because many
   * parameters share the type TextView, swapping two of them would still compile and silently
   * assign the wrong views.
   */
  private ActivityMyGoldCoinsBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull BLTextView Challenge, @NonNull ViewTopbar2Binding appBar,
      @NonNull TextView goldCoins, @NonNull TextView goldDesc, @NonNull TextView goldDesc2,
      @NonNull TextView goldDesc3, @NonNull TextView goldDesc4, @NonNull TextView goldDesc5,
      @NonNull LinearLayout llTab, @NonNull LinearLayout llTab2, @NonNull BLLinearLayout llTab4,
      @NonNull ConstraintLayout rootView, @NonNull RecyclerView rvList,
      @NonNull TextView taskDescription, @NonNull TextView taskTitle, @NonNull TextView taskTitle2,
      @NonNull TextView taskTitle3, @NonNull TextView taskTitle4, @NonNull TextView taskTitle5,
      @NonNull TextView todayGold, @NonNull TextView tvExchange, @NonNull BLTextView tvMore,
      @NonNull BLTextView tvOrder, @NonNull TextView tvPrice, @NonNull BLTextView tvShare,
      @NonNull BLTextView tvStudy, @NonNull View vLine) {
    this.rootLayout = rootLayout;
    this.Challenge = Challenge;
    this.appBar = appBar;
    this.goldCoins = goldCoins;
    this.goldDesc = goldDesc;
    this.goldDesc2 = goldDesc2;
    this.goldDesc3 = goldDesc3;
    this.goldDesc4 = goldDesc4;
    this.goldDesc5 = goldDesc5;
    this.llTab = llTab;
    this.llTab2 = llTab2;
    this.llTab4 = llTab4;
    this.rootView = rootView;
    this.rvList = rvList;
    this.taskDescription = taskDescription;
    this.taskTitle = taskTitle;
    this.taskTitle2 = taskTitle2;
    this.taskTitle3 = taskTitle3;
    this.taskTitle4 = taskTitle4;
    this.taskTitle5 = taskTitle5;
    this.todayGold = todayGold;
    this.tvExchange = tvExchange;
    this.tvMore = tvMore;
    this.tvOrder = tvOrder;
    this.tvPrice = tvPrice;
    this.tvShare = tvShare;
    this.tvStudy = tvStudy;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityMyGoldCoinsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyGoldCoinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_gold_coins, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyGoldCoinsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in ASCII order of field name, so capital C comes first. id always holds the id
      // being searched, so the exception reports the earliest missing view in this order; for
      // example, a layout lacking both goldDesc3 and tvShare reports goldDesc3.
      id = R.id.Challenge;
      BLTextView Challenge = ViewBindings.findChildViewById(rootView, id);
      if (Challenge == null) {
        break missingId;
      }

      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The include is bound only after its root is found; an exception from
      // ViewTopbar2Binding.bind propagates out and skips every remaining lookup.
      ViewTopbar2Binding binding_appBar = ViewTopbar2Binding.bind(appBar);

      id = R.id.goldCoins;
      TextView goldCoins = ViewBindings.findChildViewById(rootView, id);
      if (goldCoins == null) {
        break missingId;
      }

      id = R.id.goldDesc;
      TextView goldDesc = ViewBindings.findChildViewById(rootView, id);
      if (goldDesc == null) {
        break missingId;
      }

      id = R.id.goldDesc2;
      TextView goldDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (goldDesc2 == null) {
        break missingId;
      }

      id = R.id.goldDesc3;
      TextView goldDesc3 = ViewBindings.findChildViewById(rootView, id);
      if (goldDesc3 == null) {
        break missingId;
      }

      id = R.id.goldDesc4;
      TextView goldDesc4 = ViewBindings.findChildViewById(rootView, id);
      if (goldDesc4 == null) {
        break missingId;
      }

      id = R.id.goldDesc5;
      TextView goldDesc5 = ViewBindings.findChildViewById(rootView, id);
      if (goldDesc5 == null) {
        break missingId;
      }

      id = R.id.llTab;
      LinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.llTab2;
      LinearLayout llTab2 = ViewBindings.findChildViewById(rootView, id);
      if (llTab2 == null) {
        break missingId;
      }

      id = R.id.llTab4;
      BLLinearLayout llTab4 = ViewBindings.findChildViewById(rootView, id);
      if (llTab4 == null) {
        break missingId;
      }

      id = R.id.rootView;
      // The local is named rootView_ so it does not shadow the rootView parameter, which is still
      // needed for the later lookups and for the final cast.
      ConstraintLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.taskDescription;
      TextView taskDescription = ViewBindings.findChildViewById(rootView, id);
      if (taskDescription == null) {
        break missingId;
      }

      id = R.id.taskTitle;
      TextView taskTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskTitle == null) {
        break missingId;
      }

      id = R.id.taskTitle2;
      TextView taskTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (taskTitle2 == null) {
        break missingId;
      }

      id = R.id.taskTitle3;
      TextView taskTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (taskTitle3 == null) {
        break missingId;
      }

      id = R.id.taskTitle4;
      TextView taskTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (taskTitle4 == null) {
        break missingId;
      }

      id = R.id.taskTitle5;
      TextView taskTitle5 = ViewBindings.findChildViewById(rootView, id);
      if (taskTitle5 == null) {
        break missingId;
      }

      id = R.id.todayGold;
      TextView todayGold = ViewBindings.findChildViewById(rootView, id);
      if (todayGold == null) {
        break missingId;
      }

      id = R.id.tvExchange;
      TextView tvExchange = ViewBindings.findChildViewById(rootView, id);
      if (tvExchange == null) {
        break missingId;
      }

      id = R.id.tvMore;
      BLTextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tvOrder;
      BLTextView tvOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvOrder == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvShare;
      BLTextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tvStudy;
      BLTextView tvStudy = ViewBindings.findChildViewById(rootView, id);
      if (tvStudy == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The parameter rootView becomes rootLayout through the cast, while rootView_ fills the
      // public rootView field; a root that is not a ConstraintLayout throws ClassCastException
      // here.
      return new ActivityMyGoldCoinsBinding((ConstraintLayout) rootView, Challenge, binding_appBar,
          goldCoins, goldDesc, goldDesc2, goldDesc3, goldDesc4, goldDesc5, llTab, llTab2, llTab4,
          rootView_, rvList, taskDescription, taskTitle, taskTitle2, taskTitle3, taskTitle4,
          taskTitle5, todayGold, tvExchange, tvMore, tvOrder, tvPrice, tvShare, tvStudy, vLine);
    }
    // Reached only through a break, with id still holding the failed lookup; getResourceName turns
    // it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
