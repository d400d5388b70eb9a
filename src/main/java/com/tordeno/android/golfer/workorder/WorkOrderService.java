/*
 * Declares the Retrofit endpoints for one client's work orders: submitting a request, and fetching
 * departments, golfer info and existing orders. Each method returns an unexecuted Call that the
 * caller must execute or enqueue, and the path values are inserted into a relative URL resolved
 * against the Retrofit base URL.
 */
package com.tordeno.android.golfer.workorder;

import com.tordeno.android.golfer.workorder.model.WorkOrderDepartment;
import com.tordeno.android.golfer.workorder.model.WorkOrderGolferInfo;
import com.tordeno.android.golfer.workorder.model.WorkOrderRequest;
import com.tordeno.android.golfer.workorder.model.WorkOrderSubmitResponse;
import com.tordeno.android.golfer.workorder.model.WorkerOrdersResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface WorkOrderService {
    /**
     * Retrofit URL-encodes the path values, so a slash inside integration is escaped rather than
     * adding a segment.
     */
    @POST("clients/{clientId}/workorders/{integration}/submit")
    Call<WorkOrderSubmitResponse> submitWorkOrder(@Path("clientId") String clientId, @Path("integration") String integration, @Body WorkOrderRequest workOrderRequest);

    @GET("clients/{clientId}/workorders/departments")
    Call<ArrayList<WorkOrderDepartment>> getDepartments(@Path("clientId") String clientId);

    @GET("clients/{clientId}/workorders/golferinfo")
    Call<WorkOrderGolferInfo> getGolferInfo(@Path("clientId") String clientId);

    /**
     * Same prefix as submit without the submit segment, so this GET lists orders for the given
     * integration.
     */
    @GET("clients/{clientId}/workorders/{integration}")
    Call<WorkerOrdersResponse> getWorkOrders(@Path("clientId") String clientId, @Path("integration") String integration);
}
