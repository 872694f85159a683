/*
 * Holds typed references to the views of the live-stream screen layout, so callers can reach each
 * widget without their own lookups. Callers get an instance from an inflate method or by calling
 * bind directly on a view tree that is already inflated. Each inflate method inflates
 * R.layout.activity_live_stream_screen and hands the root to bind. bind looks up each required id
 * under the root in a fixed order, takes parentLayout from the root itself and passes the results
 * to the private constructor. If any lookup returns null it throws instead, so an instance exists
 * only when every referenced view was found.
 */
package com.example.videoliveconferencing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.videoliveconferencing.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.webrtc.SurfaceViewRenderer;

/**
 * Implements ViewBinding, so code written against that interface can reach the root view through
 * getRoot without knowing the layout.
 */
public final class ActivityLiveStreamScreenBinding implements ViewBinding {
  /**
   * Root of the bound tree, cast from the view passed to bind; bind also passes this same object
   * as parentLayout, so both fields reference one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnAccept;

  @NonNull
  public final AppCompatButton btnLeave;

  @NonNull
  public final AppCompatButton btnReject;

  @NonNull
  public final EditText edtMessage;

  @NonNull
  public final RelativeLayout hostLayout;

  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgChatToggle;

  @NonNull
  public final ImageView imgCloseOptions;

  @NonNull
  public final ImageView imgHideChats;

  @NonNull
  public final ImageView imgHostMic;

  @NonNull
  public final ImageView imgHostVideo;

  @NonNull
  public final ImageView imgMic;

  @NonNull
  public final ImageView imgRcb;

  @NonNull
  public final ImageView imgRole;

  @NonNull
  public final ImageView imgRotate;

  @NonNull
  public final ImageView imgSendChat;

  @NonNull
  public final ImageView imgShare;

  @NonNull
  public final ImageView imgShowVideoHideSett;

  @NonNull
  public final ImageView imgTick;

  @NonNull
  public final ImageView imgVideo;

  /**
   * A WebRTC SurfaceViewRenderer; this class only stores the reference and does no renderer setup
   * or release of its own.
   */
  @NonNull
  public final SurfaceViewRenderer liveVideoSurfaceView;

  @NonNull
  public final LinearLayout llAdditionalOptions;

  @NonNull
  public final LinearLayout llHostContainer;

  @NonNull
  public final LinearLayout llHostName;

  @NonNull
  public final LinearLayout llMicVideo;

  /**
   * Declared as FrameLayout, so the view under R.id.ll_videos must be a FrameLayout or a subclass
   * for bind to succeed.
   */
  @NonNull
  public final FrameLayout llVideos;

  @NonNull
  public final LinearLayout lytHolder;

  @NonNull
  public final LinearLayout lytLiveTime;

  @NonNull
  public final LinearLayout lytParticipants;

  @NonNull
  public final LinearLayout lytViews;

  @NonNull
  public final LinearLayout messageLyt;

