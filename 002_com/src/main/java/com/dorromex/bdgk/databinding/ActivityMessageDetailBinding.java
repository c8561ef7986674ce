/*
 * Holds typed references to the views of the activity_message_detail layout: a LinearLayout root,
 * an included bar wrapped as a ViewTopbarBinding, a WebView held in tvDesc, and two TextViews.
 * Both inflate overloads end in bind. bind looks the views up by id in field order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;

public final class ActivityMessageDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewTopbarBinding appBar;

  /**
   * Holds a WebView, not a TextView. bind looks it up with that type, so text must be loaded into
   * it through WebView calls.
   */
  @NonNull
  public final WebView tvDesc;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle2;

  /**
   * Private, so every instance comes from bind after all four lookups succeeded.
   */
  private ActivityMessageDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ViewTopbarBinding appBar, @NonNull WebView tvDesc, @NonNull TextView tvTime,
      @NonNull TextView tvTitle2) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.tvDesc = tvDesc;
    this.tvTime = tvTime;
    this.tvTitle2 = tvTitle2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so bind gets the layout root rather than the parent.
    // Attaching is done next, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_message_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so that, once the block is left early, it names the missing
      // view.
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      id = R.id.tvDesc;
      WebView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      return new ActivityMessageDetailBinding((LinearLayout) rootView, binding_appBar, tvDesc,
          tvTime, tvTitle2);
    }
    // Example: if tvTime is absent, the appBar and tvDesc checks pass and id is R.id.tvTime at the
    // break. The message then carries a name of the form package:id/tvTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
