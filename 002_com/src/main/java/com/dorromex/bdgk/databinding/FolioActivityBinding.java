/*
 * Binds the folio_activity layout, whose root is a ConstraintLayout holding a FolioAppBarLayout, a
 * DirectionalViewpager and a Toolbar. bind looks up the app bar, the view pager and the toolbar by
 * ID and throws on the first one absent. The root itself is exposed twice, through getRoot and
 * through the main field.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelio.ui.view.DirectionalViewpager;
import com.gallelio.ui.view.FolioAppBarLayout;
import com.dorromex.bdgk.R;

public final class FolioActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FolioAppBarLayout appBarLayout;

  @NonNull
  public final DirectionalViewpager folioPageViewPager;

  /**
   * Refers to the same object as the root; bind obtains it by casting rootView, not by ID lookup.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final Toolbar toolbar;

  private FolioActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FolioAppBarLayout appBarLayout, @NonNull DirectionalViewpager folioPageViewPager,
      @NonNull ConstraintLayout main, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.folioPageViewPager = folioPageViewPager;
    this.main = main;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolioActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolioActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it below.
    View root = inflater.inflate(R.layout.folio_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolioActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLayout;
      FolioAppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.folioPageViewPager;
      DirectionalViewpager folioPageViewPager = ViewBindings.findChildViewById(rootView, id);
      if (folioPageViewPager == null) {
        break missingId;
      }

      // No lookup happens here, so id keeps the view pager's value; the next step overwrites it
      // before the toolbar lookup can fail.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so both root and main hold that one
      // ConstraintLayout.
      return new FolioActivityBinding((ConstraintLayout) rootView, appBarLayout, folioPageViewPager,
          main, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
