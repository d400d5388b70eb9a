/*
 * Retrofit endpoints for the photo gallery: listing a client's albums with a tag filter and a
 * golfer-favorites flag, paging through one album's photos, and adding or removing the golfer's
 * like on a photo. Like and unlike share one path and differ only by POST versus DELETE, and both
 * return the raw body.
 */
package com.tordeno.android.golfer.photogallery;

import com.tordeno.android.golfer.photogallery.models.PhotoGalleryAlbumResponse;
import com.tordeno.android.golfer.photogallery.models.PhotoGalleryResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PhotoGalleryService {
    @GET("clients/{clientId}/photogallery")
    Call<PhotoGalleryResponse> getPhotoAlbums(@Path("clientId") String clientId, @Query(value = "tags", encoded=true) String tags,
                                              @Query("includeGolferFavorites") boolean includeGolferFavorites);

    @GET("clients/{clientId}/photogallery/{albumId}/photos")
    Call<PhotoGalleryAlbumResponse> getAlbumPhotos(@Path("clientId") String clientId, @Path("albumId") int albumId,
                                                   @Query("page") int page, @Query("pageSize") int pageSize);
    @POST("golfer/clientphotos/{photoId}/like")
    Call<ResponseBody> likePhoto(@Path("photoId") int photoId);

    @DELETE("golfer/clientphotos/{photoId}/like")
    Call<ResponseBody> unlikePhoto(@Path("photoId") int photoId);
}
