/*
 * Wraps the spinner_item_custom layout, whose root is itself a TextView with no named children, so
 * the binding holds only that root. inflate produces the view and bind casts it directly.
 */
package com.example.videoliveconferencing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.videoliveconferencing.R;

public final class SpinnerItemCustomBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The single field is the whole item, so getRoot is also the text view callers set labels on.
   */
  private SpinnerItemCustomBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_item_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemCustomBinding bind(@NonNull View rootView) {
    // bind does no id lookups here. The only checks are this null test and the cast below, which
    // throws ClassCastException if the view is not a TextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SpinnerItemCustomBinding((TextView) rootView);
  }
}
