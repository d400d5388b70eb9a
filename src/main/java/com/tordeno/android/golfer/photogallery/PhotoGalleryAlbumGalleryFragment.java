/*
 * Shows an album's photos full screen in a horizontally swiping ViewPager2 that reads the photo
 * list held by the activity-scoped view model. Selecting a page updates the description and like
 * toggle. Selecting the position just past the loaded photos, while the album has more, asks the
 * view model for the next batch, and the LiveData observer refreshes the adapter. Likes from the
 * toggle and from the adapter callback both go through updateLikePhotos, which changes the photo
 * and informs the view model. In a favorites album, unliked photos are collected and handed over
 * on detach. Share downloads the current image with Picasso and opens a chooser.
 */
package com.tordeno.android.golfer.photogallery;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.photogallery.adapters.PhotoGalleryAlbumGalleryAdapter;
import com.tordeno.android.golfer.photogallery.models.PhotoGalleryAlbumPhoto;
import com.tordeno.android.golfer.photogallery.viewmodel.PhotoGalleryAlbumViewModel;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.CustomTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoGalleryAlbumGalleryFragment extends Fragment implements PhotoGalleryAlbumGalleryAdapter.PhotoGalleryAlbumGalleryAdapterListener {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String STARTING_INDEX_KEY = "starting_index";
    private static final String TOTAL_PHOTO_COUNT_KEY = "photo_count";

    private int startingIndex;
    private int totalPhotoCount;

    /**
     * Visibility of the top container and description, flipped on each photo tap through
     * toggleDetails.
     */
    private boolean showDetails = true;
    private ConstraintLayout topDetailsContainer;
    private CustomTextView descriptionTextView;
    private ImageView likeIcon;
    private ToggleButton likeToggleButton;
    private ViewPager2 viewPager2;
    private Vibrator vibrator;
    /**
     * Kept in a field because Picasso holds targets only weakly, so an unreferenced Target could
     * be collected before the bitmap arrives.
     */
    private Target shareTarget;

    private PhotoGalleryAlbumGalleryAdapter adapter;

    private PhotoGalleryAlbumViewModel viewModel;
    /**
     * The view model's list as it was in onCreate; its indices match pager positions and it is
     * mutated in place when likes change.
     */
    private ArrayList<PhotoGalleryAlbumPhoto> photos;
    private String cookies;

    private PhotoGalleryAlbumGalleryFragmentListener listener;

    /**
     * Photo id mapped to pager position for photos unliked while viewing a favorites album;
     * re-liking removes the entry. Created lazily, so it is still null at detach if nothing was
     * toggled.
     */
    private HashMap<Integer, Integer> unlikedMap;


    public PhotoGalleryAlbumGalleryFragment() {
        // Required empty public constructor
    }

    public interface PhotoGalleryAlbumGalleryFragmentListener {
        void showProgressDialog(String message);

        void dismissProgressDialog();

        boolean isFavoriteAlbum();
    }

    /**
     * Values go into the arguments bundle, so they survive the fragment being recreated.
     */
    public static PhotoGalleryAlbumGalleryFragment newInstance(int startingIndex, int totalPhotoCount) {
        PhotoGalleryAlbumGalleryFragment fragment = new PhotoGalleryAlbumGalleryFragment();
        Bundle args = new Bundle();
        args.putInt(STARTING_INDEX_KEY, startingIndex);
        args.putInt(TOTAL_PHOTO_COUNT_KEY, totalPhotoCount);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both values stay 0, so the pager opens at the first photo and no
        // further pages are requested.
        if (getArguments() != null) {
            startingIndex = getArguments().getInt(STARTING_INDEX_KEY, 0);
            totalPhotoCount = getArguments().getInt(TOTAL_PHOTO_COUNT_KEY, 0);
        }
        // Scoped to the activity, so the photo list and cookies are shared with anything else that
        // requests this view model from the same activity.
        viewModel = new ViewModelProvider(requireActivity()).get(PhotoGalleryAlbumViewModel.class);
        photos = viewModel.getPhotos().getValue();
        cookies = viewModel.getCookies();
        adapter = new PhotoGalleryAlbumGalleryAdapter(photos, cookies, this);
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_photo_gallery_album_gallery, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Free rotation applies only while this view exists; onDestroyView puts the activity back
        // to portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        likeIcon = view.findViewById(R.id.photo_gallery_album_like_icon);
        topDetailsContainer = view.findViewById(R.id.photo_gallery_album_gallery_top_container);
        ImageView closeImage = view.findViewById(R.id.photo_gallery_album_gallery_x_image_button);
        closeImage.setColorFilter(ApplicationPS.getInstance().getMenuSectionFontColor());
        closeImage.setOnClickListener(v -> {
            getActivity().onBackPressed();
        });
        likeToggleButton = view.findViewById(R.id.photo_gallery_album_gallery_favorite_toggle);
        // Unchecked uses the menu font color and checked uses errorred, matching the colors
        // likePhoto gives the overlay icon.
        likeToggleButton.setBackgroundTintList(
                new ColorStateList(
                        new int[][]{
                                new int[]{-android.R.attr.state_checked},
                                new int[]{android.R.attr.state_checked}
                        },
                        new int[]{
                                ApplicationPS.getInstance().getMenuSectionFontColor(),
                                ContextCompat.getColor(getContext(), R.color.errorred)
                        }
                ));
        // The click only vibrates; the like change itself comes from the checked-change listener,
        // which also runs when setChecked is called from code and changes the state.
        likeToggleButton.setOnClickListener(v -> likeVibrate());
        likeToggleButton.setOnCheckedChangeListener((toggleButton, isLiked) -> {
            updateLikePhotos(isLiked, viewPager2.getCurrentItem());
        });
        descriptionTextView = view.findViewById(R.id.photo_gallery_album_gallery_photo_description);
        viewPager2 = view.findViewById(R.id.photo_gallery_album_gallery_recycler_view);
        viewPager2.setAdapter(adapter);
        viewPager2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // false jumps straight to the starting photo without a scroll animation.
        viewPager2.setCurrentItem(startingIndex, false);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Loading is requested when the selected position equals the loaded count while
                // fewer than the total are loaded. For example, with 20 of 50 loaded, swiping to
                // position 20 calls loadPhotos, and the observer fills in details once the list
                // grows.
                if(photos.size() < totalPhotoCount && position == photos.size()) {
                    viewModel.loadPhotos();
                }
                else if(photos != null && photos.size() > position) {
                    descriptionTextView.setText(photos.get(position).description);
                    likeToggleButton.setChecked(photos.get(position).likedByGolfer);
                }
            }
        });
        ImageView shareImage = view.findViewById(R.id.photo_gallery_album_gallery_share);
        shareImage.setColorFilter(ApplicationPS.getInstance().getMenuSectionFontColor());
        // Disabled until Picasso reports success or failure, so repeated taps cannot start
        // overlapping downloads.
        shareImage.setOnClickListener(v -> {
            if(listener != null) listener.showProgressDialog("Loading...");
            shareImage.setClickable(false);
            // The cookie string is appended as the URL's query part so the image request carries
            // it.
            Picasso.get().load(viewModel.getPhotoFromIndex(viewPager2.getCurrentItem()).url + "?" + viewModel.getCookies()).into(shareTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("image/*");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, Common.getLocalBitmapUri(getContext(), bitmap));
                    if(listener != null) listener.dismissProgressDialog();
                    startActivity(Intent.createChooser(sharingIntent, "Share Image"));
                    shareImage.setClickable(true);
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    if(listener != null) listener.dismissProgressDialog();
                    shareImage.setClickable(true);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });

        });
        // Details are read from the field list at the current pager position, not from the
        // lambda's parameter.
        viewModel.getPhotos().observe(getViewLifecycleOwner(), photos -> {
            adapter.refresh(photos, cookies);
            PhotoGalleryAlbumPhoto photo = this.photos.get(viewPager2.getCurrentItem());
            descriptionTextView.setText(photo.description);
            likeToggleButton.setChecked(photo.likedByGolfer);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The listener is set only when the host activity implements the interface; otherwise it
        // stays null and every use is guarded.
        if (context instanceof PhotoGalleryAlbumGalleryFragmentListener) {
            listener = (PhotoGalleryAlbumGalleryFragmentListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The unliked map is handed over before the listener is cleared, because isFavoriteAlbum
        // is asked through the listener.
        if(listener != null && listener.isFavoriteAlbum()) {
            viewModel.updateFavoriteAlbumPhotos(unlikedMap);
        }
        listener = null;
    }

    private void toggleDetails() {
        showDetails = !showDetails;
        // INVISIBLE keeps the views' layout space, so the photo does not shift when details are
        // hidden.
        int detailVis = showDetails ? View.VISIBLE : View.INVISIBLE;
        topDetailsContainer.setVisibility(detailVis);
        descriptionTextView.setVisibility(detailVis);
    }

    private void likeVibrate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A 3 ms pulse; before API 26 the plain duration overload is used.
            vibrator.vibrate(VibrationEffect.createOneShot(3, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(3);
        }
    }

    /**
     * Sets the like on the shared photo object first, so the list and adapter see it, then
     * forwards the change to the view model.
     */
    private void updateLikePhotos(boolean isLiked, int position) {
        PhotoGalleryAlbumPhoto photo = this.photos.get(position);
        photo.likedByGolfer = isLiked;
        if(listener != null && listener.isFavoriteAlbum()) {
            if(unlikedMap == null) unlikedMap = new HashMap<>();
            // Example: unliking photo id 7 at position 3 stores {7=3}; liking it again removes the
            // key.
            if(photo.likedByGolfer) {
                unlikedMap.remove(photo.id);
            }
            else {
                unlikedMap.put(photo.id, position);
            }
        }
        viewModel.updatePhotoLike(isLiked, photo.id);
    }

    @Override
    public void onPhotoClicked(PhotoGalleryAlbumPhoto photo) {
        toggleDetails();
    }

    @Override
    public int getAlbumPhotoCount() {
        // The album total from the arguments, not the number of photos loaded so far.
        return totalPhotoCount;
    }

    @Override
    public void likePhoto(PhotoGalleryAlbumPhoto photo, int position) {
        likeVibrate();
        boolean likePhoto = !photo.likedByGolfer;
        updateLikePhotos(likePhoto, position);
        likeToggleButton.setChecked(likePhoto);
        // photo.likedByGolfer was already updated by updateLikePhotos, so it holds the new state
        // here.
        int likeColor = photo.likedByGolfer ? ContextCompat.getColor(getContext(), R.color.errorred) : ApplicationPS.getInstance().getMenuSectionFontColor();
        likeIcon.setColorFilter(likeColor);
        likeIcon.setImageResource(photo.likedByGolfer ? R.drawable.outline_favorite_24 : R.drawable.outline_favorite_border_24);
        likeIcon.setVisibility(View.VISIBLE);
        // The overlay icon is hidden again after 500 ms.
        new Handler().postDelayed(() -> likeIcon.setVisibility(View.GONE), 500);
        viewModel.updatePhotoLike(photo.likedByGolfer, photo.id);
    }

}
