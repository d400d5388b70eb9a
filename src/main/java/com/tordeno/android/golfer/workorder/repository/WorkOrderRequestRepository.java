/*
 * Wraps a WorkOrderService built from the Retrofit instance that Common.getRetrofit supplies and
 * exposes three calls: load departments, load golfer info and submit a request. Each method
 * creates a Call and enqueues it, so it returns at once and the result or failure arrives later
 * through the caller's Callback; nothing is cached or retried here.
 */
package com.tordeno.android.golfer.workorder.repository;

import android.content.Context;

import com.tordeno.android.golfer.workorder.WorkOrderService;
import com.tordeno.android.golfer.workorder.model.WorkOrderDepartment;
import com.tordeno.android.golfer.workorder.model.WorkOrderGolferInfo;
import com.tordeno.android.golfer.workorder.model.WorkOrderRequest;
import com.tordeno.android.golfer.workorder.model.WorkOrderSubmitResponse;
import com.tordeno.android.util.Common;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;

public class WorkOrderRequestRepository {
    private final WorkOrderService service;
    private static WorkOrderRequestRepository repository;

    /**
     * Lazily creates one shared instance; synchronized so that concurrent first calls build only
     * one. The public constructor still allows separate instances, which the view model uses.
     */
    public static synchronized WorkOrderRequestRepository getInstance(Context context) {
        if (repository == null) {
            repository = new WorkOrderRequestRepository(context);
        }

        return repository;
    }

    public WorkOrderRequestRepository(Context context) {
        service = Common.getRetrofit(context).create(WorkOrderService.class);
    }

    public void getDepartments(String authToken, Callback<ArrayList<WorkOrderDepartment>> callback) {
        Call<ArrayList<WorkOrderDepartment>> call = service.getDepartments(authToken);
        call.enqueue(callback);
    }

    /**
     * The token, golferId and request object go to the service unchanged; the request is
     * serialized as supplied, including any unset fields.
     */
    public void submitWorkOrder(String authToken, String golferId, WorkOrderRequest workOrderRequest, Callback<WorkOrderSubmitResponse> callback) {
        Call<WorkOrderSubmitResponse> call = service.submitWorkOrder(authToken, golferId, workOrderRequest);
        call.enqueue(callback);
    }

    public void getGolferInfo(String authToken, Callback<WorkOrderGolferInfo> callback) {
        Call<WorkOrderGolferInfo> call = service.getGolferInfo(authToken);
        call.enqueue(callback);
    }
}
