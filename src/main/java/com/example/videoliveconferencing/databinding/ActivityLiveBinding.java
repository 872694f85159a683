/*
 * Holds the activity_live layout's root ConstraintLayout and its nav_host_fragment container,
 * found once by ID. Inflating goes through bind, which fails fast if the container is absent.
 */
package com.example.videoliveconferencing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.example.videoliveconferencing.R;

public final class ActivityLiveBinding implements ViewBinding {
    public final FragmentContainerView navHostFragment;
    private final ConstraintLayout rootView;

    private ActivityLiveBinding(ConstraintLayout constraintLayout, FragmentContainerView fragmentContainerView) {
        this.rootView = constraintLayout;
        this.navHostFragment = fragmentContainerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityLiveBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityLiveBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing false keeps the returned view as the layout root rather than the parent;
        // attachToParent then adds it explicitly.
        View inflate = layoutInflater.inflate(R.layout.activity_live, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Expects view to be the layout root: the container is searched from it downward, and the view
     * itself is cast to ConstraintLayout.
     */
    public static ActivityLiveBinding bind(View view) {
        int id = R.id.nav_host_fragment;
        FragmentContainerView fragmentContainerView = (FragmentContainerView) view.findViewById(id);
        if (fragmentContainerView != null) {
            return new ActivityLiveBinding((ConstraintLayout) view, fragmentContainerView);
        }
        // Reports the missing container by resource name instead of returning a holder with a null
        // field.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
