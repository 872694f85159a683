/*
 * Wraps the view tree of the activity_preview layout and exposes twelve of its child views as
 * final fields, each resolved once. One of these is a WebRTC SurfaceViewRenderer. Callers get an
 * instance in one of two ways: through inflate, which builds the tree from the layout resource and
 * hands its root to bind, or through bind on a tree that already exists. bind requires every child
 * to be present and the root to be a RelativeLayout. If either fails it throws instead of
 * returning a partly filled binding, so the fields never hold null.
 */
package com.example.videoliveconferencing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.example.videoliveconferencing.R;

import org.webrtc.SurfaceViewRenderer;

/**
 * A view binding class for the layout {@code R.layout.activity_preview}. <p> It provides type-safe access to views using fields,
 * avoiding the need for {@code findViewById()}.
 */
public final class ActivityPreviewBinding implements ViewBinding {

    /**
     * Kept private and reached only through getRoot, which returns it typed as RelativeLayout
     * rather than as a plain View.
     */
    private final RelativeLayout rootView;

    public final AppCompatButton btnJoin;

    public final ImageView imgBack;

    public final ImageView imgMic;

    public final ImageView imgRcb;

    public final ImageView imgRotate;

    public final ImageView imgTick;

    public final ImageView imgVideo;

    public final LinearLayout llMicVideo;

    public final LinearLayout llVideoHolder;

    public final RelativeLayout tb;

    public final TextView txtName;

    public final SurfaceViewRenderer videoSurfaceView;

    private ActivityPreviewBinding(RelativeLayout rootView, AppCompatButton btnJoin, ImageView imgBack, ImageView imgMic, ImageView imgRcb, ImageView imgRotate, ImageView imgTick, ImageView imgVideo, LinearLayout llMicVideo, LinearLayout llVideoHolder, RelativeLayout tb, TextView txtName, SurfaceViewRenderer videoSurfaceView) {
        this.rootView = rootView;
        this.btnJoin = btnJoin;
        this.imgBack = imgBack;
        this.imgMic = imgMic;
        this.imgRcb = imgRcb;
        this.imgRotate = imgRotate;
        this.imgTick = imgTick;
        this.imgVideo = imgVideo;
        this.llMicVideo = llMicVideo;
        this.llVideoHolder = llVideoHolder;
        this.tb = tb;
        this.txtName = txtName;
        this.videoSurfaceView = videoSurfaceView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Leaves the inflated root without a parent, so the caller must place getRoot() into a window
     * or container itself.
     */
    public static ActivityPreviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPreviewBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // False is passed even when attaching, because with true the inflater would return the
        // parent instead of the layout root that bind needs. The parent still supplies layout
        // params. If attachToParent is true, parent must be non-null for addView to work.
        View root = inflater.inflate(R.layout.activity_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is set before each lookup, so when a child is null, break skips the return and id still
     * names that child. For example, if img_mic is absent, the search stops after btn_join and
     * img_back succeed, and the exception message names img_mic.
     */
    public static ActivityPreviewBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.btn_join;
            AppCompatButton btnJoin = rootView.findViewById(id);
            if (btnJoin == null) {
                break missingId;
            }

            id = R.id.img_back;
            ImageView imgBack = rootView.findViewById(id);
            if (imgBack == null) {
                break missingId;
            }

            id = R.id.img_mic;
            ImageView imgMic = rootView.findViewById(id);
            if (imgMic == null) {
                break missingId;
            }

            id = R.id.img_rcb;
            ImageView imgRcb = rootView.findViewById(id);
            if (imgRcb == null) {
                break missingId;
            }

            id = R.id.img_rotate;
            ImageView imgRotate = rootView.findViewById(id);
            if (imgRotate == null) {
                break missingId;
            }

            id = R.id.img_tick;
            ImageView imgTick = rootView.findViewById(id);
            if (imgTick == null) {
                break missingId;
            }

            id = R.id.img_video;
            ImageView imgVideo = rootView.findViewById(id);
            if (imgVideo == null) {
                break missingId;
            }

            id = R.id.ll_mic_video;
            LinearLayout llMicVideo = rootView.findViewById(id);
            if (llMicVideo == null) {
                break missingId;
            }

            id = R.id.ll_video_holder;
            LinearLayout llVideoHolder = rootView.findViewById(id);
            if (llVideoHolder == null) {
                break missingId;
            }

            id = R.id.tb;
            RelativeLayout tb = rootView.findViewById(id);
            if (tb == null) {
                break missingId;
            }

            id = R.id.txt_name;
            TextView txtName = rootView.findViewById(id);
            if (txtName == null) {
                break missingId;
            }

            id = R.id.video_surface_view;
            SurfaceViewRenderer videoSurfaceView = rootView.findViewById(id);
            if (videoSurfaceView == null) {
                break missingId;
            }

            // Fails with ClassCastException if rootView is not a RelativeLayout, even when every
            // child was found.
            return new ActivityPreviewBinding((RelativeLayout) rootView, btnJoin, imgBack, imgMic,
                    imgRcb, imgRotate, imgTick, imgVideo, llMicVideo, llVideoHolder, tb, txtName,
                    videoSurfaceView);
        }
        // Reached only through a break. getResourceName turns the numeric id into its readable
        // package:id/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
