/*
 * Thin wrapper that turns gallery requests into asynchronous Retrofit calls on a
 * PhotoGalleryService built from the app's shared Retrofit setup. Each method enqueues its call
 * and hands the result to the caller's callback.
 */
package com.tordeno.android.golfer.photogallery.viewmodel;

import android.content.Context;

import com.tordeno.android.golfer.photogallery.PhotoGalleryService;
import com.tordeno.android.golfer.photogallery.models.PhotoGalleryAlbumResponse;
import com.tordeno.android.util.Common;

import retrofit2.Callback;

public class PhotoGalleryAlbumRepository {
    private final PhotoGalleryService service;

    /**
     * Lazily created shared instance, built under a synchronized getter so two threads cannot both
     * create it; the constructor is also public, and the album view model creates its own instance
     * through it.
     */
    private static PhotoGalleryAlbumRepository repository;

    public static synchronized PhotoGalleryAlbumRepository getInstance(Context context) {
        if (repository == null) {
            repository = new PhotoGalleryAlbumRepository(context);
        }
        return repository;
    }

    public PhotoGalleryAlbumRepository(Context context) {
        service = Common.getRetrofit(context).create(PhotoGalleryService.class);
    }

    public void getPhotos(String websiteKey, int albumId, int page, int pageSize, Callback<PhotoGalleryAlbumResponse> callback) {
        service.getAlbumPhotos(websiteKey, albumId, page, pageSize).enqueue(callback);
    }

    public void likePhoto(int photoId, Callback<okhttp3.ResponseBody> callback) {
        service.likePhoto(photoId).enqueue(callback);
    }

    public void unlikePhoto(int photoId, Callback<okhttp3.ResponseBody> callback) {
        service.unlikePhoto(photoId).enqueue(callback);
    }
}
