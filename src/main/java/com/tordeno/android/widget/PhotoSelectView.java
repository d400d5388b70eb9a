/*
 * Lets the user collect photos as files, shown in a three-column grid with a remove control on
 * each. The select and take buttons only ask the listener to obtain photos; the host hands files
 * back through addPhoto, addPhotos or addPhotoFromUrl. Every change refreshes the adapter with the
 * same list and shows or hides the buttons against the photo limit. The adapter reports taps and
 * removals by position, and this view maps them to files in photoFiles.
 */
package com.tordeno.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PhotoSelectView extends LinearLayout {

    public interface PhotoSelectViewListener {

        void viewRequestedSelectPhoto(PhotoSelectView photoSelectView);
        void viewRequestedTakePhoto(PhotoSelectView photoSelectView);

        void photoSelected(PhotoSelectView photoSelectView, File photoFile);
        void photoRemoved(PhotoSelectView photoSelectView);

    }

    private PhotoSelectViewListener listener;
    private PSButton selectPhotosButton;
    private Button takePhotoButton;

    private PhotoSelectViewAdapter photoSelectViewAdapter;

    /**
     * The adapter receives this same list object on refresh, so both read one list.
     */
    private ArrayList<File> photoFiles = new ArrayList<>();

    /**
     * From the layout constructor this stays 0, which updateButtonVisibilities treats as a limit
     * of one photo.
     */
    private int maxPhotos;
    private int minPhotos;
    private Target photoUrlTarget;

    public PhotoSelectView(Context context, int maxPhotos, int minPhotos) {
        super(context);
        this.maxPhotos = maxPhotos;
        this.minPhotos = minPhotos;
        initView();
    }

    public PhotoSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_photo_select, this);
        selectPhotosButton = findViewById(R.id.selectPhotosButton);
        // Must run after maxPhotos is set, as the first constructor does. A value of 1 or less
        // gives "Select Photo", and 2 or more gives "Select Photos".
        selectPhotosButton.setText(String.format("Select Photo%s", (maxPhotos > 1) ? "s" : ""));
        selectPhotosButton.setOnClickListener(v -> {
            if (listener != null) listener.viewRequestedSelectPhoto(PhotoSelectView.this); });
        takePhotoButton = findViewById(R.id.takePhotoButton);
        takePhotoButton.setOnClickListener(v -> {
            if (listener != null) listener.viewRequestedTakePhoto(PhotoSelectView.this);
        });

        // The adapter starts with its own empty list and shares photoFiles only after the first
        // refresh.
        photoSelectViewAdapter = new PhotoSelectViewAdapter(getContext(),
                new ArrayList<>(),
                new PhotoSelectViewAdapter.PhotoSelectViewAdapterListener() {

                    @Override
                    public void imageSelected(int index) {
                        // The index comes from getAdapterPosition, which can be NO_POSITION (-1)
                        // during a layout change, so that case is ignored.
                        if (index == RecyclerView.NO_POSITION) return;
                        // The index maps straight to photoFiles because the adapter shows that
                        // list in order.
                        if (listener != null) listener.photoSelected(PhotoSelectView.this, photoFiles.get(index));
                    }

                    @Override
                    public void removeImage(int index) {
                        if (index == RecyclerView.NO_POSITION) return;
                        // Removing shifts later photos down one index. The refresh then rebinds
                        // the whole grid so positions match again.
                        photoFiles.remove(index);
                        photoSelectViewAdapter.refresh(photoFiles);
                        updateButtonVisibilities();
                    }

                });

        RecyclerView recyclerView = findViewById(R.id.takePhotosRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(photoSelectViewAdapter);
    }

    private void updateButtonVisibilities() {
        // Set buttons visibilities
        if ((maxPhotos > 0 && photoFiles.size() == maxPhotos) || (maxPhotos == 0 && photoFiles.size() == 1)) {
            takePhotoButton.setVisibility(View.GONE);
            selectPhotosButton.setVisibility(View.GONE);
        } else {
            takePhotoButton.setVisibility(View.VISIBLE);
            selectPhotosButton.setVisibility(View.VISIBLE);
        }
    }

    public void addPhotoFromUrl(String photoUrl) {
        // Picasso keeps only a weak reference to a Target, so the target is held in a field
        // until the load finishes.
        Picasso.get().load(photoUrl).into(photoUrlTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Picasso delivers this callback on the main thread, so addPhoto can update views
                // from here.
                try {
                    // The bitmap is written as JPEG at quality 90 to a new file from
                    // Common.createImageFile, and the file is added only after it is fully
                    // written. An IOException just prints and adds nothing.
                    File photoFileTmp = Common.createImageFile(getContext());
                    FileOutputStream fos = new FileOutputStream(photoFileTmp);

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);

                    fos.close();

                    addPhoto(photoFileTmp);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // Load failures are only printed. No photo is added and the listener is not
                // called.
                e.printStackTrace();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });

    }

    public void addPhoto(File photoFile) {
        if (photoFiles == null) photoFiles = new ArrayList<>();
        photoFiles.add(photoFile);

        photoSelectViewAdapter.refresh(photoFiles);

        updateButtonVisibilities();
    }

    public void addPhotos(ArrayList<File> newPhotoFiles) {
        if (photoFiles == null) photoFiles = new ArrayList<>();
        // Files are appended in order after the existing ones, and the grid shows them in that
        // order.
        photoFiles.addAll(newPhotoFiles);

        photoSelectViewAdapter.refresh(photoFiles);

        updateButtonVisibilities();
    }

    public ArrayList<File> getPhotoFiles() {
        // Returns the live list, so caller changes show in the grid on its next refresh.
        return photoFiles;
    }

    public void setListener(PhotoSelectViewListener listener) {
        this.listener = listener;
    }

    /**
     * Binds a list of files to grid items, loading each file into its thumbnail, and passes clicks
     * back through its listener as positions.
     */
    public static class PhotoSelectViewAdapter extends RecyclerView.Adapter<PhotoSelectViewAdapter.ViewHolder> {

        private final Context context;

        private final PhotoSelectViewAdapterListener listener;

        private ArrayList<File> photoFiles;

        public interface PhotoSelectViewAdapterListener {
            void imageSelected(int index);
            void removeImage(int index);
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {

            ImageView photoImageView;
            ImageView removeImageView;

            public ViewHolder(View itemView, final PhotoSelectViewAdapterListener listener) {
                super(itemView);

                photoImageView = itemView.findViewById(R.id.view_photo_item_iv);
                photoImageView.setOnClickListener(v -> {
                    // getAdapterPosition reflects the holder's current place in the data, so a
                    // click after a removal reports the updated index.
                    if (listener != null) listener.imageSelected(getAdapterPosition());
                });

                removeImageView = itemView.findViewById(R.id.view_photo_item_remove_iv);
                removeImageView.setOnClickListener(v -> {
                    if (listener != null) listener.removeImage(getAdapterPosition());
                });

            }

        }

        public PhotoSelectViewAdapter(Context context, ArrayList<File> clientPhotos, PhotoSelectViewAdapterListener listener) {
            this.context = context;
            this.photoFiles = clientPhotos;
            this.listener = listener;
        }

        @Override
        public PhotoSelectViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            return new PhotoSelectViewAdapter.ViewHolder(inflater.inflate(R.layout.view_photo_select_item, parent, false), listener);
        }

        @Override
        public void onBindViewHolder(PhotoSelectViewAdapter.ViewHolder holder, int position) {
            // Each thumbnail is decoded at 500x500 and center-cropped instead of at full size.
            Picasso.get()
                    .load(photoFiles.get(position))
                    .resize(500, 500)
                    .centerCrop()
                    .into(holder.photoImageView);
        }

        @Override
        public int getItemCount() {
            return photoFiles.size();
        }

        public void refresh(ArrayList<File> clientPhotos) {
            this.photoFiles = clientPhotos;
            // Rebinds every item, which keeps positions correct after removals without per-item
            // notifications.
            notifyDataSetChanged();
        }

    }


}
