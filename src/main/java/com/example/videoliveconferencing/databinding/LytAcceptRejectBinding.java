/*
 * Binds the lyt_accept_reject layout to public fields: a LinearLayout root holding accept and
 * reject buttons, an avatar image and a request text. Callers get an instance from inflate or
 * bind, then attach listeners to the buttons and fill the avatar and text. The class itself sets
 * no content and no listeners. bind succeeds only when all four ids exist under the root.
 */
package com.example.videoliveconferencing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.example.videoliveconferencing.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class LytAcceptRejectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnAccept;

  @NonNull
  public final AppCompatButton btnReject;

  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final TextView txtJoinRequest;

  private LytAcceptRejectBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnAccept, @NonNull AppCompatButton btnReject,
      @NonNull CircleImageView imgAvatar, @NonNull TextView txtJoinRequest) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnReject = btnReject;
    this.imgAvatar = imgAvatar;
    this.txtJoinRequest = txtJoinRequest;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LytAcceptRejectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LytAcceptRejectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is kept false so the returned view is the layout root. When attachToParent is true,
    // the root is then added to parent, which must not be null in that case.
    View root = inflater.inflate(R.layout.lyt_accept_reject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LytAcceptRejectBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // btn_accept is checked first, so a layout missing both buttons reports btn_accept. The
    // remaining lookups run only while each earlier one succeeds.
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

      id = R.id.txt_join_request;
      TextView txtJoinRequest = rootView.findViewById(id);
      if (txtJoinRequest == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout, matching the field type
      // returned by getRoot.
      return new LytAcceptRejectBinding((LinearLayout) rootView, btnAccept, btnReject, imgAvatar,
          txtJoinRequest);
    }
    // Only the first missing id reaches this point, so fixing one missing view can expose the next
    // one on a later run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
