/*
 * Binds the ps_header_text_field_view layout, a LinearLayout root holding a header text view and
 * an EditTextField, to typed fields. The inflate overloads inflate the layout and pass its root to
 * bind, which looks up both children and throws at once if either is absent.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.EditTextField;

public final class PsHeaderTextFieldViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextField psTfEt;

  @NonNull
  public final CustomTextView psTfHeaderTv;

  private PsHeaderTextFieldViewBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextField psTfEt, @NonNull CustomTextView psTfHeaderTv) {
    this.rootView = rootView;
    this.psTfEt = psTfEt;
    this.psTfHeaderTv = psTfHeaderTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PsHeaderTextFieldViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The one-argument overload passes null and false here; a true attachToParent with a null parent
   * throws NullPointerException at addView, and attaching by hand keeps the inflated root, not the
   * parent, as bind's argument.
   */
  @NonNull
  public static PsHeaderTextFieldViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ps_header_text_field_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsHeaderTextFieldViewBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // The edit field is checked before the header, so when both are absent the exception names
    // ps_tf_et; the root is cast to LinearLayout only after both lookups succeed.
    missingId: {
      id = R.id.ps_tf_et;
      EditTextField psTfEt = ViewBindings.findChildViewById(rootView, id);
      if (psTfEt == null) {
        break missingId;
      }

      id = R.id.ps_tf_header_tv;
      CustomTextView psTfHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (psTfHeaderTv == null) {
        break missingId;
      }

      return new PsHeaderTextFieldViewBinding((LinearLayout) rootView, psTfEt, psTfHeaderTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
