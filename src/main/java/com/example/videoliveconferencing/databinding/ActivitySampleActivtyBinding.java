/*
 * Wraps the activity_sample_activty layout, whose binding holds only its ConstraintLayout root and
 * no child views. inflate builds the tree and passes the root to bind, which checks it for null
 * and casts it.
 */
package com.example.videoliveconferencing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.videoliveconferencing.R;

/**
 * A view binding class for the layout {@code R.layout.activity_sample_activty}. <p> It provides type-safe access to views using
 * fields, avoiding the need for {@code findViewById()}.
 */
public final class ActivitySampleActivtyBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    private ActivitySampleActivtyBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivitySampleActivtyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySampleActivtyBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The inflater gets false so it returns the layout root rather than the parent. Attaching,
        // when asked, is done by hand below and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_sample_activty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySampleActivtyBinding bind(View rootView) {
        // With no children to look up, this explicit check is the only guard against a null root,
        // because casting null below would succeed and pass null through.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ActivitySampleActivtyBinding((ConstraintLayout) rootView);
    }
}
