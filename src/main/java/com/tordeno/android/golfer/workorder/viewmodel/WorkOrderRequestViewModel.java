/*
 * Collects the parts of a work order request over several steps and forwards network calls to a
 * repository. The request lives in one lazily created LiveData holding a single mutable
 * WorkOrderRequest; each update method edits that same object in place and sets it back, so
 * submitRequest sends whatever the earlier steps filled in. Golfer info is stored separately and
 * reads as null until updateGolferInfo runs.
 */
package com.tordeno.android.golfer.workorder.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tordeno.android.golfer.workorder.model.WorkOrderDepartment;
import com.tordeno.android.golfer.workorder.model.WorkOrderGolferInfo;
import com.tordeno.android.golfer.workorder.model.WorkOrderRequest;
import com.tordeno.android.golfer.workorder.model.WorkOrderSubmitResponse;
import com.tordeno.android.golfer.workorder.repository.WorkOrderRequestRepository;

import java.util.ArrayList;

import retrofit2.Callback;

public class WorkOrderRequestViewModel extends AndroidViewModel {
    private WorkOrderRequestRepository repository;

    private MutableLiveData<WorkOrderRequest> workOrderRequest;
    private MutableLiveData<WorkOrderGolferInfo> golferInfo;


    /**
     * Ignores the requested class and always builds this view model through an unchecked cast, so
     * it fits only requests for WorkOrderRequestViewModel.
     */
    public static ViewModelProvider.Factory getFactory(final Application application) {
        return new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new WorkOrderRequestViewModel(application);
            }
        };
    }

    public WorkOrderRequestViewModel(Application application) {
        super(application);

        // Builds its own repository instead of using the shared getInstance one.
        repository = new WorkOrderRequestRepository(application);
    }

    /**
     * Returns the plain object, not the LiveData; the first call creates it with all fields unset.
     */
    public WorkOrderRequest getWorkOrderRequest() {
        if (workOrderRequest == null) {
            workOrderRequest = new MutableLiveData<>();
            workOrderRequest.setValue(new WorkOrderRequest());
        }

        return workOrderRequest.getValue();
    }

    /**
     * Returns null both when no info was ever stored and when null itself was stored.
     */
    public WorkOrderGolferInfo getGolferInfo() {
        if (golferInfo == null) {
            return null;
        } else {
            return golferInfo.getValue();
        }
    }

    public void updateGolferInfo(WorkOrderGolferInfo info) {
        if (golferInfo == null) {
            golferInfo = new MutableLiveData<>();
        }

        golferInfo.setValue(info);
    }

    public void updateWorkOrderTasks(String workOrderTitle, ArrayList<String> workOrderTasks) {
        WorkOrderRequest request = getWorkOrderRequest();
        request.title = workOrderTitle;
        request.details = workOrderTasks;

        // Setting the same instance back still notifies observers, because LiveData.setValue does
        // not compare values.
        workOrderRequest.setValue(request);
    }

    public void updateWorkOrderDetails(String location,
                                       boolean permissionToEnter,
                                       String entryNotes,
                                       String phone) {
        WorkOrderRequest request = getWorkOrderRequest();
        request.location = location;
        request.phone = phone;
        request.permissionToEnter = permissionToEnter;

        // Entry notes are kept only with permission to enter; otherwise they are cleared to an
        // empty string, so notes typed before permission was turned off are not submitted.
        if (permissionToEnter) {
            request.entryNotes = entryNotes;
        } else {
            request.entryNotes = "";
        }

        workOrderRequest.setValue(request);
    }

    public void updateDepartment(String department) {
        WorkOrderRequest request = getWorkOrderRequest();
        request.department = department;

        workOrderRequest.setValue(request);
    }

    public void getDepartments(String authToken, Callback<ArrayList<WorkOrderDepartment>> callback) {
        repository.getDepartments(authToken, callback);
    }

    public void submitRequest(String authToken, String golferId, Callback<WorkOrderSubmitResponse> callback) {
        // Sends the current request object, which still has unset fields if some update steps were
        // skipped.
        repository.submitWorkOrder(authToken, golferId, getWorkOrderRequest(), callback);
    }

    public void getGolferInfo(String authToken, Callback<WorkOrderGolferInfo> callback) {
        repository.getGolferInfo(authToken, callback);
    }
}
