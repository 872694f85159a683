/*
 * Binds the dlg_influencer_allow layout: a RelativeLayout root, yes and no buttons as plain
 * Buttons, and a message text view. inflate creates the tree and hands its root to bind, which
 * resolves the three children once and stores them in final fields.
 */
package com.example.videoliveconferencing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.example.videoliveconferencing.R;

/**
 * A view binding class for the layout {@code R.layout.dlg_influencer_allow}. <p> It provides type-safe access to views using
 * fields, avoiding the need for {@code findViewById()}.
 */
public final class DlgInfluencerAllowBinding implements ViewBinding {

    private final RelativeLayout rootView;

    public final Button btnNo;

    public final Button btnYes;

    public final TextView txtInfluencerMessage;

    private DlgInfluencerAllowBinding(RelativeLayout rootView, Button btnNo,
            Button btnYes, TextView txtInfluencerMessage) {
        this.rootView = rootView;
        this.btnNo = btnNo;
        this.btnYes = btnYes;
        this.txtInfluencerMessage = txtInfluencerMessage;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the inflater cannot build layout params for the root, so the root's
     * layout_ attributes are not applied and it stays detached for the caller to place.
     */
    public static DlgInfluencerAllowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DlgInfluencerAllowBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // False keeps the return value as the layout root. Attaching is done below only when
        // asked, and then parent must be non-null.
        View root = inflater.inflate(R.layout.dlg_influencer_allow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DlgInfluencerAllowBinding bind(View rootView) {
        int id;
        // Stops at the first child that is null. btn_no is checked before btn_yes, so a tree
        // missing both reports btn_no.
        missingId: {
            id = R.id.btn_no;
            Button btnNo = rootView.findViewById(id);
            if (btnNo == null) {
                break missingId;
            }

            id = R.id.btn_yes;
            Button btnYes = rootView.findViewById(id);
            if (btnYes == null) {
                break missingId;
            }

            id = R.id.txt_influencer_message;
            TextView txtInfluencerMessage = rootView.findViewById(id);
            if (txtInfluencerMessage == null) {
                break missingId;
            }

            return new DlgInfluencerAllowBinding((RelativeLayout) rootView, btnNo, btnYes,
                    txtInfluencerMessage);
        }
        // The id left from the failed lookup becomes its resource name, so the message says which
        // view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
