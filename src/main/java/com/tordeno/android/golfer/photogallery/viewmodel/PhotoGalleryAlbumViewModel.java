/*
 * Holds the photo list of one album for the screen and pages through it from the server twenty
 * photos at a time. loadPhotos appends each non-empty page to the photos LiveData, keeps the first
 * valid cookie string, publishes the linked feature action and advances the page counter, while
 * loading marks a request in flight. The album id is fixed at construction through getFactory, and
 * likes are sent without changing local state.
 */
package com.tordeno.android.golfer.photogallery.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.photogallery.models.PhotoGalleryAlbumPhoto;
import com.tordeno.android.golfer.photogallery.models.PhotoGalleryAlbumResponse;
import com.tordeno.android.util.Common;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotoGalleryAlbumViewModel extends AndroidViewModel {
    private static final int PAGE_SIZE = 20;
    private final PhotoGalleryAlbumRepository repository;
    private final MutableLiveData<ArrayList<PhotoGalleryAlbumPhoto>> photos = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<ExecutableAction> linkedFeatureAction = new MutableLiveData<>();

    private String cookies;
    /**
     * Last page loaded with photos; it starts at 0 so the first request asks for page 1, and it
     * rises only when a page returns photos, so an empty page or a failed request leaves the next
     * call asking for the same page.
     */
    private int currentPage;
    private final int albumId;

    public PhotoGalleryAlbumViewModel(@NonNull Application application, int albumId) {
        super(application);

        repository = new PhotoGalleryAlbumRepository(application);
        this.albumId = albumId;
        // Starts with an empty list so getPhotoFromIndex and updateFavoriteAlbumPhotos never read
        // a null value.
        photos.setValue(new ArrayList<>());
    }

    /**
     * Factory instantiating for the view model. This allows the view model to be initialized
     * with the application context as well as the album id from the activity's intent.
     *
     * @param application The android app being ran
     * @param albumId     The album id received from the opening activity
     * @return The factory supplying the injected albumId
     */
    public static ViewModelProvider.Factory getFactory(final Application application, int albumId) {
        return new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // The requested class is not checked; whatever class is asked for receives this
                // view model through an unchecked cast.
                return (T) new PhotoGalleryAlbumViewModel(application, albumId);
            }
        };
    }

    public LiveData<ArrayList<PhotoGalleryAlbumPhoto>> getPhotos() {
        return photos;
    }

    /**
     * The index must lie within the current list, otherwise ArrayList throws
     * IndexOutOfBoundsException.
     */
    public PhotoGalleryAlbumPhoto getPhotoFromIndex(int index) {
        return photos.getValue().get(index);
    }

    public LiveData<Boolean> isLoading() {
        return loading;
    }

    public String getCookies() {
        return cookies;
    }

    /**
     * Removes from the view model's list every photo whose id is a key
     * of the given map.
     *
     * @param favorites A hashmap of favorites
     */
    public void updateFavoriteAlbumPhotos(HashMap<Integer, Integer> favorites) {
        // Edits the list held by the LiveData in place, then sets it again so observers are
        // notified; with favorites {7=1, 9=1}, photos with id 7 and 9 are dropped and the rest
        // keep their order.
        ArrayList<PhotoGalleryAlbumPhoto> tempPhotos =
                photos.getValue();
        favorites.forEach((photoId, value) -> {
            tempPhotos.removeIf(photo -> photo.id == photoId);
        });
        photos.setValue(tempPhotos);
    }

    public LiveData<ExecutableAction> getLinkedFeatureAction() {
        return linkedFeatureAction;
    }

    public void loadPhotos() {
        loading.setValue(true);

        repository.getPhotos(Common.getClientID(getApplication()), albumId, currentPage + 1, PAGE_SIZE, new Callback<PhotoGalleryAlbumResponse>() {
            @Override
            public void onResponse(Call<PhotoGalleryAlbumResponse> call, Response<PhotoGalleryAlbumResponse> response) {
                // A null body, a missing list or an empty list leaves everything unchanged:
                // nothing is appended and the page counter stays put.
                if (response.body() != null && response.body().photos != null && response.body().photos.size() > 0) {
                    // Cookies are taken only while no valid value is stored, so later pages do not
                    // replace them.
                    if (!Common.isStringValid(cookies)) {
                        cookies = response.body().cookies;
                    }

                    ArrayList<PhotoGalleryAlbumPhoto> tempPhotos = photos.getValue();
                    if (tempPhotos == null)
                        tempPhotos = new ArrayList<>();
                    tempPhotos.addAll(response.body().photos);
                    photos.setValue(tempPhotos);

                    // Replaced on every non-empty page, and becomes null when the config cannot be
                    // built.
                    linkedFeatureAction.setValue(response.body().getLinkedFeatureAction());

                    currentPage++;
                }

                loading.setValue(false);
            }

            @Override
            public void onFailure(Call<PhotoGalleryAlbumResponse> call, Throwable t) {
                loading.setValue(false);
            }
        });
    }

    /**
     * Sends a like or an unlike for the photo id and ignores the outcome; neither success nor
     * failure changes likedByGolfer or the photos list.
     */
    public void updatePhotoLike(boolean like, int id) {
        if (like) {
            repository.likePhoto(id, new Callback<okhttp3.ResponseBody>() {
                @Override
                public void onResponse(Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
                }

                @Override
                public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {
                }
            });
        } else {
            repository.unlikePhoto(id, new Callback<okhttp3.ResponseBody>() {
                @Override
                public void onResponse(Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
                }

                @Override
                public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {
                }
            });
        }

    }
}
