/*
 * Holds typed references to the views of the activity_main layout: a LinearLayoutCompat root, a
 * BottomBarLayout, four BottomBarItem views and a ViewPager2. Both inflate overloads end in bind,
 * and bind can also be called on a view that was already inflated. bind looks up every view by id
 * and throws at the first one it cannot find, so a constructed instance never holds a null field.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dorromex.bdgk.R;
import com.talrozo.bottombarlayout.BottomBarItem;
import com.talrozo.bottombarlayout.BottomBarLayout;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final BottomBarLayout bbl;

  @NonNull
  public final BottomBarItem bblCourse;

  @NonNull
  public final BottomBarItem bblHome;

  @NonNull
  public final BottomBarItem bblLearningCenter;

  @NonNull
  public final BottomBarItem bblMine;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityMainBinding(@NonNull LinearLayoutCompat rootView, @NonNull BottomBarLayout bbl,
      @NonNull BottomBarItem bblCourse, @NonNull BottomBarItem bblHome,
      @NonNull BottomBarItem bblLearningCenter, @NonNull BottomBarItem bblMine,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bbl = bbl;
    this.bblCourse = bblCourse;
    this.bblHome = bblHome;
    this.bblLearningCenter = bblLearningCenter;
    this.bblMine = bblMine;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested. The parent therefore only
    // supplies layout params, and bind always receives the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Passing true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so that, when the block is left early, it still holds the
      // view that was missing. The checks run in field order, so if several views are absent only
      // the first is reported.
      id = R.id.bbl;
      BottomBarLayout bbl = ViewBindings.findChildViewById(rootView, id);
      if (bbl == null) {
        break missingId;
      }

      id = R.id.bblCourse;
      BottomBarItem bblCourse = ViewBindings.findChildViewById(rootView, id);
      if (bblCourse == null) {
        break missingId;
      }

      id = R.id.bblHome;
      BottomBarItem bblHome = ViewBindings.findChildViewById(rootView, id);
      if (bblHome == null) {
        break missingId;
      }

      id = R.id.bblLearningCenter;
      BottomBarItem bblLearningCenter = ViewBindings.findChildViewById(rootView, id);
      if (bblLearningCenter == null) {
        break missingId;
      }

      id = R.id.bblMine;
      BottomBarItem bblMine = ViewBindings.findChildViewById(rootView, id);
      if (bblMine == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayoutCompat) rootView, bbl, bblCourse, bblHome,
          bblLearningCenter, bblMine, viewPager);
    }
    // Example: if bblHome is absent, the bbl and bblCourse checks pass and the break leaves id as
    // R.id.bblHome. getResourceName then gives a name of the form package:id/bblHome for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