  /**
   * Not looked up by id: bind sets it to the root view, so it is the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final LinearLayout peerOperationLayout;

  @NonNull
  public final RelativeLayout rlPeerOperationLayout;

  @NonNull
  public final LinearLayout rqLyt;

  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final RecyclerView rvPeers;

  @NonNull
  public final RelativeLayout tb;

  @NonNull
  public final TextView txtJoinRequest;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtParticipantsCount;

  @NonNull
  public final TextView txtReconnect;

  @NonNull
  public final TextView txtShortNameMain;

  @NonNull
  public final TextView txtTime;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtViewsCount;

  /**
   * Private, so bind is the only way in this class to create an instance. It stores each argument
   * as given and does no checks of its own, relying on bind having already rejected nulls.
   */
  private ActivityLiveStreamScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnAccept, @NonNull AppCompatButton btnLeave,
      @NonNull AppCompatButton btnReject, @NonNull EditText edtMessage,
      @NonNull RelativeLayout hostLayout, @NonNull CircleImageView imgAvatar,
      @NonNull ImageView imgBack, @NonNull ImageView imgChatToggle,
      @NonNull ImageView imgCloseOptions, @NonNull ImageView imgHideChats,
      @NonNull ImageView imgHostMic, @NonNull ImageView imgHostVideo, @NonNull ImageView imgMic,
      @NonNull ImageView imgRcb, @NonNull ImageView imgRole, @NonNull ImageView imgRotate,
      @NonNull ImageView imgSendChat, @NonNull ImageView imgShare,
      @NonNull ImageView imgShowVideoHideSett, @NonNull ImageView imgTick,
      @NonNull ImageView imgVideo, @NonNull SurfaceViewRenderer liveVideoSurfaceView,
      @NonNull LinearLayout llAdditionalOptions, @NonNull LinearLayout llHostContainer, LinearLayout llHostName,
      @NonNull LinearLayout llMicVideo, @NonNull FrameLayout llVideos,
      @NonNull LinearLayout lytHolder, @NonNull LinearLayout lytLiveTime,
      @NonNull LinearLayout lytParticipants, @NonNull LinearLayout lytViews,
      @NonNull LinearLayout messageLyt, @NonNull RelativeLayout parentLayout,
      @NonNull LinearLayout peerOperationLayout, @NonNull RelativeLayout rlPeerOperationLayout,
      @NonNull LinearLayout rqLyt, @NonNull RecyclerView rvMessages,
      @NonNull RecyclerView rvPeers, @NonNull RelativeLayout tb,
      @NonNull TextView txtJoinRequest, @NonNull TextView txtName,
      @NonNull TextView txtParticipantsCount, @NonNull TextView txtReconnect,
      @NonNull TextView txtShortNameMain, @NonNull TextView txtTime, @NonNull TextView txtTitle,
      @NonNull TextView txtViewsCount) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnLeave = btnLeave;
    this.btnReject = btnReject;
    this.edtMessage = edtMessage;
    this.hostLayout = hostLayout;
    this.imgAvatar = imgAvatar;
    this.imgBack = imgBack;
    this.imgChatToggle = imgChatToggle;
    this.imgCloseOptions = imgCloseOptions;
    this.imgHideChats = imgHideChats;
    this.imgHostMic = imgHostMic;
    this.imgHostVideo = imgHostVideo;
    this.imgMic = imgMic;
    this.imgRcb = imgRcb;
    this.imgRole = imgRole;
    this.imgRotate = imgRotate;
    this.imgSendChat = imgSendChat;
    this.imgShare = imgShare;
    this.imgShowVideoHideSett = imgShowVideoHideSett;
    this.imgTick = imgTick;
    this.imgVideo = imgVideo;
    this.liveVideoSurfaceView = liveVideoSurfaceView;
    this.llAdditionalOptions = llAdditionalOptions;
    this.llHostContainer = llHostContainer;
    this.llHostName = llHostName;
    this.llMicVideo = llMicVideo;
    this.llVideos = llVideos;
    this.lytHolder = lytHolder;
    this.lytLiveTime = lytLiveTime;
    this.lytParticipants = lytParticipants;
    this.lytViews = lytViews;
    this.messageLyt = messageLyt;
    this.parentLayout = parentLayout;
    this.peerOperationLayout = peerOperationLayout;
    this.rlPeerOperationLayout = rlPeerOperationLayout;
    this.rqLyt = rqLyt;
    this.rvMessages = rvMessages;
    this.rvPeers = rvPeers;
    this.tb = tb;
    this.txtJoinRequest = txtJoinRequest;
    this.txtName = txtName;
    this.txtParticipantsCount = txtParticipantsCount;
    this.txtReconnect = txtReconnect;
    this.txtShortNameMain = txtShortNameMain;
    this.txtTime = txtTime;
    this.txtTitle = txtTitle;
    this.txtViewsCount = txtViewsCount;
  }

  /**
   * Returns the RelativeLayout that bind received, typed narrower than the View the ViewBinding
   * interface declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a parent and
   * the caller must place the returned root itself.
   */
  @NonNull
  public static ActivityLiveStreamScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to the inflater lets the layout root's layout attributes become params for that
   * parent. Keeping attachToRoot false and attaching by hand means the inflater returns the layout
   * root rather than parent, which is what bind needs.
   */
  @NonNull
  public static ActivityLiveStreamScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind expects the ids of this layout; handing bind a tree from a different layout fails on
    // the first id that tree lacks.
    View root = inflater.inflate(R.layout.activity_live_stream_screen, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here after attaching, the inflated root has already been added to parent and
    // stays there.
    return bind(root);
  }

  /**
   * Searches rootView and its descendants for each required id, in the same order as the fields,
   * skipping parentLayout. Each result is assigned to a typed local, which casts it, so a view of
   * the wrong type throws ClassCastException before its null check. A missing view jumps out of
   * the labeled block with id still set to that lookup. Example: if img_tick is absent, every
   * lookup up to img_show_video_hide_sett succeeds, id is R.id.img_tick when break runs, and the
   * exception names that resource.
   */
  @NonNull
  public static ActivityLiveStreamScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    // break missingId skips the constructor call and lands on the error path after the block; the
    // block ends in return, so it is left either by that return or by a break.
    missingId: {
      id = R.id.btn_accept;
      // findViewById checks rootView itself, then its children in order, depth first, so if two
      // views share an id the first one in tree order is bound.
      AppCompatButton btnAccept = rootView.findViewById(id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_leave;
      AppCompatButton btnLeave = rootView.findViewById(id);
      if (btnLeave == null) {
        break missingId;
      }

      id = R.id.btn_reject;
      AppCompatButton btnReject = rootView.findViewById(id);
      if (btnReject == null) {
        break missingId;
      }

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

      id = R.id.img_avatar;
      CircleImageView imgAvatar = rootView.findViewById(id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_chat_toggle;
      ImageView imgChatToggle = rootView.findViewById(id);
      if (imgChatToggle == null) {
        break missingId;
      }

      id = R.id.img_close_options;
      ImageView imgCloseOptions = rootView.findViewById(id);
      if (imgCloseOptions == null) {
        break missingId;
      }

      id = R.id.img_hide_chats;
      ImageView imgHideChats = rootView.findViewById(id);
      if (imgHideChats == null) {
        break missingId;
      }

      id = R.id.img_host_mic;
      ImageView imgHostMic = rootView.findViewById(id);
      if (imgHostMic == null) {
        break missingId;
      }

      id = R.id.img_host_video;
      ImageView imgHostVideo = rootView.findViewById(id);
      if (imgHostVideo == null) {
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

      id = R.id.img_role;
      ImageView imgRole = rootView.findViewById(id);
      if (imgRole == null) {
        break missingId;
      }

      id = R.id.img_rotate;
      ImageView imgRotate = rootView.findViewById(id);
      if (imgRotate == null) {
        break missingId;
      }

      id = R.id.img_send_chat;
      ImageView imgSendChat = rootView.findViewById(id);
      if (imgSendChat == null) {
        break missingId;
      }

      id = R.id.img_share;
      ImageView imgShare = rootView.findViewById(id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.img_show_video_hide_sett;
      ImageView imgShowVideoHideSett = rootView.findViewById(id);
      if (imgShowVideoHideSett == null) {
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

      id = R.id.live_video_surface_view;
      SurfaceViewRenderer liveVideoSurfaceView = rootView.findViewById(id);
      if (liveVideoSurfaceView == null) {
        break missingId;
      }

      id = R.id.ll_additional_options;
      LinearLayout llAdditionalOptions = rootView.findViewById(id);
      if (llAdditionalOptions == null) {
        break missingId;
      }

      id = R.id.ll_host_container;
      LinearLayout llHostContainer = rootView.findViewById(id);
      if (llHostContainer == null) {
        break missingId;
      }

      id = R.id.ll_host_name;
      LinearLayout llHostName = rootView.findViewById(id);
      if (llHostName == null) {
        break missingId;
      }

      id = R.id.ll_mic_video;
      LinearLayout llMicVideo = rootView.findViewById(id);
      if (llMicVideo == null) {
        break missingId;
      }

      id = R.id.ll_videos;
      FrameLayout llVideos = rootView.findViewById(id);
      if (llVideos == null) {
        break missingId;
      }

      id = R.id.lyt_holder;
      LinearLayout lytHolder = rootView.findViewById(id);
      if (lytHolder == null) {
        break missingId;
      }

      id = R.id.lyt_live_time;
      LinearLayout lytLiveTime = rootView.findViewById(id);
      if (lytLiveTime == null) {
        break missingId;
      }

      id = R.id.lyt_participants;
      LinearLayout lytParticipants = rootView.findViewById(id);
      if (lytParticipants == null) {
        break missingId;
      }

      id = R.id.lyt_views;
      LinearLayout lytViews = rootView.findViewById(id);
      if (lytViews == null) {
        break missingId;
      }

      id = R.id.message_lyt;
      LinearLayout messageLyt = rootView.findViewById(id);
      if (messageLyt == null) {
        break missingId;
      }

      // Cast instead of lookup: a root of any type other than RelativeLayout throws
      // ClassCastException here, before the remaining lookups run.
      RelativeLayout parentLayout = (RelativeLayout) rootView;

      id = R.id.peer_operation_layout;
      LinearLayout peerOperationLayout = rootView.findViewById(id);
      if (peerOperationLayout == null) {
        break missingId;
      }

      id = R.id.rl_peer_operation_layout;
      RelativeLayout rlPeerOperationLayout = rootView.findViewById(id);
      if (rlPeerOperationLayout == null) {
        break missingId;
      }

      id = R.id.rq_lyt;
      LinearLayout rqLyt = rootView.findViewById(id);
      if (rqLyt == null) {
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

      id = R.id.tb;
      RelativeLayout tb = rootView.findViewById(id);
      if (tb == null) {
        break missingId;
      }

      id = R.id.txt_join_request;
      TextView txtJoinRequest = rootView.findViewById(id);
      if (txtJoinRequest == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = rootView.findViewById(id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txt_participants_count;
      TextView txtParticipantsCount = rootView.findViewById(id);
      if (txtParticipantsCount == null) {
        break missingId;
      }

      id = R.id.txt_reconnect;
      TextView txtReconnect = rootView.findViewById(id);
      if (txtReconnect == null) {
        break missingId;
      }

      id = R.id.txt_short_name_main;
      TextView txtShortNameMain = rootView.findViewById(id);
      if (txtShortNameMain == null) {
        break missingId;
      }

      id = R.id.txt_time;
      TextView txtTime = rootView.findViewById(id);
      if (txtTime == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_views_count;
      // Last lookup; reaching the return below means every required id produced a non-null view of
      // the declared type.
      TextView txtViewsCount = rootView.findViewById(id);
      if (txtViewsCount == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; the same cast for parentLayout has already
      // succeeded, so this one cannot fail.
      return new ActivityLiveStreamScreenBinding((RelativeLayout) rootView, btnAccept, btnLeave,
          btnReject, edtMessage, hostLayout, imgAvatar, imgBack, imgChatToggle, imgCloseOptions,
          imgHideChats, imgHostMic, imgHostVideo, imgMic, imgRcb, imgRole, imgRotate,
          imgSendChat, imgShare, imgShowVideoHideSett, imgTick, imgVideo, liveVideoSurfaceView,
          llAdditionalOptions, llHostContainer, llHostName, llMicVideo, llVideos, lytHolder,
          lytLiveTime, lytParticipants, lytViews, messageLyt, parentLayout, peerOperationLayout,
          rlPeerOperationLayout, rqLyt, rvMessages, rvPeers, tb, txtJoinRequest, txtName,
          txtParticipantsCount, txtReconnect, txtShortNameMain, txtTime, txtTitle, txtViewsCount);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message, and throws Resources.NotFoundException itself if the
    // id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of inflate or bind are not forced to catch it; it carries
    // the name of the first missing view only.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
