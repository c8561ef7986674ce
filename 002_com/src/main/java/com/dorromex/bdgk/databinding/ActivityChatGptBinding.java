/*
 * Binds the activity_chat_gpt layout, whose LinearLayout root also serves as the llMain field. Its
 * children are an included top bar, a BLLinearLayout, a RecyclerView, an EditText and a TextView.
 * bind looks those children up in order, wrapping the top bar in its own binding, and builds the
 * instance only if each one is found. The first missing id is reported in a NullPointerException.
 */
package com.dorromex.bdgk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorromex.bdgk.R;
import com.noober.background.view.BLLinearLayout;

public final class ActivityChatGptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewTopbarBinding appBar;

  /**
   * The same object as the private root, so llMain and getRoot() return one view.
   */
  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final BLLinearLayout llSend;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final EditText tvContent;

  @NonNull
  public final TextView tvLeftNumber;

  private ActivityChatGptBinding(@NonNull LinearLayout rootView, @NonNull ViewTopbarBinding appBar,
      @NonNull LinearLayout llMain, @NonNull BLLinearLayout llSend, @NonNull RecyclerView rv,
      @NonNull EditText tvContent, @NonNull TextView tvLeftNumber) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.llMain = llMain;
    this.llSend = llSend;
    this.rv = rv;
    this.tvContent = tvContent;
    this.tvLeftNumber = tvLeftNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatGptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatGptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the layout root. With attachToParent true, a null
    // parent would fail at addView.
    View root = inflater.inflate(R.layout.activity_chat_gpt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatGptBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the thrown exception.
    int id;
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      ViewTopbarBinding binding_appBar = ViewTopbarBinding.bind(appBar);

      // llMain needs no lookup because it is the root. The cast here runs before the llSend
      // lookup, so a root that is not a LinearLayout fails with ClassCastException before the
      // remaining children are checked.
      LinearLayout llMain = (LinearLayout) rootView;

      id = R.id.llSend;
      BLLinearLayout llSend = ViewBindings.findChildViewById(rootView, id);
      if (llSend == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tvContent;
      EditText tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvLeftNumber;
      TextView tvLeftNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftNumber == null) {
        break missingId;
      }

      // rootView is cast again here; it is the same object already held in llMain.
      return new ActivityChatGptBinding((LinearLayout) rootView, binding_appBar, llMain, llSend, rv,
          tvContent, tvLeftNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
