/*
 * Binds the dlg_error_message layout, holding its RelativeLayout root, an OK button, the button
 * row and a message text view. Instances come from inflate, which inflates the layout and
 * delegates to bind, or from bind called on an existing tree. bind fails with an exception naming
 * the first missing view rather than returning null fields.
 */
package com.example.videoliveconferencing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.example.videoliveconferencing.R;

/**
 * A view binding class for the layout {@code R.layout.dlg_error_message}. <p> It provides type-safe access to views using fields,
 * avoiding the need for {@code findViewById()}.
 */
public final class DlgErrorMessageBinding implements ViewBinding {

    private final RelativeLayout rootView;

    public final AppCompatButton btnOk;

    public final LinearLayout llButtons;

    public final TextView txtMessage;

    private DlgErrorMessageBinding(RelativeLayout rootView,
            AppCompatButton btnOk, LinearLayout llButtons,
            TextView txtMessage) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.llButtons = llButtons;
        this.txtMessage = txtMessage;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static DlgErrorMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DlgErrorMessageBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Returning the layout root rather than the parent depends on the false flag. With
        // attachToParent true, the root is then added to parent, which must not be null.
        View root = inflater.inflate(R.layout.dlg_error_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DlgErrorMessageBinding bind(View rootView) {
        int id;
        // Lookups run in the order btn_ok, ll_buttons, txt_message, and id is set before each so
        // that a break leaves it on the missing one. For example, a tree lacking only ll_buttons
        // reports ll_buttons even though btn_ok was found.
        missingId: {
            id = R.id.btn_ok;
            AppCompatButton btnOk = rootView.findViewById(id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.ll_buttons;
            LinearLayout llButtons = rootView.findViewById(id);
            if (llButtons == null) {
                break missingId;
            }

            id = R.id.txt_message;
            TextView txtMessage = rootView.findViewById(id);
            if (txtMessage == null) {
                break missingId;
            }

            // rootView must be a RelativeLayout, the root type this binding exposes through
            // getRoot; any other type fails here with ClassCastException.
            return new DlgErrorMessageBinding((RelativeLayout) rootView, btnOk, llButtons,
                    txtMessage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
