/*
 * Shows one album's photos in a two-column staggered grid backed by PhotoGalleryAlbumViewModel,
 * which holds the photo list, cookies, loading state and an optional linked-feature action as
 * LiveData. onCreate reads the album id, name and photo count from the Intent and builds the view
 * model for that id. setupUI then subscribes to the LiveData, and the first load starts. Scrolling
 * to the bottom requests another page. The paging field decides whether a load shows the blocking
 * progress dialog or the small inline bar. Tapping a photo pushes PhotoGalleryAlbumGalleryFragment
 * onto the back stack, and while it is shown the scroll and loading observers do nothing.
 */
package com.tordeno.android.golfer.photogallery;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.photogallery.adapters.PhotoGalleryAlbumPhotosAdapter;
import com.tordeno.android.golfer.photogallery.models.PhotoGalleryAlbumPhoto;
import com.tordeno.android.golfer.photogallery.viewmodel.PhotoGalleryAlbumViewModel;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.widget.PSButton;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.SpacingItemDecoration;
import com.tordeno.android.widget.ToolbarView;

import java.util.ArrayList;

public class PhotoGalleryAlbumActivity extends ProgressDialogActivity implements ToolbarView.ToolbarViewListener,
        PhotoGalleryAlbumPhotosAdapter.PhotoGalleryAlbumPhotosListener,
        PhotoGalleryAlbumGalleryFragment.PhotoGalleryAlbumGalleryFragmentListener
{

    /**
     * Intent extra keys, filled in by PhotoGalleryActivity.onAlbumClicked.
     */
    public final static String ALBUM_ID_KEY              = "album_id";
    public final static String ALBUM_NAME_KEY            = "album_name";
    public final static String ALBUM_PHOTO_COUNT_KEY     = "album_photo_count";

    private int                         albumId;
    private String                      albumName;
    private int                         albumPhotoTotalCount;
    private boolean                     isFavoriteAlbum;
    /**
     * Becomes true the first time the list reports it cannot scroll further down. Only after that
     * can a later bottom hit request another page.
     */
    private boolean                     loaded;
    /**
     * Records whether the load in progress is a follow-up page (true) or the first load (false),
     * so the loading observer can pick the matching indicator.
     */
    private boolean                     paging;
    private ProgressBar                 progressBar;
    private PSButton                    linkedFeatureButton;
    private PhotoGalleryAlbumViewModel  viewModel;
    private PhotoGalleryAlbumPhotosAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery_album_photos);

        this.albumId         = getIntent().getIntExtra(ALBUM_ID_KEY, 0);
        this.albumName       = getIntent().getStringExtra(ALBUM_NAME_KEY);
        this.albumPhotoTotalCount = getIntent().getIntExtra(ALBUM_PHOTO_COUNT_KEY, 0);
        // An album id of 0, which is also the default when the extra is missing, marks the
        // liked-photos album. This changes the empty-album wording and is reported to the viewer
        // fragment.
        this.isFavoriteAlbum = this.albumId == 0;
        this.adapter = new PhotoGalleryAlbumPhotosAdapter(new ArrayList<>(), this);
        // The factory receives the album id, and the provider scopes the view model to this
        // activity, so any fragment asking the same provider gets this same instance.
        this.viewModel = new ViewModelProvider(this,
                PhotoGalleryAlbumViewModel.getFactory(this.getApplication(), this.albumId)).get(PhotoGalleryAlbumViewModel.class);
        this.setupUI();

        // The first load passes paging as false, so the full progress dialog is shown rather than
        // the inline bar.
        this.loadPhotos(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // region Private Functions

    private void setupUI() {
        // toolbar
        ToolbarView toolbarView = findViewById(R.id.photo_album_toolbar);
        toolbarView.setToolbarViewListener(this);
        toolbarView.setToolbarTitle(Common.isStringValid(this.albumName) ? this.albumName : "");

        RecyclerView recyclerView = findViewById(R.id.photo_album_recycler_view);

        // staggered layout
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // This gap strategy lets the staggered grid move items between columns to close gaps left
        // by photos of different heights.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(this.adapter);
        // With no item animator, refreshes do not animate cells, which in a staggered grid could
        // otherwise show flicker while items shift between columns.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new SpacingItemDecoration(0, 6, 6, 0, 2));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Paging is skipped while the full-screen viewer fragment is on the back stack,
                // since the grid is covered then.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Span assignments are recomputed on each scroll so cells whose sizes changed
                    // are laid out again.
                    staggeredGridLayoutManager.invalidateSpanAssignments();

                    // canScrollVertically(1) is false when the bottom is reached. On the first
                    // such event loaded is still false, so nothing loads and the flag is only set.
                    // A later bottom hit loads the next page, provided no load is already running.
                    if (!recyclerView.canScrollVertically(1)) {
                        if (loaded  && !(boolean) viewModel.isLoading().getValue()) {
                            loadPhotos(true);
                        }

                        loaded = true;
                    }
                }
            }
        });

        this.progressBar = findViewById(R.id.photo_album_progress);
        this.linkedFeatureButton = findViewById(R.id.photo_album_linked_feature_button);


        // Each new photo list is given to the adapter along with the view model's current cookies.
        viewModel.getPhotos().observe(this, (photos) -> adapter.refresh(photos, viewModel.getCookies()));

        viewModel.isLoading().observe(this, (isLoading) -> {
            // While the viewer fragment is on the back stack, loading changes are ignored here,
            // and the fragment can drive the dialog itself through showProgressDialog and
            // dismissProgressDialog.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                if (isLoading) {
                    // A first load blocks with the progress dialog, while a page load only shows
                    // the inline bar so the photos already loaded stay usable.
                    if (!paging) {
                        this.startProgress("Loading photos...");
                    } else {
                        this.progressBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Both indicators are cleared because either one may have been shown for this
                    // load.
                    this.endProgress();
                    this.progressBar.setVisibility(View.GONE);

                    // Once loading ends with zero photos, an alert is shown. Its wording depends
                    // on whether this is the liked-photos album, and its two buttons either open
                    // the album list or close this screen.
                    if (viewModel.getPhotos().getValue().size() == 0) {
                        String message;
                        String title;

                        if (isFavoriteAlbum) {
                            title = "No Liked Photos Found";
                            message = "You have not liked any photos yet. Come back here once you have to see them!";
                        } else {
                            title = "Empty Album";
                            message = "No photos have been uploaded to this album yet. Please check back later.";
                        }

                        PhotoGalleryAlbumActivity self = this;
                        Common.showAlertDialog(self, title, message, "View Albums", "Go Back", () -> {
                            // The launcher is built with the photogallery action and a Photo
                            // Albums title, and it opens the album list.
                            LauncherFactory.CreateLauncher(self, null, true, "Photo Albums", "", "photogallery", null).run();
                        }, () -> {
                            self.finish();
                        }, null);
                    }
                }
            }
        });

        // The linked-feature button is shown only while the view model holds an action. Its label
        // and click handler are replaced with each new action.
        this.viewModel.getLinkedFeatureAction().observe(this, (action) -> {
            if (action != null) {
                this.linkedFeatureButton.setVisibility(View.VISIBLE);
                this.linkedFeatureButton.setText(action.getTitle());
                this.linkedFeatureButton.setOnClickListener(v -> {
                    this.onLinkedFeatureButtonClicked(action);
                });
            } else {
                this.linkedFeatureButton.setVisibility(View.GONE);
            }
        });
    }

    private void loadPhotos(boolean paging) {
        // The flag is stored before the load starts, so it is already set when the isLoading
        // observer fires.
        this.paging = paging;
        this.viewModel.loadPhotos();

    }

    // endregion

    // region ToolbarViewListener

    @Override
    public void leftOptionClicked() {
        super.onBackPressed();
    }

    @Override
    public void rightOptionClicked() {
        // nothing
    }

    // endregion

    // region PhotoGalleryAlbumPhotosListener

    @Override
    public void onPhotoClicked(PhotoGalleryAlbumPhoto photo, String tag, int position) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The tapped position and the album's total count from the Intent let the viewer open at
        // that photo, and the adapter's tag argument is not used.
        PhotoGalleryAlbumGalleryFragment photoViewerFragment =
                PhotoGalleryAlbumGalleryFragment.newInstance(position, this.albumPhotoTotalCount);
        fragmentTransaction.setCustomAnimations(R.animator.fragment_fade_enter,
                R.animator.fragment_fade_exit,
                R.animator.fragment_fade_enter,
                R.animator.fragment_fade_exit);
        fragmentTransaction.replace(R.id.photo_album_photos_fragment_container, photoViewerFragment);
        // Adding to the back stack lets Back close the viewer, and the back-stack count checked by
        // the scroll and loading listeners rises above zero while it is open.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    // endregion

    // region PhotoGalleryAlbumGalleryFragmentListener

    @Override
    public void showProgressDialog(String msg) {
        this.startProgress(msg);
    }

    @Override
    public void dismissProgressDialog() {
        this.endProgress();
    }

    @Override
    public boolean isFavoriteAlbum() {
        return this.isFavoriteAlbum;
    }

    // endregion

    private void onLinkedFeatureButtonClicked(ExecutableAction action) {
        if (action == null) return;

        // The action's argument list is turned into a String array for the launcher, and the false
        // flag differs from the one used by the empty-album dialog's launcher.
        LauncherFactory.CreateLauncher(this,
                        null,
                        false,
                        action.getTitle(),
                        action.getSubtitle(),
                        action.getAction(),
                        action.getArgs().toArray(new String[0]))
                .run();
    }


}
