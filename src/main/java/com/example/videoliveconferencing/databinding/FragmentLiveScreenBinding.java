/*
 * Holds typed references to the 49 views with ids that the live-screen layout requires, so callers
 * can use final fields instead of repeated lookups. Control enters through either inflate
 * overload, which builds R.layout.fragment_live_screen and passes its root to bind. bind can also
 * be called on its own with a view tree that was inflated elsewhere. bind looks up every view in a
 * fixed order and throws at the first one that is missing; if all are found, it hands them to the
 * private constructor. Every field is final and set exactly once, in that constructor.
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
 * Implements ViewBinding, so code written against that interface can reach the layout root through
 * getRoot without knowing this layout's fields.
 */
public final class FragmentLiveScreenBinding implements ViewBinding {
  /**
   * The top of the bound tree. It is private and exposed only through getRoot, whose return type
   * is narrowed to RelativeLayout because bind casts the root to that type.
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
  public final CircleImageView imgRcb;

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
   * Typed as the WebRTC SurfaceViewRenderer rather than a plain View, so the layout must declare
   * that class, or a subclass, under live_video_surface_view for bind to succeed.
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
   * Declared as a FrameLayout even though the neighbouring ll fields are LinearLayouts. bind
   * assigns the lookup result to this type, so the element with id ll_videos must be a FrameLayout
   * or a subclass.
   */
  @NonNull
  public final FrameLayout llVideos;

  @NonNull
  public final LinearLayout lytGradientBackground;

  @NonNull
  public final LinearLayout lytHolder;

  @NonNull
  public final LinearLayout lytLiveTime;

  @NonNull
  public final LinearLayout lytParticipants;

  @NonNull
  public final LinearLayout lytTit;

  @NonNull
  public final LinearLayout lytViews;

