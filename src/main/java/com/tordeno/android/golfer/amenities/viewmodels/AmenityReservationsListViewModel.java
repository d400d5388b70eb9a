/*
 * Gives the UI access to amenity reservations by handing each call straight to its
 * AmenityRepository and returning the repository's LiveData of Resource unchanged, so loading,
 * check-in and cancel results are all observed the same way.
 */
package com.tordeno.android.golfer.amenities.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.tordeno.android.golfer.amenities.AmenityRepository;
import com.tordeno.android.golfer.amenities.models.AmenityReservations;
import com.tordeno.android.util.Resource;

import okhttp3.ResponseBody;

public class AmenityReservationsListViewModel extends ViewModel {

    /**
     * Created together with the view model, so one repository serves every call for as long as the
     * view model lives.
     */
    private final AmenityRepository repository = new AmenityRepository();

    public AmenityReservationsListViewModel() {}

    public LiveData<Resource<AmenityReservations>> getAmenityReservations() {
        return repository.getAmenityReservations();
    }

    public LiveData<Resource<ResponseBody>> checkInToReservation(int reservationID) {
        return repository.checkInToReservation(reservationID);
    }

    public LiveData<Resource<ResponseBody>> cancelReservation(int reservationID) {
        return repository.cancelReservation(reservationID);
    }

}
