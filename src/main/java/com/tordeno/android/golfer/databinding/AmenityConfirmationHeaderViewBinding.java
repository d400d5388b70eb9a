/*
 * Exposes the views and bindable values of the amenity confirmation header layout. It holds five
 * view references, filled once at construction, and six values that a subclass stores through the
 * abstract setters. Callers get an instance from the static inflate or bind factories, which
 * delegate to ViewDataBinding for R.layout.amenity_confirmation_header_view. They then push values
 * through the setters. The getters only read back the protected fields those setters write.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.models.AmenityReservationRequest;
import com.tordeno.android.widget.CustomTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class AmenityConfirmationHeaderViewBinding extends ViewDataBinding {
  @NonNull
  public final CustomTextView arConfirmationComponentTv;

  @NonNull
  public final CustomTextView arConfirmationDateTv;

  @NonNull
  public final CircleImageView arConfirmationIconIv;

  @NonNull
  public final CustomTextView arConfirmationPriceTv;

  @NonNull
  public final CustomTextView arConfirmationTimeTv;

  /**
   * The backing fields are protected so the concrete subclass can write them in its setters. Each
   * getter below returns whatever was last stored, or null before any setter has run.
   */
  @Bindable
  protected AmenityReservationRequest mRequest;

  @Bindable
  protected String mAmenityLogoUrl;

  @Bindable
  protected String mHeaderName;

  @Bindable
  protected String mTopHeader;

  @Bindable
  protected String mBottomHeader;

  @Bindable
  protected String mPrice;

  /**
   * Receives views that the subclass has already located and stores each one in a final field.
   * _localFieldCount is handed unchanged to ViewDataBinding as the number of observable fields the
   * subclass tracks.
   */
  protected AmenityConfirmationHeaderViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomTextView arConfirmationComponentTv,
      CustomTextView arConfirmationDateTv, CircleImageView arConfirmationIconIv,
      CustomTextView arConfirmationPriceTv, CustomTextView arConfirmationTimeTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arConfirmationComponentTv = arConfirmationComponentTv;
    this.arConfirmationDateTv = arConfirmationDateTv;
    this.arConfirmationIconIv = arConfirmationIconIv;
    this.arConfirmationPriceTv = arConfirmationPriceTv;
    this.arConfirmationTimeTv = arConfirmationTimeTv;
  }

  /**
   * Each setter is abstract so the subclass can both store the value and schedule the view update.
   * The paired getter triggers nothing.
   */
  public abstract void setRequest(@Nullable AmenityReservationRequest request);

  @Nullable
  public AmenityReservationRequest getRequest() {
    return mRequest;
  }

  public abstract void setAmenityLogoUrl(@Nullable String amenityLogoUrl);

  @Nullable
  public String getAmenityLogoUrl() {
    return mAmenityLogoUrl;
  }

  public abstract void setHeaderName(@Nullable String headerName);

  @Nullable
  public String getHeaderName() {
    return mHeaderName;
  }

  public abstract void setTopHeader(@Nullable String topHeader);

  @Nullable
  public String getTopHeader() {
    return mTopHeader;
  }

  public abstract void setBottomHeader(@Nullable String bottomHeader);

  @Nullable
  public String getBottomHeader() {
    return mBottomHeader;
  }

  public abstract void setPrice(@Nullable String price);

  @Nullable
  public String getPrice() {
    return mPrice;
  }

  /**
   * Convenience overload that supplies the default DataBindingComponent from DataBindingUtil. root
   * and attachToRoot keep their usual LayoutInflater meaning.
   */
  @NonNull
  public static AmenityConfirmationHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant that lets the caller pass its own component. The three-argument overload
   * routes here.
   */
  @NonNull
  @Deprecated
  public static AmenityConfirmationHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AmenityConfirmationHeaderViewBinding>inflateInternal(inflater, R.layout.amenity_confirmation_header_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root is detached and its XML layout params are not
   * resolved against any container.
   */
  @NonNull
  public static AmenityConfirmationHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AmenityConfirmationHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AmenityConfirmationHeaderViewBinding>inflateInternal(inflater, R.layout.amenity_confirmation_header_view, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one, casting the
   * generic result to this type.
   */
  public static AmenityConfirmationHeaderViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AmenityConfirmationHeaderViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AmenityConfirmationHeaderViewBinding)bind(component, view, R.layout.amenity_confirmation_header_view);
  }
}
