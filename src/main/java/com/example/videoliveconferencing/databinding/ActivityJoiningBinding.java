/*
 * Holds typed references to the views of the activity_joining layout: a button, name and URL text
 * fields with their input layouts, and a role spinner. Both inflate overloads end in bind, which
 * finds each child by ID and builds the holder only when all six exist. getRoot returns the top
 * RelativeLayout.
 */
package com.example.videoliveconferencing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.viewbinding.ViewBinding;

import com.example.videoliveconferencing.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityJoiningBinding implements ViewBinding {
    public final Button authenticateButton;
    public final TextInputEditText nameInputEditText;
    public final TextInputLayout nameInputLayout;
    private final RelativeLayout rootView;
    public final Spinner spRole;
    public final TextInputEditText urlInputEditText;
    public final TextInputLayout urlInputLayout;

    /**
     * Private, so every instance comes from bind after all six views were checked non-null.
     */
    private ActivityJoiningBinding(RelativeLayout relativeLayout, Button button, TextInputEditText textInputEditText, TextInputLayout textInputLayout, Spinner spinner, TextInputEditText textInputEditText2, TextInputLayout textInputLayout2) {
        this.rootView = relativeLayout;
        this.authenticateButton = button;
        this.nameInputEditText = textInputEditText;
        this.nameInputLayout = textInputLayout;
        this.spRole = spinner;
        this.urlInputEditText = textInputEditText2;
        this.urlInputLayout = textInputLayout2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ActivityJoiningBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityJoiningBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passes false so the call returns the layout's own root rather than the parent, which
        // bind needs to cast to RelativeLayout; attaching is done by hand below.
        View inflate = layoutInflater.inflate(R.layout.activity_joining, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivityJoiningBinding bind(View view) {
        // id always holds the last ID tried, so when a lookup fails the exception below names that
        // first missing view.
        int id = R.id.authenticateButton;
        Button button = (Button) view.findViewById(id);
        if (button != null) {
            id = R.id.nameInputEditText;
            TextInputEditText textInputEditText = (TextInputEditText) view.findViewById(id);
            if (textInputEditText != null) {
                id = R.id.nameInputLayout;
                TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(id);
                if (textInputLayout != null) {
                    id = R.id.sp_role;
                    Spinner spinner = (Spinner) view.findViewById(id);
                    if (spinner != null) {
                        id = R.id.urlInputEditText;
                        TextInputEditText textInputEditText2 = (TextInputEditText) view.findViewById(id);
                        if (textInputEditText2 != null) {
                            id = R.id.urlInputLayout;
                            TextInputLayout textInputLayout2 = (TextInputLayout) view.findViewById(id);
                            if (textInputLayout2 != null) {
                                // Casts the root itself, so a layout whose top element is not a
                                // RelativeLayout fails here with ClassCastException.
                                return new ActivityJoiningBinding((RelativeLayout) view, button, textInputEditText, textInputLayout, spinner, textInputEditText2, textInputLayout2);
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; getResourceName turns the int ID into its resource
        // name, so a missing spinner, for example, reports the sp_role entry.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
