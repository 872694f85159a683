/*
 * Holds typed references to the views of the item_message layout, whose root must be a
 * LinearLayout. Both inflate overloads build the view tree from that layout and pass it to bind.
 * bind looks up each required child by id and either returns a filled binding or throws with the
 * first id it could not find. Callers then read the public fields and getRoot.
 */
package com.example.videoliveconferencing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.videoliveconferencing.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView imgMessageRole;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtPeerName;

  private ItemMessageBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView imgMessageRole, @NonNull TextView txtMessage,
      @NonNull TextView txtPeerName) {
    this.rootView = rootView;
    this.imgMessageRole = imgMessageRole;
    this.txtMessage = txtMessage;
    this.txtPeerName = txtPeerName;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_* attributes on the layout's root tag have nothing to resolve
    // against, and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false always returns the layout's own root rather than the
    // parent, which is what bind needs. Attaching is done separately by addView, and
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.img_message_role;
      CircleImageView imgMessageRole = rootView.findViewById(id);
      if (imgMessageRole == null) {
        break missingId;
      }

      id = R.id.txt_message;
      TextView txtMessage = rootView.findViewById(id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txt_peer_name;
      TextView txtPeerName = rootView.findViewById(id);
      if (txtPeerName == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout; any other root type fails here with
      // ClassCastException, not with the missing-view message.
      return new ItemMessageBinding((LinearLayout) rootView, imgMessageRole, txtMessage,
          txtPeerName);
    }
    // getResourceName turns the numeric id into its package:type/entry form, such as one ending in
    // id/txt_message, so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
