/*
 * Binds the fragment_ranking2 layout, whose root is a BLLinearLayout, to six typed view fields:
 * three TextViews, a LinearLayout, a RecyclerView and a RoundedImageView. Both inflate overloads
 * lead into bind. bind looks the children up in a fixed order and either returns a fully populated
 * instance or throws. No partly filled binding is ever created, because the private constructor is
 * reached only after every lookup has succeeded.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.noober.background.view.BLLinearLayout;

public final class FragmentRanking2Binding implements ViewBinding {
  @NonNull
  private final BLLinearLayout rootView;

  @NonNull
  public final TextView learningTime;

  @NonNull
  public final LinearLayout llMe;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final RoundedImageView tvAvatar;

  @NonNull
  public final TextView tvSort;

  private FragmentRanking2Binding(@NonNull BLLinearLayout rootView,
      @NonNull TextView learningTime, @NonNull LinearLayout llMe, @NonNull TextView nickName,
      @NonNull RecyclerView rv, @NonNull RoundedImageView tvAvatar, @NonNull TextView tvSort) {
    this.rootView = rootView;
    this.learningTime = learningTime;
    this.llMe = llMe;
    this.nickName = nickName;
    this.rv = rv;
    this.tvAvatar = tvAvatar;
    this.tvSort = tvSort;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRanking2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRanking2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root. With a null parent, the
    // root is inflated without parent layout parameters.
    View root = inflater.inflate(R.layout.fragment_ranking2, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRanking2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in field order: learningTime, llMe, nickName, rv, tvAvatar, tvSort. Each one
    // reassigns id before searching, so only the first absent view is reported, even when several
    // are missing.
    missingId: {
      id = R.id.learningTime;
      TextView learningTime = ViewBindings.findChildViewById(rootView, id);
      if (learningTime == null) {
        break missingId;
      }

      id = R.id.llMe;
      LinearLayout llMe = ViewBindings.findChildViewById(rootView, id);
      if (llMe == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tvAvatar;
      RoundedImageView tvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatar == null) {
        break missingId;
      }

      id = R.id.tvSort;
      TextView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException if bind is handed a view that is not a
      // BLLinearLayout, even when all six children were found.
      return new FragmentRanking2Binding((BLLinearLayout) rootView, learningTime, llMe, nickName,
          rv, tvAvatar, tvSort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
