/*
 * Binds the activity_logistics layout: a LinearLayout root, an included top bar wrapped in a
 * ViewTopbarBinding, a RecyclerView and two TextViews. inflate passes the new root to bind, which
 * builds the nested binding first and then checks the other three children in turn. An instance
 * exists only when all four lookups succeed.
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

public final class ActivityLogisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding, not the bar's view, so its children are reached through it.
   */
  @NonNull
  public final ViewTopbarBinding appBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvKong;

  @NonNull
  public final TextView tvLogisticsNumber;

  private ActivityLogisticsBinding(@NonNull LinearLayout rootView,
      @NonNull ViewTopbarBinding appBar, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvKong, @NonNull TextView tvLogisticsNumber) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.recyclerView = recyclerView;
    this.tvKong = tvKong;
    this.tvLogisticsNumber = tvLogisticsNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, since addView is then called on it.
   */
  @NonNull
  public static ActivityLogisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater here, because the false flag leaves it to the
    // explicit addView that follows.
    View root = inflater.inflate(R.layout.activity_logistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogisticsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    missingId: {
      id = R.id.appBar;
      // Found as a plain View; its own children are resolved by ViewTopbarBinding.bind on the next
      // line.
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates from this line, ahead of the remaining
      // lookups and the message below.
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvKong;
      TextView tvKong = ViewBindings.findChildViewById(rootView, id);
      if (tvKong == null) {
        break missingId;
      }

      id = R.id.tvLogisticsNumber;
      TextView tvLogisticsNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvLogisticsNumber == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityLogisticsBinding((LinearLayout) rootView, binding_appBar, recyclerView,
          tvKong, tvLogisticsNumber);
    }
    // For example, if appBar and recyclerView exist but tvKong does not, id is R.id.tvKong and the
    // message ends with its name in package:id/tvKong form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
