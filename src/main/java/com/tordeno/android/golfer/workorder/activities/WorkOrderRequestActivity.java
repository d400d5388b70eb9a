/*
 * Runs a golfer's work-order request as a step-by-step flow: it fetches departments, makes the
 * user pick one, shows the tasks step, then the details step, and finally submits. Both fragments
 * call back into the activity through their listener interfaces, and it drives navigation and
 * network calls through the shared WorkOrderRequestViewModel, which holds the request, department
 * and golfer info between steps. The chosen department is kept here only to build the toolbar
 * title, which is restored whenever the flow returns to the tasks step. Failures while loading
 * departments close the activity, but submit failures leave it open so the user can retry.
 */
package com.tordeno.android.golfer.workorder.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.workorder.fragments.WorkOrderRequestDetailFragment;
import com.tordeno.android.golfer.workorder.fragments.WorkOrderRequestTasksFragment;
import com.tordeno.android.golfer.workorder.model.WorkOrderDepartment;
import com.tordeno.android.golfer.workorder.model.WorkOrderGolferInfo;
import com.tordeno.android.golfer.workorder.model.WorkOrderIntegration;
import com.tordeno.android.golfer.workorder.model.WorkOrderSubmitResponse;
import com.tordeno.android.golfer.workorder.viewmodel.WorkOrderRequestViewModel;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.ToolbarView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkOrderRequestActivity extends ProgressDialogActivity implements ToolbarView.ToolbarViewListener,
        WorkOrderRequestTasksFragment.WorkOrderTaskFragmentListener, WorkOrderRequestDetailFragment.WorkOrderRequestDetailFragmentListener {

    private static final String TASK_FRAGMENT_TAG = "task_fragment";
    private static final String DETAILS_FRAGMENT_TAG = "details_fragment";
    /**
     * Intent extra holding the name of a WorkOrderIntegration constant, which is later sent with
     * the submit call in its string form.
     */
    public static final String INTEGRATION_KEY = "integration";

    private ToolbarView toolbarView;
    private WorkOrderRequestViewModel viewModel;
    private FrameLayout fragmentContainer;
    private WorkOrderDepartment department;
    private WorkOrderIntegration integration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_request);
        try {
            // A name that matches no constant makes valueOf throw IllegalArgumentException, and
            // the catch then falls back to a fixed default integration.
            integration = WorkOrderIntegration.valueOf(getIntent().getStringExtra(INTEGRATION_KEY));
        } catch(IllegalArgumentException ex) {
            integration = WorkOrderIntegration.DUDE_SOLUTIONS;
        }
        viewModel = new ViewModelProvider(this, WorkOrderRequestViewModel.getFactory(getApplication())).get(WorkOrderRequestViewModel.class);

        setupUI();
        // The tasks fragment goes on the back stack, so it is always the first entry, which
        // onBackPressed relies on.
        navigateToFragment(WorkOrderRequestTasksFragment.newInstance(), TASK_FRAGMENT_TAG);
        fetchDepartments();
    }

    // region Activity Lifecycle
    @Override
    public void onBackPressed() {
        // One entry means only the tasks step is showing, so the activity finishes instead of
        // popping and leaving an empty container.
        if(getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
            // After popping from details back to tasks, the title has to go back from the request
            // title to the department title.
            if(getSupportFragmentManager().getBackStackEntryCount() == 1) {
                updateToolbarTitle();
            }
        }
    }
    // endregion

    // region Initialization
    private void setupUI() {
        toolbarView = (ToolbarView) findViewById(R.id.work_order_request_toolbar);
        toolbarView.setToolbarViewListener(this);
        fragmentContainer = (FrameLayout) findViewById(R.id.work_order_request_fragment_container);
    }
    // endregion

    // region Utils
    private void navigateToFragment(Fragment fragment, String tag) {
        // Fragments are added rather than replaced, so the earlier step stays in the container
        // beneath the new one until the back stack pops it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(fragmentContainer.getId(), fragment, tag);
        transaction.setCustomAnimations(R.anim.slide_left_anim, R.anim.no_change_anim, R.anim.no_change_anim, R.anim.slide_out_right);
        // The entry is unnamed, so each back press pops only the most recent step.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void navigateToDetailsFragment() {
        navigateToFragment(WorkOrderRequestDetailFragment.newInstance(), DETAILS_FRAGMENT_TAG);
        // The title switches to the request's own title, which the tasks step is expected to have
        // filled in by the time Continue is pressed.
        toolbarView.setToolbarTitle(viewModel.getWorkOrderRequest().title);
    }

    private void showErrorDialog(String title, String message, String buttonText, boolean finishOnDismiss) {
        // With finishOnDismiss the dialog gets a close action that finishes the activity;
        // otherwise the dialog just closes.
        Runnable closeRunnable = null;
        if (finishOnDismiss) {
            closeRunnable = () -> WorkOrderRequestActivity.this.finish();
        }
        Common.showAlertDialog(this, title, message, buttonText, closeRunnable, null);
    }
    // endregion

    // region Departments
    private void fetchDepartments() {
        // The progress dialog is ended in both callbacks, so it never stays up after the call
        // returns.
        startProgress("Loading...");
        viewModel.getDepartments(Common.getClientID(getApplicationContext()), new Callback<ArrayList<WorkOrderDepartment>>() {
            @Override
            public void onResponse(Call<ArrayList<WorkOrderDepartment>> call, Response<ArrayList<WorkOrderDepartment>> response) {
                endProgress();
                // Any of these outcomes (empty list, unsuccessful response, network failure)
                // closes the activity, because a request cannot go on without a department.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().size() > 0) {
                        showDepartmentsDialog(response.body());
                    } else {
                        showErrorDialog("Error", "There are no departments to send your work orders to. Please contact an admin and try again later.", "OK", true);
                    }
                } else {
                    showErrorDialog("Error", response.message(), "OK", true);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<WorkOrderDepartment>> call, Throwable t) {
                endProgress();
                showErrorDialog("Error", t.getMessage(), "OK", true);
            }
        });
    }

    private void showDepartmentsDialog(ArrayList<WorkOrderDepartment> departments) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose a Department");
        // The names array lines up with the list by index, so the tapped position `which` maps
        // straight back to its department.
        String[] departmentNames = new String[departments.size()];
        for (int i = 0; i < departments.size(); i++) {
            departmentNames[i] = departments.get(i).name;
        }
        builder.setItems(departmentNames, (dialog, which) -> departmentSelected(departments.get(which)));
        AlertDialog dialog = builder.create();
        // Not cancelable, so the user has to pick a department before the flow goes on.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void departmentSelected(WorkOrderDepartment department) {
        this.department = department;
        // Only the department's name is passed to the view model; the full object is kept here for
        // the toolbar title.
        viewModel.updateDepartment(department.name);

        updateToolbarTitle();
    }

    private void updateToolbarTitle() {
        toolbarView.setToolbarTitle(department.name + " Request");
    }
    // endregion

    // region ToolbarViewListener
    @Override public void leftOptionClicked() {onBackPressed();}
    @Override public void rightOptionClicked() {}
    // endregion

    // region WorkOrderTaskFragmentListener
    @Override
    public void onContinueClicked() {
        // Golfer info is fetched only once per view model; later Continue presses reuse it and go
        // straight to details.
        if (viewModel.getGolferInfo() == null) {
            startProgress("Loading...");
            viewModel.getGolferInfo(Common.getClientID(this), new Callback<WorkOrderGolferInfo>() {
                @Override
                public void onResponse(Call<WorkOrderGolferInfo> call, Response<WorkOrderGolferInfo> response) {
                    endProgress();
                    viewModel.updateGolferInfo(response.body());
                    navigateToDetailsFragment();
                }

                @Override
                public void onFailure(Call<WorkOrderGolferInfo> call, Throwable t) {
                    endProgress();
                    // On a network failure an empty WorkOrderGolferInfo is stored, so the details
                    // step still opens and later presses do not fetch again.
                    viewModel.updateGolferInfo(new WorkOrderGolferInfo());
                    navigateToDetailsFragment();
                }
            });
        } else {
            navigateToDetailsFragment();
        }
    }
    // endregion

    // region WorkOrderRequestDetailFragmentListener
    @Override
    public void onSubmitClicked() {
        startProgress("Submitting work order...");
        // The location check happens before any network call; if it is missing, the progress
        // dialog started just above is ended at once.
        if (Common.isStringValid(viewModel.getWorkOrderRequest().location)) {
            viewModel.submitRequest(Common.getClientID(this), integration.stringValue(), new Callback<WorkOrderSubmitResponse>() {
                @Override
                public void onResponse(Call<WorkOrderSubmitResponse> call, Response<WorkOrderSubmitResponse> response) {
                    endProgress();
                    if (response.isSuccessful() && response.body() != null) {
                        // A successful HTTP response can still carry a server-side error message,
                        // and a null message alone counts as success.
                        if (response.body().errorMessage == null) {
                            // The success message is formatted with the returned id and number,
                            // and dismissing it closes the whole flow.
                            showErrorDialog("Success", getString(R.string.work_order_submit_success_message, response.body().id, response.body().number), "OK", true);
                        } else {
                            // Errors keep the activity open so the user can change the details and
                            // submit again.
                            showErrorDialog("Error", response.body().errorMessage, "OK", false);
                        }
                    } else {
                        showErrorDialog("Error", "Something went wrong. Please try again later.", "OK", false);
                    }
                }

                @Override
                public void onFailure(Call<WorkOrderSubmitResponse> call, Throwable t) {
                    endProgress();
                    showErrorDialog("Error", "Something went wrong. Please try again later.", "OK", false);
                }
            });
        } else {
            endProgress();
            showErrorDialog("Incomplete", "Please provide a location", "Go back",false);
        }
    }
    // endregion
}
