/*
 * Wraps a Retrofit FNBService for favorites, order history and order submission, issuing each call
 * asynchronously with enqueue. Reads return a MutableLiveData at once and fill it when the
 * response arrives. Writes hand the caller's own Retrofit callback straight to the call.
 */
package com.tordeno.android.golfer.fnb.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.tordeno.android.golfer.fnb.models.FNBHistoricalOrder;
import com.tordeno.android.golfer.fnb.models.FNBItem;
import com.tordeno.android.golfer.fnb.models.FNBOrder;
import com.tordeno.android.golfer.fnb.models.FNBSubmitOrderResponse;
import com.tordeno.android.golfer.fnb.services.FNBService;
import com.tordeno.android.util.Common;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FNBRepository {

    private static FNBRepository fnbRepository;
    private FNBService fnbService;

    /**
     * Lazily creates one shared instance, synchronized so two threads cannot both build it. The
     * context matters only on the first call; later calls return the existing instance and ignore
     * it.
     */
    public static synchronized FNBRepository getInstance(Context context)
    {
        if(fnbRepository == null) {
            fnbRepository = new FNBRepository(context);
        }
        return fnbRepository;
    }

    public FNBRepository(Context context)
    {
        Retrofit retrofit = Common.getRetrofit(context);
        fnbService = retrofit.create(FNBService.class);
    }

    /**
     * The returned LiveData starts with no value. A successful response sets the body and a
     * transport failure sets null. An unsuccessful HTTP status leaves it unset, so observers
     * cannot tell that case from still waiting.
     */
    public MutableLiveData<ArrayList<FNBItem>> getFavorites(String golferId, String menuId)
    {
        final MutableLiveData<ArrayList<FNBItem>> favorites = new MutableLiveData<>();
        fnbService.getFavoritesForMenu(golferId, menuId).enqueue(new Callback<ArrayList<FNBItem>>() {

            @Override
            public void onResponse(Call<ArrayList<FNBItem>> call, Response<ArrayList<FNBItem>> response) {
                if(response.isSuccessful())
                {
                    favorites.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<FNBItem>> call, Throwable t) {
                favorites.setValue(null);
            }
        });
        return favorites;
    }

    public void addFavoriteItem(String golferId, String menuId, String itemID, Callback<ResponseBody> callback)
    {
        fnbService.addFavoriteItem(golferId, menuId, itemID).enqueue(callback);
    }

    public void removeFavoriteItem(String golferId, String menuId, String itemID, Callback<ResponseBody> callback)
    {
        fnbService.removeFavoriteItem(golferId, menuId, itemID).enqueue(callback);
    }

    /**
     * Same pattern as getFavorites: the body on success, null on failure, and no value on an
     * unsuccessful status.
     */
    public MutableLiveData<ArrayList<FNBHistoricalOrder>> getHistoricalOrders(String golferId, String menuId)
    {
        final MutableLiveData<ArrayList<FNBHistoricalOrder>> orders = new MutableLiveData<>();
        fnbService.getMenuHistoricalOrders(golferId, menuId).enqueue(new Callback<ArrayList<FNBHistoricalOrder>>() {

            @Override
            public void onResponse(Call<ArrayList<FNBHistoricalOrder>> call, Response<ArrayList<FNBHistoricalOrder>> response) {
                if(response.isSuccessful())
                {
                    orders.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<FNBHistoricalOrder>> call, Throwable t) {
                orders.setValue(null);
            }
        });
        return orders;
    }

    /**
     * On success, the caller's callback receives the new order id in the response body.
     */
    public void submitFnbOrder(String golferId, String menuId, FNBOrder order, Callback<FNBSubmitOrderResponse> callback)
    {
        fnbService.submitFNBOrder(golferId, menuId, order).enqueue(callback);
    }
}
