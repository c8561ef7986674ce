/*
 * Binds the two text views of the adapter_answer_questions layout, tvQuestions and tvAnswer, for
 * one row. Both inflate overloads end in bind, which throws a NullPointerException naming the
 * first of the two ids it cannot find.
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

public final class AdapterAnswerQuestionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAnswer;

  @NonNull
  public final TextView tvQuestions;

  /**
   * Private, so instances come only from bind, which has already checked both views.
   */
  private AdapterAnswerQuestionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAnswer, @NonNull TextView tvQuestions) {
    this.rootView = rootView;
    this.tvAnswer = tvAnswer;
    this.tvQuestions = tvQuestions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAnswerQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent; the view is added after inflating, so bind
   * gets the row root rather than the parent.
   */
  @NonNull
  public static AdapterAnswerQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_answer_questions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAnswerQuestionsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // tvAnswer is looked up before tvQuestions, so if both are missing the message names
    // R.id.tvAnswer.
    missingId: {
      id = R.id.tvAnswer;
      TextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tvQuestions;
      TextView tvQuestions = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestions == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the bound view is not a LinearLayout.
      return new AdapterAnswerQuestionsBinding((LinearLayout) rootView, tvAnswer, tvQuestions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
