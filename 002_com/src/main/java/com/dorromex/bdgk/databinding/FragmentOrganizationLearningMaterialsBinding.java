/*
 * Binds the fragment_organization_learning_materials layout, whose root is itself a
 * SmartRefreshLayout, to that root and to the RecyclerView inside it. The inflate overloads
 * inflate the layout and delegate to bind. Only the recyclerView id is looked up; refreshLayout is
 * taken from the root rather than searched for. This is why refreshLayout and getRoot() return the
 * same object.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentOrganizationLearningMaterialsBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The same instance as rootView, exposed under a second name.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private FragmentOrganizationLearningMaterialsBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrganizationLearningMaterialsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrganizationLearningMaterialsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the branch below so the parent only supplies layout params. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_organization_learning_materials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrganizationLearningMaterialsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // No lookup is needed because the root is the refresh layout. A root of any other type
      // throws a ClassCastException here, before the constructor is called.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      return new FragmentOrganizationLearningMaterialsBinding((SmartRefreshLayout) rootView,
          recyclerView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // recyclerView is the only id that can be missing, so this message can only name it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
