/*
 * Holds typed references to the views of the main layout, following the same flow as the
 * live-stream binding. inflate loads R.layout.activity_main and calls bind. bind looks up eight
 * ids under the root and builds the instance only when all are found; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.example.videoliveconferencing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.videoliveconferencing.R;

import org.webrtc.SurfaceViewRenderer;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText edtMessage;

  @NonNull
  public final RelativeLayout hostLayout;

  @NonNull
  public final ImageView imgSendChat;

  @NonNull
  public final LinearLayout messageLyt;

  /**
   * WebRTC renderer view, stored exactly as found; no renderer setup happens in this class.
   */
  @NonNull
  public final SurfaceViewRenderer peersVideoView;

  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final RecyclerView rvPeers;

  @NonNull
  public final TextView txtName;

  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull EditText edtMessage,
      @NonNull RelativeLayout hostLayout, @NonNull ImageView imgSendChat,
      @NonNull LinearLayout messageLyt, @NonNull SurfaceViewRenderer peersVideoView,
      @NonNull RecyclerView rvMessages, @NonNull RecyclerView rvPeers, @NonNull TextView txtName) {
    this.rootView = rootView;
    this.edtMessage = edtMessage;
    this.hostLayout = hostLayout;
    this.imgSendChat = imgSendChat;
    this.messageLyt = messageLyt;
    this.peersVideoView = peersVideoView;
    this.rvMessages = rvMessages;
    this.rvPeers = rvPeers;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false and attached by hand, so bind receives the layout root
    // rather than parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, and the first null breaks out with id still holding that view's
   * id. Example: if peers_video_view is missing, the first four lookups succeed and the message
   * names the peers_video_view resource.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.edt_message;
      EditText edtMessage = rootView.findViewById(id);
      if (edtMessage == null) {
        break missingId;
      }

      id = R.id.host_layout;
      RelativeLayout hostLayout = rootView.findViewById(id);
      if (hostLayout == null) {
        break missingId;
      }

      id = R.id.img_send_chat;
      ImageView imgSendChat = rootView.findViewById(id);
      if (imgSendChat == null) {
        break missingId;
      }

      id = R.id.message_lyt;
      LinearLayout messageLyt = rootView.findViewById(id);
      if (messageLyt == null) {
        break missingId;
      }

      id = R.id.peers_video_view;
      SurfaceViewRenderer peersVideoView = rootView.findViewById(id);
      if (peersVideoView == null) {
        break missingId;
      }

      id = R.id.rv_messages;
      RecyclerView rvMessages = rootView.findViewById(id);
      if (rvMessages == null) {
        break missingId;
      }

      id = R.id.rv_peers;
      RecyclerView rvPeers = rootView.findViewById(id);
      if (rvPeers == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = rootView.findViewById(id);
      if (txtName == null) {
        break missingId;
      }

      // The cast needs the root to be a RelativeLayout; any other root throws ClassCastException
      // here, after all eight lookups have passed.
      return new ActivityMainBinding((RelativeLayout) rootView, edtMessage, hostLayout, imgSendChat,
          messageLyt, peersVideoView, rvMessages, rvPeers, txtName);
    }
    // Reached only through a break; getResourceName gives the readable package:type/name of the id
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
