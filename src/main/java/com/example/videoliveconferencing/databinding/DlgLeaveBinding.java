/*
 * Binds the dlg_leave layout, holding a RelativeLayout root, two buttons, the row that contains
 * them and a message text view. inflate inflates the layout and calls bind, and bind finds the
 * four children in order. If any child is absent, bind throws, so a returned binding never holds a
 * null field.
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
 * A view binding class for the layout {@code R.layout.dlg_leave}. <p> It provides type-safe access to views using fields, avoiding
 * the need for {@code findViewById()}.
 */
public final class DlgLeaveBinding implements ViewBinding {

    private final RelativeLayout rootView;

    public final AppCompatButton btnEndRoom;

    public final AppCompatButton btnJustLeave;

    public final LinearLayout llButtons;

    public final TextView txtMessage;

    private DlgLeaveBinding(RelativeLayout rootView, AppCompatButton btnEndRoom,
            AppCompatButton btnJustLeave, LinearLayout llButtons,
            TextView txtMessage) {
        this.rootView = rootView;
        this.btnEndRoom = btnEndRoom;
        this.btnJustLeave = btnJustLeave;
        this.llButtons = llButtons;
        this.txtMessage = txtMessage;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static DlgLeaveBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DlgLeaveBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false keeps the return value as the layout root, while the
        // parent still supplies layout params. Attaching happens only when asked and then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.dlg_leave, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DlgLeaveBinding bind(View rootView) {
        int id;
        // Each lookup writes id first, and on a null result break jumps past the return to the
        // throw with that id. For example, with btn_end_room and btn_just_leave present but
        // ll_buttons missing, id is R.id.ll_buttons when the exception is built.
        missingId: {
            id = R.id.btn_end_room;
            AppCompatButton btnEndRoom = rootView.findViewById(id);
            if (btnEndRoom == null) {
                break missingId;
            }

            id = R.id.btn_just_leave;
            AppCompatButton btnJustLeave = rootView.findViewById(id);
            if (btnJustLeave == null) {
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

            // Every view passed here has cleared its null check. The cast requires the root to be
            // a RelativeLayout.
            return new DlgLeaveBinding((RelativeLayout) rootView, btnEndRoom, btnJustLeave,
                    llButtons, txtMessage);
        }
        // getResourceName gives the readable name of the missing id for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
