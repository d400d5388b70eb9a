/*
 * Inflates or wraps the mobile_key_status_text_item layout and keeps its LinearLayout root plus a
 * CustomTextView and an ImageView. Both inflate overloads call bind. bind looks the two children
 * up by R.id and throws a NullPointerException naming the first one not found. Otherwise it
 * returns a binding that holds them.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;

/** The binding class for the R.layout.mobile_key_status_text_item layout file. */
public final class MobileKeyStatusTextItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view given to bind, cast to LinearLayout.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final CustomTextView mkdMessageTv;

  @NonNull public final ImageView mkdStatusIcon;

  private MobileKeyStatusTextItemBinding(
      @NonNull LinearLayout rootView,
      @NonNull CustomTextView mkdMessageTv,
      @NonNull ImageView mkdStatusIcon) {
    this.rootView = rootView;
    this.mkdMessageTv = mkdMessageTv;
    this.mkdStatusIcon = mkdStatusIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileKeyStatusTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobileKeyStatusTextItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so root stays the layout's top view. parent, if present, only supplies
    // layout params.
    View root = inflater.inflate(R.layout.mobile_key_status_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileKeyStatusTextItemBinding bind(@NonNull View rootView) {
    // Records the id being searched, so a miss on mkd_status_icon reports R.id.mkd_status_icon,
    // not mkd_message_tv.
    int id;
    missingId:
    {
      id = R.id.mkd_message_tv;
      CustomTextView mkdMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (mkdMessageTv == null) {
        break missingId;
      }

      id = R.id.mkd_status_icon;
      ImageView mkdStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (mkdStatusIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new MobileKeyStatusTextItemBinding((LinearLayout) rootView, mkdMessageTv, mkdStatusIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
