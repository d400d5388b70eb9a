/*
 * Shows a list of photo albums as cards, each with up to four highlight thumbnails that Picasso
 * loads from the album's highlight URLs, with the cookie string appended as a query. The caller
 * supplies the albums, the cookie string and a click listener, and refresh swaps in a new list and
 * cookie string and redraws all rows. onBindViewHolder first hands the album to the holder's bind,
 * which sets data-binding variables and the card's click handler. It then picks which highlight
 * slots to show from the highlight count. A click reports the album at the holder's current
 * adapter position, read from the adapter's current list.
 */
package com.tordeno.android.golfer.photogallery.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.databinding.PhotoAlbumItemBinding;
import com.tordeno.android.golfer.photogallery.models.PhotoAlbum;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PhotoGalleryAdapter extends RecyclerView.Adapter<PhotoGalleryAdapter.PhotoGalleryViewHolder> {

    private ArrayList<PhotoAlbum> photoAlbums;
    /**
     * Joined after "?" onto every highlight URL, so it travels as the URL's query string; replaced
     * by refresh.
     */
    private String cookies;
    private final PhotoGalleryListener listener;
    /**
     * A single Picasso instance, taken from Picasso.get() when the adapter is built, serves every
     * thumbnail load.
     */
    private Picasso picasso = Picasso.get();

    /**
     * The list is stored by reference, so later changes to it appear only after a notify call such
     * as refresh.
     */
    public PhotoGalleryAdapter(ArrayList<PhotoAlbum> albums, String cookies, PhotoGalleryListener listener) { this.photoAlbums = albums; this.cookies = cookies; this.listener = listener; }

    /**
     * Called with the album under a tapped card; when the listener is null, clicks do nothing.
     */
    public interface PhotoGalleryListener { void onAlbumClicked(PhotoAlbum album); }

    /**
     * Inflates through the generated binding without attaching to the parent, since RecyclerView
     * attaches the row itself.
     */
    @Override public PhotoGalleryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        PhotoAlbumItemBinding photoAlbumItemBinding = PhotoAlbumItemBinding.inflate(layoutInflater, parent, false);
        return new PhotoGalleryViewHolder(photoAlbumItemBinding);
    }

    /**
     * Because holders are recycled, every branch sets the visibility of all four slots and clears
     * any visible slot it does not load, so a row does not keep thumbnails from an album bound
     * earlier.
     */
    @Override public void onBindViewHolder(@NonNull PhotoGalleryViewHolder holder, int position) {
        holder.bind(photoAlbums.get(position));
        float styleRotation = 0;

        PhotoAlbum album = photoAlbums.get(position);
        // Thumbnails are rotated against the album's suggested rotation: a value of 5 gives -5,
        // while zero or a negative value leaves them at 0.
        if (album.suggestedRotation > 0) styleRotation = -album.suggestedRotation;

        if (album.highlights.size() == 1) {
            holder.binding.photoAlbumItemHighlight1.setVisibility(View.VISIBLE);
            holder.binding.photoAlbumItemHighlight2.setVisibility(View.GONE);
            holder.binding.photoAlbumItemHighlight3.setVisibility(View.GONE);
            holder.binding.photoAlbumItemHighlight4.setVisibility(View.GONE);

            // Each load is center-cropped and shrunk to at most 500 by 500 pixels; onlyScaleDown
            // keeps smaller images from being enlarged.
            picasso.load(album.highlights.get(0) + "?" + cookies).resize(500, 500).onlyScaleDown().centerCrop().rotate(styleRotation).into(holder.binding.photoAlbumItemHighlight1);
            // setImageResource(0) drops whatever image a recycled row held in the unused slots.
            holder.binding.photoAlbumItemHighlight2.setImageResource(0);
            holder.binding.photoAlbumItemHighlight3.setImageResource(0);
            holder.binding.photoAlbumItemHighlight4.setImageResource(0);

        } else if (album.highlights.size() == 2) {
            holder.binding.photoAlbumItemHighlight1.setVisibility(View.VISIBLE);
            holder.binding.photoAlbumItemHighlight2.setVisibility(View.VISIBLE);
            holder.binding.photoAlbumItemHighlight3.setVisibility(View.GONE);
            holder.binding.photoAlbumItemHighlight4.setVisibility(View.GONE);

            picasso.load(album.highlights.get(0) + "?" + cookies).resize(500, 500).onlyScaleDown().centerCrop().rotate(styleRotation).into(holder.binding.photoAlbumItemHighlight1);
            picasso.load(album.highlights.get(1) + "?" + cookies).resize(500, 500).onlyScaleDown().centerCrop().rotate(styleRotation).into(holder.binding.photoAlbumItemHighlight2);
            holder.binding.photoAlbumItemHighlight3.setImageResource(0);
            holder.binding.photoAlbumItemHighlight4.setImageResource(0);

        } else if (album.highlights.size() == 3) {
            // With three highlights slot 3 stays hidden and the third image goes into slot 4
            // instead.
            holder.binding.photoAlbumItemHighlight1.setVisibility(View.VISIBLE);
            holder.binding.photoAlbumItemHighlight2.setVisibility(View.VISIBLE);
            holder.binding.photoAlbumItemHighlight3.setVisibility(View.GONE);
            holder.binding.photoAlbumItemHighlight4.setVisibility(View.VISIBLE);

            picasso.load(album.highlights.get(0) + "?" + cookies).resize(500, 500).onlyScaleDown().centerCrop().rotate(styleRotation).into(holder.binding.photoAlbumItemHighlight1);
            picasso.load(album.highlights.get(1) + "?" + cookies).resize(500, 500).onlyScaleDown().centerCrop().rotate(styleRotation).into(holder.binding.photoAlbumItemHighlight2);
            picasso.load(album.highlights.get(2) + "?" + cookies).resize(500, 500).onlyScaleDown().centerCrop().rotate(styleRotation).into(holder.binding.photoAlbumItemHighlight4);
            holder.binding.photoAlbumItemHighlight3.setImageResource(0);

        } else if (album.highlights.isEmpty()) {
            // An album without highlights hides and clears all four slots.
            holder.binding.photoAlbumItemHighlight1.setVisibility(View.GONE);
            holder.binding.photoAlbumItemHighlight2.setVisibility(View.GONE);
            holder.binding.photoAlbumItemHighlight3.setVisibility(View.GONE);
            holder.binding.photoAlbumItemHighlight4.setVisibility(View.GONE);

            holder.binding.photoAlbumItemHighlight1.setImageResource(0);
            holder.binding.photoAlbumItemHighlight2.setImageResource(0);
            holder.binding.photoAlbumItemHighlight3.setImageResource(0);
            holder.binding.photoAlbumItemHighlight4.setImageResource(0);

        } else {
            // Four or more highlights: only the first four are shown, one per slot, and the rest
            // are ignored.
            holder.binding.photoAlbumItemHighlight1.setVisibility(View.VISIBLE);
            holder.binding.photoAlbumItemHighlight2.setVisibility(View.VISIBLE);
            holder.binding.photoAlbumItemHighlight3.setVisibility(View.VISIBLE);
            holder.binding.photoAlbumItemHighlight4.setVisibility(View.VISIBLE);

            picasso.load(album.highlights.get(0) + "?" + cookies).resize(500, 500).onlyScaleDown().centerCrop().rotate(styleRotation).into(holder.binding.photoAlbumItemHighlight1);
            picasso.load(album.highlights.get(1) + "?" + cookies).resize(500, 500).onlyScaleDown().centerCrop().rotate(styleRotation).into(holder.binding.photoAlbumItemHighlight2);
            picasso.load(album.highlights.get(2) + "?" + cookies).resize(500, 500).onlyScaleDown().centerCrop().rotate(styleRotation).into(holder.binding.photoAlbumItemHighlight3);
            picasso.load(album.highlights.get(3) + "?" + cookies).resize(500, 500).onlyScaleDown().centerCrop().rotate(styleRotation).into(holder.binding.photoAlbumItemHighlight4);
        }
    }

    @Override public int getItemCount() { return photoAlbums.size(); }

    /**
     * Replaces both the list and the cookie string and redraws every row, since no finer-grained
     * change is reported.
     */
    public void refresh(ArrayList<PhotoAlbum> photoAlbumData, String cookies) { this.photoAlbums = photoAlbumData; this.cookies = cookies; notifyDataSetChanged(); }

    /**
     * An inner, non-static class, so the click handler can reach the adapter's listener and its
     * current album list.
     */
    public class PhotoGalleryViewHolder extends RecyclerView.ViewHolder {

        private final PhotoAlbumItemBinding binding;

        public PhotoGalleryViewHolder(@NonNull PhotoAlbumItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(PhotoAlbum album) {
            binding.setAlbum(album);
            // Passes the raw suggested rotation to the layout's style variable, apart from the
            // negated value used for the Picasso loads.
            binding.setStyle(album.suggestedRotation);
            binding.photoAlbumItemCard.setOnClickListener(view -> {
                // The position is read when the click happens, not captured at bind time, so it
                // follows moved rows; NO_POSITION, as during removal, is ignored.
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) { listener.onAlbumClicked(photoAlbums.get(position)); }
            });

        }
    }
}
