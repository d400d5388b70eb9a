/*
 * Shows an album's photos as thumbnails loaded with Glide, each requested at a size derived from
 * the photo's stored width and height and scaled down when either exceeds 500. The cookie string
 * is set only by refresh, not by the constructor, and is appended to each URL as a query. A tap
 * passes the photo, the current cookie string and its position to the listener.
 */
package com.tordeno.android.golfer.photogallery.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.photogallery.models.PhotoGalleryAlbumPhoto;

import java.util.ArrayList;

public class PhotoGalleryAlbumPhotosAdapter extends RecyclerView.Adapter<PhotoGalleryAlbumPhotosAdapter.ViewHolder> {

    /**
     * Bound in pixels that decides when the requested thumbnail size is scaled down.
     */
    private final int MAX_SIZE = 500;
    private ArrayList<PhotoGalleryAlbumPhoto> photos;
    private String cookies;
    private final PhotoGalleryAlbumPhotosListener listener;

    public PhotoGalleryAlbumPhotosAdapter(ArrayList<PhotoGalleryAlbumPhoto> photos, PhotoGalleryAlbumPhotosListener listener) {
        this.photos = photos;
        this.listener = listener;
    }

    public interface PhotoGalleryAlbumPhotosListener { void onPhotoClicked(PhotoGalleryAlbumPhoto photo, String cookies, int position); }

    @Override public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_album_photo_item, parent, false);
        return new ViewHolder(view);
    }

    @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PhotoGalleryAlbumPhoto photo = photos.get(position);
        String photoUrl = photo.url + "?" + cookies;
        double width = photo.width;
        double height = photo.height;

        // The divisor is the height when it exceeds 500, otherwise the width: 800 x 1200 gives a
        // factor of 500/1200 and a size of 333 x 500, while 1000 x 400 gives 0.5 and 500 x 200.
        if (width > MAX_SIZE || height > MAX_SIZE) {
            double largest = (height > MAX_SIZE) ? height : width;
            double px_per_element = MAX_SIZE / largest;

            width = width * px_per_element;
            height = height * px_per_element;
        }

        // The computed size is truncated to int and passed to override, so Glide decodes at that
        // size; the placeholder shows until the load finishes.
        Glide.with(holder.imageView.getContext()).load(photoUrl).override((int) width, (int) height).placeholder(R.drawable.picasso_placeholder).into(holder.imageView);
    }

    @Override public int getItemCount() {
        return photos.size();
    }

    public void refresh(ArrayList<PhotoGalleryAlbumPhoto> photos, String cookies) {
        this.photos = photos;
        this.cookies = cookies;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.photo_album_photo_item_image);
            // The position is read when the click happens; clicks at NO_POSITION are dropped, and
            // the cookie string current at that moment goes with the photo.
            imageView.setOnClickListener(view -> { int position = this.getBindingAdapterPosition(); if (listener != null && position != RecyclerView.NO_POSITION) { listener.onPhotoClicked(photos.get(position), cookies, getAdapterPosition()); } });
        }
    }
}
