/*
 * Looks up the single RecyclerView by id from a FrameLayout rooted layout, without data binding,
 * and fails immediately if the view is missing.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;

/**
 * Final class; instances can only be obtained through inflate or bind.
 */
public final class FragmentAmenityFocusedViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView amenityFocusedViewRv;

  private FragmentAmenityFocusedViewBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView amenityFocusedViewRv) {
    this.rootView = rootView;
    this.amenityFocusedViewRv = amenityFocusedViewRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAmenityFocusedViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAmenityFocusedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false and only added afterwards, so parent must be
    // non-null whenever attachToParent is true or addView throws.
    View root = inflater.inflate(R.layout.fragment_amenity_focused_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAmenityFocusedViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a missing view break past the return to the error path, and id still
    // holds the failing id at that point.
    missingId: {
      id = R.id.amenity_focused_view_rv;
      RecyclerView amenityFocusedViewRv = ViewBindings.findChildViewById(rootView, id);
      if (amenityFocusedViewRv == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other root throws ClassCastException.
      return new FragmentAmenityFocusedViewBinding((FrameLayout) rootView, amenityFocusedViewRv);
    }
    // The resource name of the missing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
