/*
 * Declares the Retrofit HTTP endpoints for the food-and-beverage flow: a client's menus and their
 * categories, and for a golfer the favorites, past orders, checkout info, order submission, order
 * location updates and favorite toggling. Each method returns an unexecuted Call that the caller
 * runs, with path segments filled from the @Path arguments and filters sent in the query string.
 * Every path starts with a slash, so Retrofit resolves it from the root of the base URL's host.
 */
package com.tordeno.android.golfer.fnb.services;

import com.tordeno.android.golfer.fnb.models.FNBCategory;
import com.tordeno.android.golfer.fnb.models.FNBCheckoutInfo;
import com.tordeno.android.golfer.fnb.models.FNBHistoricalOrder;
import com.tordeno.android.golfer.fnb.models.FNBItem;
import com.tordeno.android.golfer.fnb.models.FNBMenu;
import com.tordeno.android.golfer.fnb.models.FNBOrder;
import com.tordeno.android.golfer.fnb.models.FNBOrderLocationResponse;
import com.tordeno.android.golfer.fnb.models.FNBOrderLocationUpdate;
import com.tordeno.android.golfer.fnb.models.FNBSubmitOrderResponse;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FNBService {
    /**
     * The clientId segment is filled from the regionId argument; tags is marked encoded, so
     * Retrofit inserts it verbatim and the caller must pass a value that is already URL-encoded.
     */
    @GET("/clients/{clientId}/menus")
    Call<ArrayList<FNBMenu>> getMenus(@Path("clientId") String regionId, @Query(value = "tags", encoded = true) String tags);

    @GET("/clients/{clientId}/menus/{menuId}/categories")
    Call<ArrayList<FNBCategory>> getMenuCategories(@Path("clientId") String clientID, @Path("menuId") String menuId);

    @GET("/golfers/{golferID}/menus/{menuID}/favorites")
    Call<ArrayList<FNBItem>> getFavoritesForMenu(@Path("golferID") String golferId, @Path("menuID") String menuID);

    @GET("/golfers/{golferID}/menus/{menuID}/orders")
    Call<ArrayList<FNBHistoricalOrder>> getMenuHistoricalOrders(@Path("golferID") String golferId, @Path("menuID") String menuID);

    /**
     * Unlike the other menu calls, this path carries only the menu id, with no client or golfer
     * segment; the date goes in the query string.
     */
    @GET("/client/menus/{menuId}/preOrderTimes")
    Call<ArrayList<String>> getPreOrderTimes(@Path("menuId") String menuId, @Query("date") String date);

    /**
     * The boolean is sent as the literal query value true or false.
     */
    @GET("/golfers/{golferId}/menus/{menuId}/checkoutInfo")
    Call<FNBCheckoutInfo> getCheckoutInfo(@Path("golferId") String golferId, @Path("menuId") String menuId, @Query("getReceivalTimes") boolean getReceivalTimes);

    @POST("/golfers/{golferId}/menus/{menuId}/orders")
    Call<FNBSubmitOrderResponse> submitFNBOrder(@Path("golferId") String golferId, @Path("menuId") String menuId, @Body FNBOrder order);

    @POST("/golfers/{golferId}/orders/location")
    Call<FNBOrderLocationResponse> updateOrderLocation(@Path("golferId") String golferId, @Body FNBOrderLocationUpdate body);

    /**
     * Add and remove share one path and differ only in HTTP method; the raw ResponseBody is
     * returned, so callers can only act on the response status.
     */
    @POST("/golfers/{golferId}/menus/{menuId}/favorites/{itemId}")
    Call<ResponseBody> addFavoriteItem(@Path("golferId") String golferId, @Path("menuId") String menuId, @Path("itemId") String itemId);

    @DELETE("/golfers/{golferId}/menus/{menuId}/favorites/{itemId}")
    Call<ResponseBody> removeFavoriteItem(@Path("golferId") String golferId, @Path("menuId") String menuId, @Path("itemId") String itemId);
}
