/*
 * Shows an album's photos full size in zoomable TouchImageView rows, loading each with Picasso
 * from its URL plus the cookie string as a query. When the listener reports more photos in the
 * album than are loaded, one extra row at the end shows only a progress bar, and refresh swaps in
 * a longer list and redraws. A touch listener decides whether a one-finger gesture reaches the
 * zoom view or is left to the parent's scrolling. A double-tap listener turns a single tap into
 * onPhotoClicked and a double tap into likePhoto.
 */
package com.tordeno.android.golfer.photogallery.adapters;

import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ortiz.touchview.TouchImageView;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.photogallery.models.PhotoGalleryAlbumPhoto;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PhotoGalleryAlbumGalleryAdapter extends RecyclerView.Adapter<PhotoGalleryAlbumGalleryAdapter.ViewHolder> {

    private ArrayList<PhotoGalleryAlbumPhoto> photos;
    private String cookies;
    private final PhotoGalleryAlbumGalleryAdapterListener listener;

    public PhotoGalleryAlbumGalleryAdapter(ArrayList<PhotoGalleryAlbumPhoto> photos, String cookies, PhotoGalleryAlbumGalleryAdapterListener listener) { this.photos = photos; this.cookies = cookies; this.listener = listener; }

    /**
     * getAlbumPhotoCount gives the album's total, and getItemCount reads it on every call to
     * decide whether the loading row exists.
     */
    public interface PhotoGalleryAlbumGalleryAdapterListener {
        void onPhotoClicked(PhotoGalleryAlbumPhoto photo);
        void likePhoto(PhotoGalleryAlbumPhoto photo, int position);
        int getAlbumPhotoCount();
    }

    @Override public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.photo_gallery_album_gallery_item, parent, false);
        return new ViewHolder(view);
    }

    @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A position below the loaded count is a photo; a position equal to photos.size() can only
        // be the extra loading row.
        if (position != photos.size()) {
            String photoUrl = photos.get(position).url + "?" + cookies;
            Picasso.get().load(photoUrl).into(holder.imageView, new Callback() {
                @Override
                public void onSuccess() {
                    // The progress bar is hidden only once the image arrives; on error it stays
                    // visible.
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {}
            });

        } else {
            // Clears any photo left in a recycled row, so the loading row shows only the spinner.
            holder.imageView.setImageDrawable(null);
            holder.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override public int getItemCount() {
        // For example, 20 loaded photos in an album of 35 give 21 rows, the last being the loading
        // row; with a null listener the count is just the list size.
        int count = photos.size();
        // One extra loading row while the album still has photos that are not loaded yet
        if (listener != null) { if (photos.size() < listener.getAlbumPhotoCount()) { count++; } }
        return count;
    }

    public void refresh(ArrayList<PhotoGalleryAlbumPhoto> photoData, String cookies) {
        this.photos = photoData;
        this.cookies = cookies;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TouchImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.photo_album_gallery_item_image_progress);
            imageView = itemView.findViewById(R.id.photo_album_gallery_item_image);

            // Returning true from this listener consumes the event before the TouchImageView
            // handles it, while returning false lets the view's own pan and zoom run.
            imageView.setOnTouchListener((view, event) -> {
                // A single finger on an image that cannot scroll both ways is consumed here
                if ((event.getPointerCount() < 2)) {
                    if (!imageView.canScrollHorizontally(1) || !imageView.canScrollHorizontally(-1)) {
                        return true;
                    }
                }

                // For the remaining events, DOWN and MOVE stop the parent from intercepting and
                // pass the event to the image; UP lets the parent intercept again and consumes the
                // event.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        imageView.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;

                    case MotionEvent.ACTION_UP:
                        imageView.getParent().requestDisallowInterceptTouchEvent(false);
                        break;

                    default:
                        break;
                }
                return true;
            });

            imageView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                    if (listener != null) {
                        // Checking against photos.size() keeps taps on the loading row from
                        // reaching the listener.
                        if (getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() < photos.size()) { listener.onPhotoClicked(photos.get(getAdapterPosition())); }
                    }
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent motionEvent) {
                    if (listener != null) {
                        // Passes the adapter position along with the photo to likePhoto, under the
                        // same bounds check as a single tap.
                        if (getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() < photos.size()) { listener.likePhoto(photos.get(getAdapterPosition()), getAdapterPosition()); }
                    }
                    return false; }

                @Override
                public boolean onDoubleTapEvent(MotionEvent motionEvent) { return false; }
            });

            // A double-tap zoom target of 1.0 means a double tap does not enlarge the image,
            // leaving that gesture to the like callback.
            imageView.setDoubleTapScale(1.0F);
        }
    }
}
