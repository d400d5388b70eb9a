/*
 * Passes each reservation request from the UI straight to a single repository it owns. Because of
 * this, the repository and its cached internal and external LiveData live as long as this
 * ViewModel, which Android keeps across configuration changes such as rotation.
 */
package com.tordeno.android.golfer.myreservations.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.tordeno.android.golfer.myreservations.models.ConciergeEvent;
import com.tordeno.android.golfer.myreservations.models.MyReservationParams;
import com.tordeno.android.golfer.myreservations.models.MyReservationRequest;
import com.tordeno.android.golfer.myreservations.models.MyReservations;
import com.tordeno.android.golfer.myreservations.repository.MyReservationsRepository;
import com.tordeno.android.util.Resource;

public class MyReservationsListViewModel extends ViewModel {
    /**
     * One repository per ViewModel, so calling getMyInternalReservations again returns the same
     * LiveData the screen already observes.
     */
    private final MyReservationsRepository repository = new MyReservationsRepository();

    public LiveData<Resource<MyReservations>> getMyInternalReservations(MyReservationParams params) {
        return repository.getMyInternalReservations(params);
    }

    public LiveData<Resource<MyReservations>> getMyExternalReservations(MyReservationParams params) {
        return repository.getMyExternalReservations(params);
    }

    public LiveData<Resource<ConciergeEvent>> getConciergeEventDetails(String reservationId) {
        return  repository.getConciergeEventDetails(reservationId);
    }

    /**
     * Returns a new LiveData on each call, so observers must attach to each returned object.
     */
    public LiveData<Resource<MyReservationRequest.ActionFeedbackViewConfig>> performAction(MyReservationRequest request) {
        return repository.performAction(request);
    }


}
