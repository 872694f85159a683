/*
 * Binds the item_sub_peers layout, rooted at a RelativeLayout, to typed fields for its seven
 * children: mic, user icon and video icons, a holder layout, a WebRTC SurfaceViewRenderer and two
 * name labels. inflate builds the tree and passes it to bind. bind checks each id in declaration
 * order and stops at the first one missing, so a returned binding has every field set.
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
import androidx.viewbinding.ViewBinding;

import com.example.videoliveconferencing.R;

import org.webrtc.SurfaceViewRenderer;

public final class ItemSubPeersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgMic;

  @NonNull
  public final ImageView imgUserIcon;

  @NonNull
  public final ImageView imgVideo;

  @NonNull
  public final LinearLayout lytHolder;

  /**
   * The renderer is handed out exactly as found in the layout. Nothing here initializes or
   * releases it, so code that shows video in it owns that setup and teardown.
   */
  @NonNull
  public final SurfaceViewRenderer peersVideoView;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtShortNameMain;

  private ItemSubPeersBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgMic,
      @NonNull ImageView imgUserIcon, @NonNull ImageView imgVideo, @NonNull LinearLayout lytHolder,
      @NonNull SurfaceViewRenderer peersVideoView, @NonNull TextView txtName,
      @NonNull TextView txtShortNameMain) {
    this.rootView = rootView;
    this.imgMic = imgMic;
    this.imgUserIcon = imgUserIcon;
    this.imgVideo = imgVideo;
    this.lytHolder = lytHolder;
    this.peersVideoView = peersVideoView;
    this.txtName = txtName;
    this.txtShortNameMain = txtShortNameMain;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubPeersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubPeersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout_* attributes resolve against it while keeping the view
    // detached until the explicit addView. A true attachToParent therefore requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_sub_peers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubPeersBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The order of lookups decides which id the error reports. If img_mic and txt_name are both
    // absent, only img_mic is named, and txt_name shows up only after img_mic is restored.
    missingId: {
      id = R.id.img_mic;
      ImageView imgMic = rootView.findViewById(id);
      if (imgMic == null) {
        break missingId;
      }

      id = R.id.img_user_icon;
      ImageView imgUserIcon = rootView.findViewById(id);
      if (imgUserIcon == null) {
        break missingId;
      }

      id = R.id.img_video;
      ImageView imgVideo = rootView.findViewById(id);
      if (imgVideo == null) {
        break missingId;
      }

      id = R.id.lyt_holder;
      LinearLayout lytHolder = rootView.findViewById(id);
      if (lytHolder == null) {
        break missingId;
      }

      id = R.id.peers_video_view;
      SurfaceViewRenderer peersVideoView = rootView.findViewById(id);
      if (peersVideoView == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = rootView.findViewById(id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txt_short_name_main;
      TextView txtShortNameMain = rootView.findViewById(id);
      if (txtShortNameMain == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so the layout's top-level element must stay that type
      // for this line to succeed.
      return new ItemSubPeersBinding((RelativeLayout) rootView, imgMic, imgUserIcon, imgVideo,
          lytHolder, peersVideoView, txtName, txtShortNameMain);
    }
    // The failing id is the one most recently assigned before the break, which maps the resource
    // back to its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
