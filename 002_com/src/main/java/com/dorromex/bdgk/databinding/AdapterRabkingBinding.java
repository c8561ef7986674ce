/*
 * Wraps the adapter_rabking layout in a holder exposing its LinearLayout root and four required
 * children: learningTime, nickName and tvSort as TextViews and tvAvatar as a RoundedImageView.
 * Callers reach an instance only through inflate or bind; inflate builds the view tree and hands
 * it to bind, which resolves every child or throws, so no field is ever null.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class AdapterRabkingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView learningTime;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final RoundedImageView tvAvatar;

  @NonNull
  public final TextView tvSort;

  private AdapterRabkingBinding(@NonNull LinearLayout rootView, @NonNull TextView learningTime,
      @NonNull TextView nickName, @NonNull RoundedImageView tvAvatar, @NonNull TextView tvSort) {
    this.rootView = rootView;
    this.learningTime = learningTime;
    this.nickName = nickName;
    this.tvAvatar = tvAvatar;
    this.tvSort = tvSort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRabkingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no container can supply layout parameters, and the new root stays detached
    // until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterRabkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_rabking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterRabkingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Children are resolved in the fixed order learningTime, nickName, tvAvatar, tvSort, and the
    // first null ends the search; if only tvAvatar and tvSort are missing, id still holds
    // tvAvatar's id when control leaves the block.
    missingId: {
      id = R.id.learningTime;
      TextView learningTime = ViewBindings.findChildViewById(rootView, id);
      if (learningTime == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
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

      return new AdapterRabkingBinding((LinearLayout) rootView, learningTime, nickName, tvAvatar,
          tvSort);
    }
    // Turns the numeric id into its full resource name so the message identifies which child was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
