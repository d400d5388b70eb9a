/*
 * Holds one golfer's session on one menu: the displayed item list, the golfer's favorites and past
 * orders loaded through FNBRepository, and a cart seeded with the menu. Cart edits mutate the
 * single FNBCart object in place, recompute its totals with updateCartCalculations, then set that
 * same object back on the LiveData so observers are notified. Favorite toggles go to the server
 * first and change the local list only after a successful response. Instances are built only
 * through getFactory, since the constructor is private and needs the golfer id and menu.
 */
package com.tordeno.android.golfer.fnb.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tordeno.android.golfer.fnb.models.FNBCart;
import com.tordeno.android.golfer.fnb.models.FNBHistoricalOrder;
import com.tordeno.android.golfer.fnb.models.FNBItem;
import com.tordeno.android.golfer.fnb.models.FNBMenu;
import com.tordeno.android.golfer.fnb.models.FNBOrder;
import com.tordeno.android.golfer.fnb.models.FNBSubmitOrderResponse;
import com.tordeno.android.golfer.fnb.repository.FNBRepository;

import java.math.BigDecimal;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FNBViewModel extends AndroidViewModel {

    private FNBMenu mMenu;
    private FNBRepository mRepository;
    private String mGolferId;
    private String mMenuId;

    /**
     * Starts with no value; filled only by setItems.
     */
    private MutableLiveData<ArrayList<FNBItem>> mItems = new MutableLiveData<>();
    /**
     * This field and mHistoricalOrders are replaced in the constructor by the LiveData the
     * repository returns, so these initial instances are never handed out.
     */
    private MutableLiveData<ArrayList<FNBItem>> mFavoriteItems = new MutableLiveData<>();
    private MutableLiveData<ArrayList<FNBHistoricalOrder>> mHistoricalOrders = new MutableLiveData<>();
    private MutableLiveData<FNBCart> mCart = new MutableLiveData<>();



    private FNBViewModel(
            @NonNull Application application,
            @NonNull String golferId,
            FNBMenu menu
    ) {
        super(application);

        this.mRepository = new FNBRepository(application);
        this.mGolferId = golferId;
        this.mMenu = menu;
        // The menu must be non-null here; its menuId keys every repository call made afterwards.
        mMenuId = mMenu.menuId;

        mFavoriteItems = mRepository.getFavorites(mGolferId, mMenuId);
        mHistoricalOrders = mRepository.getHistoricalOrders(mGolferId, mMenuId);

        // setValue runs synchronously, so the cart already holds the menu when getCart is first
        // observed; LiveData requires this call on the main thread.
        FNBCart cart = new FNBCart();
        cart.menu = mMenu;
        mCart.setValue(cart);
    }

    public static ViewModelProvider.Factory getFactory(
            final Application application,
            final String golferId,
            final FNBMenu menu) {

        return new ViewModelProvider.Factory() {
            @SuppressWarnings("unchecked")
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // The requested class is ignored and the cast is unchecked, so this factory must
                // be used only to obtain FNBViewModel.
                return (T) new FNBViewModel(application, golferId, menu);
            }
        };
    }

    public FNBMenu getMenu() {
        return mMenu;
    }

    public void setItems(ArrayList<FNBItem> items) {
        mItems.setValue(items);
    }

    public LiveData<ArrayList<FNBItem>> getItems() {
        return mItems;
    }

    public LiveData<FNBCart> getCart() {
        return mCart;
    }

    public void addItemToCart(FNBItem item) {
        FNBCart cart = mCart.getValue();
        if (cart != null) {
            if (cart.items == null) {
                cart.items = new ArrayList<>();
            }

            // The list is not deduplicated, so adding the same item twice gives two entries.
            cart.items.add(item);
            cart.updateCartCalculations();
            // Re-setting the same mutated object is what triggers observers, since LiveData cannot
            // see in-place changes.
            mCart.setValue(cart);
        }
    }

    public void removeItemFromCart(FNBItem item) {
        if (mCart.getValue() != null) {
            // The loop returns right after removing, so iteration never continues over the
            // modified list; only the first item equal to the argument is removed.
            for (FNBItem cartItem : mCart.getValue().items) {
                if (cartItem.equals(item)) {
                    mCart.getValue().items.remove(item);
                    mCart.getValue().updateCartCalculations();
                    mCart.setValue(mCart.getValue());
                    return;
                }
            }

            // Reached when nothing matched: totals are recomputed but nothing is posted to
            // observers.
            mCart.getValue().updateCartCalculations();
        }
    }

    public void updateItemQuantityFromCart(FNBItem updatedItem, int newQuantity) {
        if (mCart.getValue() != null) {
            for (FNBItem item : mCart.getValue().items) {
                if (item.equals(updatedItem)) {
                    // Only the first equal item is changed; a quantity of zero keeps the item in
                    // the cart.
                    item.quantity = newQuantity;
                    mCart.getValue().updateCartCalculations();
                    mCart.setValue(mCart.getValue());
                    break;
                }
            }
        }
    }

    public void clearCart() {
        if (mCart.getValue() != null && mCart.getValue().items != null) {
            // The list is cleared in place and totals recomputed without setValue, so observers
            // see the empty cart on the next cart emission.
            mCart.getValue().items.clear();
            mCart.getValue().updateCartCalculations();
        }
    }

    /**
     * Clears the delivery and pre-order choices while keeping items and gratuity; no value is
     * posted.
     */
    public void resetCheckoutSelections() {
        if (mCart.getValue() != null) {
            mCart.getValue().deliverySelection = null;
            mCart.getValue().deliveryDaySelection = null;
            mCart.getValue().deliveryTimeSelection = null;
            mCart.getValue().preOrderDate = null;
            mCart.getValue().preOrderTime = null;
        }
    }

    public LiveData<ArrayList<FNBItem>> getFavorites() {
        return mFavoriteItems;
    }

    public void addFavoriteItem(FNBItem item) {
        mRepository.addFavoriteItem(mGolferId, mMenuId, String.valueOf(item.itemId), new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // Local state changes only on a 2xx response; on any other status, or on failure,
                // the item and list stay as they were.
                if (response.isSuccessful()) {
                    item.isFavorite = true;
                    updateFavoriteItems(item);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

            }
        });
    }

    public void removeFavoriteItem(FNBItem item) {
        mRepository.removeFavoriteItem(mGolferId, mMenuId, String.valueOf(item.itemId), new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    item.isFavorite = false;
                    updateFavoriteItems(item);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Removes the entry whose itemId matches, or appends the item when it is now a favorite; does
     * nothing while the repository has not yet produced a favorites list.
     */
    private void updateFavoriteItems(FNBItem item) {
        if (mFavoriteItems.getValue() != null) {
            if (!item.isFavorite) {
                for (FNBItem favorite : mFavoriteItems.getValue()) {
                    if (favorite.itemId == item.itemId) {
                        // Breaking right after the removal keeps the loop from stepping over the
                        // changed list.
                        mFavoriteItems.getValue().remove(favorite);
                        mFavoriteItems.setValue(mFavoriteItems.getValue());
                        break;
                    }
                }
            } else {
                mFavoriteItems.getValue().add(item);
                mFavoriteItems.setValue(mFavoriteItems.getValue());
            }
        }
    }

    public LiveData<ArrayList<FNBHistoricalOrder>> getHistoricalOrders() {
        return mHistoricalOrders;
    }

    public void updateGratuity(BigDecimal gratuityPercentage) {
        FNBCart cart = mCart.getValue();

        if (cart != null) {
            // Totals are recomputed from the new percentage before the cart is re-posted.
            cart.gratuityPercentage = gratuityPercentage;
            cart.updateCartCalculations();
            mCart.setValue(cart);
        }
    }

    public void submitFnbOrder(FNBOrder order, Callback<FNBSubmitOrderResponse> callback) {
        // The callback is passed straight through; this ViewModel keeps no record of the
        // submission and does not clear the cart here.
        mRepository.submitFnbOrder(mGolferId, mMenuId, order, callback);
    }
}
