/*
 * Shows a pull-to-refresh list of work orders for the current client and the integration passed in
 * the intent. Each fetch replaces the list held by WorkOrdersAdapter, and an empty-state message
 * is toggled when the server returns no orders. The list is reloaded on every resume, so orders
 * created through the toolbar's right button show up when the user comes back. Server-reported
 * errors and failed calls appear in an alert, and the current list is left as it was.
 */
package com.tordeno.android.golfer.workorder.activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.workorder.WorkOrderService;
import com.tordeno.android.golfer.workorder.adapters.WorkOrdersAdapter;
import com.tordeno.android.golfer.workorder.model.WorkOrder;
import com.tordeno.android.golfer.workorder.model.WorkerOrdersResponse;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.SpacingItemDecoration;
import com.tordeno.android.widget.ToolbarView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkOrdersActivity extends ProgressDialogActivity implements ToolbarView.ToolbarViewListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String TITLE_KEY = "title_key";
    public static final String INTEGRATION_KEY = "integration_key";
    private final int REQUEST_CODE = 101;

    private String title;
    /**
     * Raw integration string taken from the intent and sent unchanged both to the list request and
     * to the create launcher.
     */
    private String integration;
    private WorkOrderService service;
    private SwipeRefreshLayout swipeRefreshLayout;
    private WorkOrdersAdapter adapter;
    private CustomTextView emptyTV;

    /**
     * Replaced wholesale by each successful response rather than merged, so the adapter always
     * shows exactly the latest server list.
     */
    private ArrayList<WorkOrder> workOrders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_orders);

        title = getIntent().getStringExtra(TITLE_KEY);
        integration = getIntent().getStringExtra(INTEGRATION_KEY);

        // The adapter is created before setupUI because setupUI attaches it to the RecyclerView.
        adapter = new WorkOrdersAdapter(workOrders);
        setupUI();
        fetchWorkOrders();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the activity comes back to the foreground, for example after returning
        // from the create flow.
        fetchWorkOrders();
    }

    private void setupUI() {
        ToolbarView toolbarView = (ToolbarView) findViewById(R.id.work_orders_toolbar);
        toolbarView.setToolbarTitle(title);
        toolbarView.setToolbarViewListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.work_orders_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.work_orders_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpacingItemDecoration(30, 30, 30, 30));
        recyclerView.setAdapter(adapter);

        emptyTV = (CustomTextView) findViewById(R.id.work_orders_empty_message);
    }

    private void fetchWorkOrders() {
        // The Retrofit service is built lazily on the first fetch and reused for every later
        // refresh.
        if (service == null) {
            service = Common.getRetrofit(this).create(WorkOrderService.class);
        }
        // The spinner is set here so that fetches from onCreate and onResume show it as well, not
        // only swipe gestures; both callbacks turn it off.
        swipeRefreshLayout.setRefreshing(true);
        service.getWorkOrders(Common.getClientID(this), integration).enqueue(new Callback<WorkerOrdersResponse>() {
            @Override
            public void onResponse(Call<WorkerOrdersResponse> call, Response<WorkerOrdersResponse> response) {
                swipeRefreshLayout.setRefreshing(false);
                // Retrofit gives a null body for unsuccessful HTTP responses, so those end up in
                // the generic error branch.
                if (response.body() != null) {
                    // A non-empty error message wins over the success flag; if there is neither an
                    // error nor success, nothing is shown and the list stays as it was.
                    if (Common.isStringValid(response.body().errorMessage)) {
                        showErrorDialog(response.body().errorMessage);
                    } else if (response.body().success) {
                        if (response.body().workOrders.size() > 0) {
                            emptyTV.setVisibility(View.GONE);
                            workOrders = response.body().workOrders;
                            adapter.refresh(workOrders);
                        } else {
                            // An empty result still refreshes the adapter, so rows from an earlier
                            // fetch are cleared behind the empty-state message.
                            emptyTV.setVisibility(View.VISIBLE);
                            workOrders = response.body().workOrders;
                            adapter.refresh(workOrders);
                        }
                    }
                } else {
                    showErrorDialog("Unable to retrieve your work orders at this time. Please try again later.");
                }
            }

            @Override
            public void onFailure(Call<WorkerOrdersResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                showErrorDialog("Unable to retrieve your work orders at this time. Please try again later.");
            }
        });
    }

    private void showErrorDialog(String message) {
        Common.showAlertDialog(this, "Error", message, "OK", null, null);
    }

    @Override
    public void leftOptionClicked() {
        // Calls the superclass back handling directly, since this screen has no fragment steps to
        // unwind.
        super.onBackPressed();
    }

    @Override
    public void rightOptionClicked() {
        // Builds a launcher for the createworkorder action, with the current integration as its
        // only argument, and runs it straight away.
        LauncherFactory.CreateLauncher(this, null, false, "", "", "createworkorder", new String[]{integration}).run();
    }

    @Override
    public void onRefresh() {
        // Swipe-to-refresh uses the same fetch path as onCreate and onResume.
        fetchWorkOrders();
    }
}
