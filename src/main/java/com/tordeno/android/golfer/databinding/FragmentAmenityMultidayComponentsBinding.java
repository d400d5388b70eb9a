/*
 * Wraps an inflated multiday components layout whose root is a ConstraintLayout, holding direct
 * references to its action button, progress bar and recycler view. Both inflate overloads end in
 * bind, and callers can also call bind on a view they already have. bind looks up each child by id
 * and builds the instance only when all three are found. The fields are final, so the same view
 * objects are returned for the binding's whole lifetime.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.PSButton;

public final class FragmentAmenityMultidayComponentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PSButton multidayComponentsActionButton;

  @NonNull
  public final ProgressBar multidayComponentsProgressBar;

  @NonNull
  public final RecyclerView multidayComponentsRecyclerView;

  private FragmentAmenityMultidayComponentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull PSButton multidayComponentsActionButton,
      @NonNull ProgressBar multidayComponentsProgressBar,
      @NonNull RecyclerView multidayComponentsRecyclerView) {
    this.rootView = rootView;
    this.multidayComponentsActionButton = multidayComponentsActionButton;
    this.multidayComponentsProgressBar = multidayComponentsProgressBar;
    this.multidayComponentsRecyclerView = multidayComponentsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAmenityMultidayComponentsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAmenityMultidayComponentsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the layout root itself rather than the parent,
    // while the parent still supplies layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_amenity_multiday_components, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; the one-argument inflate passes null with
      // false, so it never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAmenityMultidayComponentsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so a break leads the message below to name the first
    // missing view; with the button and progress bar present but no recycler view, it reports the
    // recycler view's resource name.
    missingId: {
      id = R.id.multiday_components_action_button;
      PSButton multidayComponentsActionButton = ViewBindings.findChildViewById(rootView, id);
      if (multidayComponentsActionButton == null) {
        break missingId;
      }

      id = R.id.multiday_components_progress_bar;
      ProgressBar multidayComponentsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (multidayComponentsProgressBar == null) {
        break missingId;
      }

      id = R.id.multiday_components_recycler_view;
      RecyclerView multidayComponentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (multidayComponentsRecyclerView == null) {
        break missingId;
      }

      // The root must really be a ConstraintLayout, or this cast throws ClassCastException even
      // when all children exist.
      return new FragmentAmenityMultidayComponentsBinding((ConstraintLayout) rootView,
          multidayComponentsActionButton, multidayComponentsProgressBar,
          multidayComponentsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