  @NonNull
  public final LinearLayout messageLyt;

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
  public final TextView txtLiveConnect;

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
   * Private, so the only way to get an instance is through bind, directly or via inflate, which
   * guarantees every argument was found. Each parameter is stored unchanged into the field of the
   * same name. The argument order must match the call at the end of bind exactly: many adjacent
   * parameters share a type, so a swap would still compile and bind the wrong views.
   */
  private FragmentLiveScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnAccept, @NonNull AppCompatButton btnLeave,
      @NonNull AppCompatButton btnReject, @NonNull EditText edtMessage,
      @NonNull RelativeLayout hostLayout, @NonNull CircleImageView imgAvatar,
      @NonNull ImageView imgBack, @NonNull ImageView imgChatToggle,
      @NonNull ImageView imgCloseOptions, @NonNull ImageView imgHideChats,
      @NonNull ImageView imgHostMic, @NonNull ImageView imgHostVideo, @NonNull ImageView imgMic,
      @NonNull CircleImageView imgRcb, @NonNull ImageView imgRole, @NonNull ImageView imgRotate,
      @NonNull ImageView imgSendChat, @NonNull ImageView imgShare,
      @NonNull ImageView imgShowVideoHideSett, @NonNull ImageView imgTick,
      @NonNull ImageView imgVideo, @NonNull SurfaceViewRenderer liveVideoSurfaceView,
      @NonNull LinearLayout llAdditionalOptions, @NonNull LinearLayout llHostContainer,
      @NonNull LinearLayout llHostName, @NonNull LinearLayout llMicVideo,
      @NonNull FrameLayout llVideos, @NonNull LinearLayout lytGradientBackground,
      @NonNull LinearLayout lytHolder, @NonNull LinearLayout lytLiveTime,
      @NonNull LinearLayout lytParticipants, @NonNull LinearLayout lytTit,
      @NonNull LinearLayout lytViews, @NonNull LinearLayout messageLyt,
      @NonNull LinearLayout peerOperationLayout, @NonNull RelativeLayout rlPeerOperationLayout,
      @NonNull LinearLayout rqLyt, @NonNull RecyclerView rvMessages, @NonNull RecyclerView rvPeers,
      @NonNull RelativeLayout tb, @NonNull TextView txtJoinRequest,
      @NonNull TextView txtLiveConnect, @NonNull TextView txtName,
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
    this.lytGradientBackground = lytGradientBackground;
    this.lytHolder = lytHolder;
    this.lytLiveTime = lytLiveTime;
    this.lytParticipants = lytParticipants;
    this.lytTit = lytTit;
    this.lytViews = lytViews;
    this.messageLyt = messageLyt;
    this.peerOperationLayout = peerOperationLayout;
    this.rlPeerOperationLayout = rlPeerOperationLayout;
    this.rqLyt = rqLyt;
    this.rvMessages = rvMessages;
    this.rvPeers = rvPeers;
    this.tb = tb;
    this.txtJoinRequest = txtJoinRequest;
    this.txtLiveConnect = txtLiveConnect;
    this.txtName = txtName;
    this.txtParticipantsCount = txtParticipantsCount;
    this.txtReconnect = txtReconnect;
    this.txtShortNameMain = txtShortNameMain;
    this.txtTime = txtTime;
    this.txtTitle = txtTitle;
    this.txtViewsCount = txtViewsCount;
  }

  /**
   * Returns the view passed to bind, already cast to RelativeLayout. Repeated calls return the
   * same object and do no lookup.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent. Without a parent, layout parameters declared on the root
   * element are not applied, and the root is not attached, so the caller must add getRoot() to a
   * container itself.
   */
  @NonNull
  public static FragmentLiveScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, it is used only to build the root's layout parameters during
   * inflation; attaching is done separately below. If attachToParent is true, parent must be
   * non-null, because addView is called on it directly.
   */
  @NonNull
  public static FragmentLiveScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_live_screen, parent, false);
    // The inflater is called with attachToRoot false and addView is called by hand so that root is
    // the layout's own top view. With attachToRoot true, LayoutInflater would return the parent
    // instead, and bind would search and cast the wrong tree.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the subtree under rootView, including rootView itself, so views may be nested at any
   * depth rather than being direct children. rootView must be a RelativeLayout; otherwise the cast
   * before construction throws ClassCastException after all lookups have succeeded.
   */
  @NonNull
  public static FragmentLiveScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The block's last statement is a return, so the code after the block is reached only by a
    // break. Reaching the throw therefore means a lookup failed, and id holds the first failure in
    // this order.
    missingId: {
      id = R.id.btn_accept;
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
      CircleImageView imgRcb = rootView.findViewById(id);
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

      // findViewById returns its result cast to the variable's type. A view found under this id
      // but of another class therefore throws ClassCastException here, instead of taking the
      // missing-view path.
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

      id = R.id.lyt_gradient_background;
      LinearLayout lytGradientBackground = rootView.findViewById(id);
      if (lytGradientBackground == null) {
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

      id = R.id.lyt_tit;
      LinearLayout lytTit = rootView.findViewById(id);
      if (lytTit == null) {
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

      // R.id.tb is one app-wide id constant, also looked up by the preview binding. The search is
      // scoped to rootView, so a view with the same id in another tree is never picked up.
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

      id = R.id.txt_live_connect;
      TextView txtLiveConnect = rootView.findViewById(id);
      if (txtLiveConnect == null) {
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

      // Last required view. The instance is built only after this check passes, so a partly filled
      // binding is never returned.
      id = R.id.txt_views_count;
      TextView txtViewsCount = rootView.findViewById(id);
      if (txtViewsCount == null) {
        break missingId;
      }

      // This cast decides what getRoot returns. The locals passed here must stay in the
      // constructor's parameter order.
      return new FragmentLiveScreenBinding((RelativeLayout) rootView, btnAccept, btnLeave,
          btnReject, edtMessage, hostLayout, imgAvatar, imgBack, imgChatToggle, imgCloseOptions,
          imgHideChats, imgHostMic, imgHostVideo, imgMic, imgRcb, imgRole, imgRotate, imgSendChat,
          imgShare, imgShowVideoHideSett, imgTick, imgVideo, liveVideoSurfaceView,
          llAdditionalOptions, llHostContainer, llHostName, llMicVideo, llVideos,
          lytGradientBackground, lytHolder, lytLiveTime, lytParticipants, lytTit, lytViews,
          messageLyt, peerOperationLayout, rlPeerOperationLayout, rqLyt, rvMessages, rvPeers, tb,
          txtJoinRequest, txtLiveConnect, txtName, txtParticipantsCount, txtReconnect,
          txtShortNameMain, txtTime, txtTitle, txtViewsCount);
    }
    // Turns the numeric id into its full resource name. For example, if the layout had no img_rcb,
    // the 13 lookups before it succeed, the img_rcb check breaks out, and the name comes back in
    // the form package:id/img_rcb.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals the failure, so bind never returns null and its @NonNull
    // result holds. The message joins the fixed prefix with the resolved name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
