/*
 * Binds the photo album item layout (R.layout.photo_album_item). It holds final references to the
 * card, three text views and four highlight images, plus two bindable variables: the album shown
 * and an int style. The static inflate and bind factories go through ViewDataBinding, using
 * DataBindingUtil's default component when none is given. The setters are abstract; the subclass
 * records the change and schedules a rebind, so views update on the next binding pass.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.photogallery.models.PhotoAlbum;
import com.tordeno.android.widget.CustomTextView;

public abstract class PhotoAlbumItemBinding extends ViewDataBinding {
  @NonNull
  public final CardView photoAlbumItemCard;

  @NonNull
  public final CustomTextView photoAlbumItemContext;

  @NonNull
  public final CustomTextView photoAlbumItemCount;

  /**
   * The subclass's binding pass never writes to the four highlight images; they get no values from
   * this binding.
   */
  @NonNull
  public final ImageView photoAlbumItemHighlight1;

  @NonNull
  public final ImageView photoAlbumItemHighlight2;

  @NonNull
  public final ImageView photoAlbumItemHighlight3;

  @NonNull
  public final ImageView photoAlbumItemHighlight4;

  @NonNull
  public final CustomTextView photoAlbumItemName;

  /**
   * Supplies the name, photo count and context text during a rebind.
   */
  @Bindable
  protected PhotoAlbum mAlbum;

  /**
   * The subclass uses this value as the rotation, in degrees, of the inner layout; for example 90
   * rotates it a quarter turn.
   */
  @Bindable
  protected int mStyle;

  /**
   * The subclass finds each view in the inflated layout and passes it in; _localFieldCount is the
   * number of observable fields tracked.
   */
  protected PhotoAlbumItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView photoAlbumItemCard, CustomTextView photoAlbumItemContext,
      CustomTextView photoAlbumItemCount, ImageView photoAlbumItemHighlight1,
      ImageView photoAlbumItemHighlight2, ImageView photoAlbumItemHighlight3,
      ImageView photoAlbumItemHighlight4, CustomTextView photoAlbumItemName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.photoAlbumItemCard = photoAlbumItemCard;
    this.photoAlbumItemContext = photoAlbumItemContext;
    this.photoAlbumItemCount = photoAlbumItemCount;
    this.photoAlbumItemHighlight1 = photoAlbumItemHighlight1;
    this.photoAlbumItemHighlight2 = photoAlbumItemHighlight2;
    this.photoAlbumItemHighlight3 = photoAlbumItemHighlight3;
    this.photoAlbumItemHighlight4 = photoAlbumItemHighlight4;
    this.photoAlbumItemName = photoAlbumItemName;
  }

  public PhotoAlbum getAlbum() {
    return mAlbum;
  }

  public abstract void setAlbum(@Nullable PhotoAlbum album);

  public int getStyle() {
    return mStyle;
  }

  public abstract void setStyle(int style);

  /**
   * attachToRoot behaves as in LayoutInflater: when it is true, the item is added to root.
   */
  @NonNull
  public static PhotoAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PhotoAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PhotoAlbumItemBinding>inflateInternal(inflater, R.layout.photo_album_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root gets no container layout params until it is added to one.
   */
  @NonNull
  public static PhotoAlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PhotoAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PhotoAlbumItemBinding>inflateInternal(inflater, R.layout.photo_album_item, null, false, component);
  }

  /**
   * The view must be the root of an inflated photo_album_item layout, because the lookup uses this
   * layout id.
   */
  @NonNull
  public static PhotoAlbumItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PhotoAlbumItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (PhotoAlbumItemBinding)bind(component, view, R.layout.photo_album_item);
  }
}
