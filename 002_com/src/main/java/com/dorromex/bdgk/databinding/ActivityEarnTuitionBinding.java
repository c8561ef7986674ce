/*
 * Binds the activity_earn_tuition layout: a top bar wrapped by ViewTopbar4Binding plus twelve
 * typed children under a ConstraintLayout root. inflate creates the tree and passes it to bind.
 * bind looks up each child by id in a fixed order and throws NullPointerException naming the first
 * id it cannot find. The layout contains a child whose id is rootView, so the field holding the
 * real root is named rootView_, and bind uses a local named rootView2 for that child.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class ActivityEarnTuitionBinding implements ViewBinding {
  /**
   * The trailing underscore keeps the layout root apart from the public rootView field, which is a
   * child ImageView. getRoot returns this field.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ViewTopbar4Binding appBar;

  @NonNull
  public final CardView cvList;

  @NonNull
  public final TextView invitationsQuantity;

  @NonNull
  public final TextView inviteMoney;

  @NonNull
  public final BLLinearLayout llTab;

  /**
   * A child ImageView found under the id rootView; it is not the view returned by getRoot.
   */
  @NonNull
  public final ImageView rootView;

  @NonNull
  public final RecyclerView rv;

  /**
   * Named tvContent but typed WebView, so the tv_content entry in the layout must be a WebView for
   * the assignment in bind to succeed.
   */
  @NonNull
  public final WebView tvContent;

  @NonNull
  public final TextView tvKtx;

  @NonNull
  public final TextView tvKtx2;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final BLTextView tvWithdrawal;

  @NonNull
  public final BLTextView tvYaoqing;

  private ActivityEarnTuitionBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ViewTopbar4Binding appBar, @NonNull CardView cvList,
      @NonNull TextView invitationsQuantity, @NonNull TextView inviteMoney,
      @NonNull BLLinearLayout llTab, @NonNull ImageView rootView, @NonNull RecyclerView rv,
      @NonNull WebView tvContent, @NonNull TextView tvKtx, @NonNull TextView tvKtx2,
      @NonNull TextView tvPrice, @NonNull BLTextView tvWithdrawal, @NonNull BLTextView tvYaoqing) {
    this.rootView_ = rootView_;
    this.appBar = appBar;
    this.cvList = cvList;
    this.invitationsQuantity = invitationsQuantity;
    this.inviteMoney = inviteMoney;
    this.llTab = llTab;
    this.rootView = rootView;
    this.rv = rv;
    this.tvContent = tvContent;
    this.tvKtx = tvKtx;
    this.tvKtx2 = tvKtx2;
    this.tvPrice = tvPrice;
    this.tvWithdrawal = tvWithdrawal;
    this.tvYaoqing = tvYaoqing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored ConstraintLayout root, not the ImageView field named rootView.
    return rootView_;
  }

  @NonNull
  public static ActivityEarnTuitionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEarnTuitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_earn_tuition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEarnTuitionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Any failure inside ViewTopbar4Binding.bind propagates from here before the later ids are
    // checked.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      ViewTopbar4Binding binding_appBar = ViewTopbar4Binding.bind(appBar);

      // Ids written with underscores, cv_list and tv_content, are stored in the camelCase fields
      // cvList and tvContent.
      id = R.id.cv_list;
      CardView cvList = ViewBindings.findChildViewById(rootView, id);
      if (cvList == null) {
        break missingId;
      }

      id = R.id.invitationsQuantity;
      TextView invitationsQuantity = ViewBindings.findChildViewById(rootView, id);
      if (invitationsQuantity == null) {
        break missingId;
      }

      id = R.id.inviteMoney;
      TextView inviteMoney = ViewBindings.findChildViewById(rootView, id);
      if (inviteMoney == null) {
        break missingId;
      }

      id = R.id.llTab;
      BLLinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.rootView;
      // Named rootView2 because the parameter rootView is already in scope. The parameter stays
      // the layout root that is cast and stored, while this local becomes the public rootView
      // field.
      ImageView rootView2 = ViewBindings.findChildViewById(rootView, id);
      if (rootView2 == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_content;
      WebView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvKtx;
      TextView tvKtx = ViewBindings.findChildViewById(rootView, id);
      if (tvKtx == null) {
        break missingId;
      }

      id = R.id.tvKtx2;
      TextView tvKtx2 = ViewBindings.findChildViewById(rootView, id);
      if (tvKtx2 == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvWithdrawal;
      BLTextView tvWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawal == null) {
        break missingId;
      }

      id = R.id.tvYaoqing;
      BLTextView tvYaoqing = ViewBindings.findChildViewById(rootView, id);
      if (tvYaoqing == null) {
        break missingId;
      }

      // The parameter rootView, not rootView2, is cast to ConstraintLayout here. A
      // non-ConstraintLayout root throws ClassCastException after all lookups succeed.
      return new ActivityEarnTuitionBinding((ConstraintLayout) rootView, binding_appBar, cvList,
          invitationsQuantity, inviteMoney, llTab, rootView2, rv, tvContent, tvKtx, tvKtx2,
          tvPrice, tvWithdrawal, tvYaoqing);
    }
    // Reached only after a break, with id still set to the lookup that returned null. Example: a
    // missing tvKtx2 leaves id at R.id.tvKtx2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
