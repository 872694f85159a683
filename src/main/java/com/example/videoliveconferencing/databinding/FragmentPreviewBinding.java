/*
 * Gives typed, final references to the 12 views with ids that the preview layout needs. inflate
 * builds R.layout.fragment_preview and passes the root to bind. bind finds each view by id in a
 * fixed order and throws, naming the first missing one. Otherwise it hands all of them, plus the
 * root cast to RelativeLayout, to the private constructor, and getRoot later returns that root.
 */
package com.example.videoliveconferencing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.example.videoliveconferencing.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.webrtc.SurfaceViewRenderer;

public final class FragmentPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnJoin;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgMic;

  @NonNull
  public final CircleImageView imgRcb;

  @NonNull
  public final ImageView imgRotate;

  @NonNull
  public final ImageView imgTick;

  @NonNull
  public final ImageView imgVideo;

  @NonNull
  public final LinearLayout llMicVideo;

  @NonNull
  public final LinearLayout llVideoHolder;

  /**
   * The layout must declare a WebRTC SurfaceViewRenderer under pre_video_surface_view, since bind
   * assigns the lookup result to this type.
   */
  @NonNull
  public final SurfaceViewRenderer preVideoSurfaceView;

  @NonNull
  public final RelativeLayout tb;

  @NonNull
  public final TextView txtName;

  /**
   * Reachable only from bind, so every stored view has already passed a null check. Parameters map
   * one-to-one onto the same-named fields, in the order used by the call in bind.
   */
  private FragmentPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnJoin, @NonNull ImageView imgBack, @NonNull ImageView imgMic,
      @NonNull CircleImageView imgRcb, @NonNull ImageView imgRotate, @NonNull ImageView imgTick,
      @NonNull ImageView imgVideo, @NonNull LinearLayout llMicVideo,
      @NonNull LinearLayout llVideoHolder, @NonNull SurfaceViewRenderer preVideoSurfaceView,
      @NonNull RelativeLayout tb, @NonNull TextView txtName) {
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
    this.preVideoSurfaceView = preVideoSurfaceView;
    this.tb = tb;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and layout parameters on the root element
   * are not applied. The caller must add getRoot() to a container.
   */
  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's own root, which bind
    // needs. Attaching is done by addView below, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The block only completes by returning, so the code after it runs only when a check breaks
    // out. id then names the first missing view in this lookup order: for example, img_rotate when
    // btn_join through img_rcb were all found.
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
      CircleImageView imgRcb = rootView.findViewById(id);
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

      id = R.id.pre_video_surface_view;
      SurfaceViewRenderer preVideoSurfaceView = rootView.findViewById(id);
      if (preVideoSurfaceView == null) {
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

      // Throws ClassCastException if the layout's root is not a RelativeLayout, even though every
      // child lookup succeeded.
      return new FragmentPreviewBinding((RelativeLayout) rootView, btnJoin, imgBack, imgMic, imgRcb,
          imgRotate, imgTick, imgVideo, llMicVideo, llVideoHolder, preVideoSurfaceView, tb, txtName);
    }
    // Resolves the numeric id to its full resource name so that the exception message identifies
    // which layout element is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
