/*
 * Binds the dlg_peer_join_request layout. Its root is a LinearLayout holding accept and reject
 * buttons, a CircleImageView, a nested LinearLayout named rqLyt and a text view. As in the other
 * bindings, inflate builds the view tree and delegates to bind, which resolves the five children
 * once into final fields and throws if any is missing. getRoot returns the LinearLayout root for
 * callers to attach or show.
 */
package com.example.videoliveconferencing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.example.videoliveconferencing.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A view binding class for the layout {@code R.layout.dlg_peer_join_request}. <p> It provides type-safe access to views using
 * fields, avoiding the need for {@code findViewById()}.
 */
public final class DlgPeerJoinRequestBinding implements ViewBinding {

    /**
     * Unlike the other dialog bindings, the root type here is LinearLayout, so bind's cast and
     * getRoot's return type both depend on the layout keeping that root element.
     */
    private final LinearLayout rootView;

    public final AppCompatButton btnAccept;

    public final AppCompatButton btnReject;

    /**
     * Typed as the library's CircleImageView, so the view at img_avatar must be of that class. A
     * plain ImageView there would make the assignment in bind fail with ClassCastException.
     */
    public final CircleImageView imgAvatar;

    public final LinearLayout rqLyt;

    public final TextView txtJoinRequest;

    private DlgPeerJoinRequestBinding(LinearLayout rootView,
            AppCompatButton btnAccept, AppCompatButton btnReject,
            CircleImageView imgAvatar, LinearLayout rqLyt,
            TextView txtJoinRequest) {
        this.rootView = rootView;
        this.btnAccept = btnAccept;
        this.btnReject = btnReject;
        this.imgAvatar = imgAvatar;
        this.rqLyt = rqLyt;
        this.txtJoinRequest = txtJoinRequest;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DlgPeerJoinRequestBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DlgPeerJoinRequestBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing false returns the layout root itself. When attachToParent is true, the root is
        // added to parent afterwards, which needs parent to be non-null.
        View root = inflater.inflate(R.layout.dlg_peer_join_request, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DlgPeerJoinRequestBinding bind(View rootView) {
        int id;
        // Children are checked in the order btn_accept, btn_reject, img_avatar, rq_lyt,
        // txt_join_request. The first null breaks out with id still on that view, so a missing
        // img_avatar is reported even if later views are also absent.
        missingId: {
            id = R.id.btn_accept;
            AppCompatButton btnAccept = rootView.findViewById(id);
            if (btnAccept == null) {
                break missingId;
            }

            id = R.id.btn_reject;
            AppCompatButton btnReject = rootView.findViewById(id);
            if (btnReject == null) {
                break missingId;
            }

            id = R.id.img_avatar;
            CircleImageView imgAvatar = rootView.findViewById(id);
            if (imgAvatar == null) {
                break missingId;
            }

            id = R.id.rq_lyt;
            LinearLayout rqLyt = rootView.findViewById(id);
            if (rqLyt == null) {
                break missingId;
            }

            id = R.id.txt_join_request;
            TextView txtJoinRequest = rootView.findViewById(id);
            if (txtJoinRequest == null) {
                break missingId;
            }

            return new DlgPeerJoinRequestBinding((LinearLayout) rootView, btnAccept, btnReject,
                    imgAvatar, rqLyt, txtJoinRequest);
        }
        // Turns the id left by the failed lookup into its package:id/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
