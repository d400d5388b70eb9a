/*
 * Shows a two-column grid of photo albums fetched over Retrofit and opens the album screen when a
 * cell is tapped. onCreate reads the title and tag filter from the launching Intent, builds an
 * empty adapter, wires the views, then starts the first load. Every load, whether from onCreate or
 * a pull-to-refresh, goes through loadPhotoAlbums. That method turns the loading indicators on,
 * and its callback turns them off, then either hands the albums and cookies to the adapter or
 * shows the empty message.
 */
package com.tordeno.android.golfer.photogallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.photogallery.adapters.PhotoGalleryAdapter;
import com.tordeno.android.golfer.photogallery.models.PhotoAlbum;
import com.tordeno.android.golfer.photogallery.models.PhotoGalleryResponse;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.SpacingItemDecoration;
import com.tordeno.android.widget.ToolbarView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotoGalleryActivity extends ProgressDialogActivity implements PhotoGalleryAdapter.PhotoGalleryListener,
        ToolbarView.ToolbarViewListener, SwipeRefreshLayout.OnRefreshListener
{

    /**
     * Intent extra keys a caller sets to choose the toolbar title and an optional tag filter for
     * the album request.
     */
    public static final String TITLE_KEY     = "title";
    public static final String TAGS_KEY      = "tags";

    /**
     * Number of grid columns, shared by the layout manager and the spacing decoration so their
     * column counts match.
     */
    private static final int GRID_SPAN   = 2;

    private CustomTextView              emptyTextView;
    private String                      title;
    private String                      tags;
    private SwipeRefreshLayout          swipeRefreshLayout;
    private PhotoGalleryAdapter         adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);

        this.title   = getIntent().getStringExtra(TITLE_KEY);
        this.tags    = getIntent().getStringExtra(TAGS_KEY);
        // The adapter starts with no albums and an empty cookie string, so the grid is blank until
        // the first response calls refresh.
        this.adapter = new PhotoGalleryAdapter(new ArrayList<PhotoAlbum>(), "", this);

        // setupUI must run first because loadPhotoAlbums and its callback use swipeRefreshLayout
        // and emptyTextView, which are only assigned there.
        this.setupUI();
        this.loadPhotoAlbums();
    }

    // region Private Functions

    private void setupUI() {
        ToolbarView toolbarView = findViewById(R.id.photo_gallery_toolbar);
        toolbarView.setToolbarViewListener(this);
        toolbarView.setToolbarTitle(this.title);

        this.swipeRefreshLayout = findViewById(R.id.photo_gallery_swipe_refresh);
        this.swipeRefreshLayout.setColorSchemeColors(ApplicationPS.sharedInstance.getMenuSectionColor());
        this.swipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = findViewById(R.id.photo_gallery_album_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, GRID_SPAN));
        recyclerView.setAdapter(this.adapter);
        // The same GRID_SPAN is passed here so the decoration spaces cells for two columns.
        recyclerView.addItemDecoration(new SpacingItemDecoration(0, 30, 30, 0, GRID_SPAN));

        this.emptyTextView = findViewById(R.id.photo_gallery_empty_text);
        // The empty message stays hidden until a response arrives with no albums or the request
        // fails.
        this.emptyTextView.setVisibility(View.GONE);
    }

    private void loadPhotoAlbums() {
        this.showLoadingIndicators(true);

        Call<PhotoGalleryResponse> albumRequest = Common.getRetrofit(this)
                .create(PhotoGalleryService.class)
                .getPhotoAlbums(Common.getClientID(this), Common.isStringValid(tags) ? tags : null, true);
        albumRequest.enqueue(new Callback<PhotoGalleryResponse>() {
            @Override
            public void onResponse(Call<PhotoGalleryResponse> call, Response<PhotoGalleryResponse> response) {
                showLoadingIndicators(false);
                // A missing body, a null album list and an empty list all lead to the same result,
                // the empty message, and the adapter keeps whatever it showed before.
                if(response.body() != null &&
                        response.body().albums != null &&
                        response.body().albums.size() > 0) {
                    emptyTextView.setVisibility(View.GONE);
                    // The cookies from the same response go to the adapter along with the albums.
                    adapter.refresh(response.body().albums, response.body().cookies);
                } else {
                    emptyTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<PhotoGalleryResponse> call, Throwable t) {
                showLoadingIndicators(false);
                emptyTextView.setVisibility(View.VISIBLE);
                Toast.makeText(PhotoGalleryActivity.this,
                        "Sorry, albums could not be loaded at this time", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keeps the two indicators from overlapping. A pull-to-refresh already shows the swipe
     * spinner, so the progress dialog opens only for loads that did not start with a swipe, such
     * as the first one from onCreate.
     */
    private void showLoadingIndicators(boolean show) {
        // Tell the progress indicators they should start/stop
        // loading based on the passed in show parameter.

        if(show) {
            if (!this.swipeRefreshLayout.isRefreshing()) {
                this.startProgress("Loading albums");
            }
        } else {
            // Both indicators are cleared on finish because either one may be showing.
            this.endProgress();
            this.swipeRefreshLayout.setRefreshing(false);
        }

    }

    // endregion

    // region PhotoGalleryListener

    @Override
    public void onAlbumClicked(PhotoAlbum album) {
        Intent photoGalleryAlbumIntent = new Intent(PhotoGalleryActivity.this, PhotoGalleryAlbumActivity.class);
        photoGalleryAlbumIntent.putExtra(PhotoGalleryAlbumActivity.ALBUM_ID_KEY, album.id);
        photoGalleryAlbumIntent.putExtra(PhotoGalleryAlbumActivity.ALBUM_NAME_KEY, album.name);
        photoGalleryAlbumIntent.putExtra(PhotoGalleryAlbumActivity.ALBUM_PHOTO_COUNT_KEY, album.photoCount);
        startActivity(photoGalleryAlbumIntent);
    }

    // endregion

    // region ToolbarViewListener

    @Override
    public void leftOptionClicked() {
        // The toolbar's left option acts as the system back action.
        super.onBackPressed();
    }

    @Override
    public void rightOptionClicked() {
        // nothing
    }

    // endregion

    // region SwipeRefreshLayout.OnRefreshListener

    @Override
    public void onRefresh() {
        // Pull-to-refresh runs the whole request again, and the refresh spinner already showing
        // means no progress dialog is added.
        this.loadPhotoAlbums();
    }

    // endregion

}
