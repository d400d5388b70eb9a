/*
 * Runs a three-step spa booking screen: pick a location, then a service, then an available time,
 * all in one RecyclerView whose adapter is replaced at each step. ResortSuiteSpasViewModel does
 * the fetching and exposes LiveData Resources for locations, services, availabilities and the
 * booking. Each observer sets viewMode, retitles the toolbar and rebuilds the list when its fetch
 * reports back. Adapter taps call back into the view model to fetch the next step. The toolbar's
 * left option and the error dialogs step viewMode back one level through navigate, and the right
 * option opens a date picker that re-fetches availabilities.
 */
package com.tordeno.android.golfer.resortsuite.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.DateSelectionDialogFragment;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaBookingResponse;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaLocation;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaLocations;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaService;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaServiceAvailabilities;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaServiceAvailability;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaServices;
import com.tordeno.android.golfer.resortsuite.adapters.ResortSuiteSpaLocationsAdapter;
import com.tordeno.android.golfer.resortsuite.adapters.ResortSuiteSpaServiceAvailabilitiesAdapter;
import com.tordeno.android.golfer.resortsuite.adapters.ResortSuiteSpaServicesAdapter;
import com.tordeno.android.golfer.resortsuite.fragments.DateTimeSelectorDialogFragment;
import com.tordeno.android.golfer.resortsuite.viewmodels.ResortSuiteSpasViewModel;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.Resource;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.SpacingItemDecoration;
import com.tordeno.android.widget.ToolbarView;

import java.util.Date;

public class ResortSuiteSpasActivity extends ProgressDialogActivity implements
        ResortSuiteSpaLocationsAdapter.ResortSuiteSpaLocationsListener,
        ResortSuiteSpaServicesAdapter.ResortSuiteSpaServicesListener,
        ResortSuiteSpaServiceAvailabilitiesAdapter.ResortSuiteSpaServiceAvailabilitiesListener,
        DateSelectionDialogFragment.DateSelectionDialogFragmentListener,
        DateTimeSelectorDialogFragment.DateSelectionDialogFragmentListener,
        ToolbarView.ToolbarViewListener
{
    /**
     * Read from the launching intent's "title" extra; it stays null when there are no extras, and
     * the locations step then shows "Spas".
     */
    private String              title;

    private ToolbarView         toolbarView;
    private RecyclerView        recyclerView;
    private CustomTextView      emptyTextView;

    private ResortSuiteSpasViewModel                viewModel;
    private DateTimeSelectorDialogFragment          dateTimeDialog;

    /**
     * The three step values that viewMode holds; updateToolbar and navigate both branch on them,
     * so a new step needs a case in each.
     */
    private final int   VIEW_MODE_LOCATIONS = 0;
    private final int   VIEW_MODE_SERVICES = 1;
    private final int   VIEW_MODE_SERVICE_AVAILABILITY = 2;
    /**
     * Starts at the locations step. It changes when an observer's fetch succeeds or fails, in
     * navigate, and in onDateSelected.
     */
    private int         viewMode = VIEW_MODE_LOCATIONS;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resort_suite_spas);

        Bundle extras = getIntent().getExtras();
        title = null;
        if (extras != null)
        {
            title = extras.getString("title");
        }

        // This runs before the view model exists. It works only because viewMode starts at
        // VIEW_MODE_LOCATIONS, whose toolbar branch reads just the title.
        setupUI();

        // ViewModelProvider keeps the same instance, with its cached LiveData, across
        // configuration changes such as rotation.
        viewModel = new ViewModelProvider(this).get(ResortSuiteSpasViewModel.class);

        setupObservers();

        dateTimeDialog = new DateTimeSelectorDialogFragment();
        dateTimeDialog.setupDialog(this);

        // Loads the first step. The flag from needsSpaSession tells the view model whether a spa
        // session is still needed.
        viewModel.fetchSpaLocations(needsSpaSession());
    }

    private void setupUI()
    {
        toolbarView = (ToolbarView) findViewById(R.id.resort_suite_spa_toolbar);
        toolbarView.setToolbarViewListener(this);
        toolbarView.disableOption(false, false);
        updateToolbar();

        recyclerView = (RecyclerView) findViewById(R.id.resort_suite_spa_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new SpacingItemDecoration(20, 20, 20, 20));

        emptyTextView = (CustomTextView) findViewById(R.id.resort_suite_spa_empty_text_view);
    }

    private void updateToolbar()
    {
        // Every call first resets the toolbar options. Only the availability branch re-enables
        // one, and the right option opens the date picker.
        toolbarView.disableOption(false, false);

        switch (viewMode)
        {
            case VIEW_MODE_LOCATIONS:
                if (Common.isStringValid(title))
                {
                    toolbarView.setToolbarTitle(title);
                }
                else
                {
                    toolbarView.setToolbarTitle("Spas");
                }
                break;
            case VIEW_MODE_SERVICES:
                // An empty string comes back when no location is selected or its name is invalid,
                // so the fixed label is used.
                String locationName = getSelectedLocationName();
                if (Common.isStringValid(locationName))
                {
                    toolbarView.setToolbarTitle(locationName);
                }
                else
                {
                    toolbarView.setToolbarTitle("Services");
                }
                break;
            case VIEW_MODE_SERVICE_AVAILABILITY:
                toolbarView.enableOption(false, true);
                String serviceName = getSelectedSpaServiceName();
                if (Common.isStringValid(serviceName))
                {
                    toolbarView.setToolbarTitle(serviceName);
                }
                else
                {
                    toolbarView.setToolbarTitle("Service Availability");
                }
                break;
            // viewMode is only ever assigned the three constants in this class, so this branch
            // just repeats the locations title.
            default:
                if (Common.isStringValid(title))
                {
                    toolbarView.setToolbarTitle(title);
                }
                else
                {
                    toolbarView.setToolbarTitle("Spas");
                }
                break;
        }
    }

    private void toggleEmptyTextView (boolean shouldShow, String emptyText)
    {
        // Toggles the two views so that only one of the list and the empty message is visible.
        if (shouldShow)
        {
            recyclerView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
            // An invalid emptyText leaves the previous message in place rather than clearing it.
            if (Common.isStringValid(emptyText))
                emptyTextView.setText(emptyText);
        }
        else
        {
            recyclerView.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
        }
    }

    private void setupObservers()
    {
        // Every observer follows the same Resource pattern. LOADING shows the progress dialog.
        // SUCCESS sets viewMode before updateToolbar, because updateToolbar reads it, then builds
        // the list and hides progress.
        viewModel.getSpaLocations().observe(this, resourceSpaLocations ->
        {
            switch (resourceSpaLocations.status)
            {
                case LOADING:
                    startProgress("Loading...");
                    break;
                case SUCCESS:
                    viewMode = VIEW_MODE_LOCATIONS;
                    updateToolbar();
                    buildSpaLocationsAdapter(resourceSpaLocations.data);
                    endProgress();
                    break;
                case ERROR:
                    viewMode = VIEW_MODE_LOCATIONS;
                    updateToolbar();
                    // showErrorDialog ends the progress itself. Its OK action runs navigate from
                    // the locations step, which finishes the activity.
                    showErrorDialog(resourceSpaLocations.message);
                    break;
            }
        });

        viewModel.getSpaServices().observe(this, resourceSpaServices ->
        {
            switch (resourceSpaServices.status)
            {
                case LOADING:
                    startProgress("Loading...");
                    break;
                case SUCCESS:
                    viewMode = VIEW_MODE_SERVICES;
                    updateToolbar();
                    buildSpaServicesAdapter(resourceSpaServices.data);
                    endProgress();
                    break;
                case ERROR:
                    viewMode = VIEW_MODE_SERVICES;
                    updateToolbar();
                    // Because viewMode is already the services step, OK on this dialog takes the
                    // user back to the cached location list.
                    showErrorDialog(resourceSpaServices.message);
                    break;
            }
        });

        viewModel.getSpaServiceAvailabilities().observe(this, resourceSpaServiceAvailabilities ->
        {
            switch (resourceSpaServiceAvailabilities.status)
            {
                case LOADING:
                    startProgress("Loading...");
                    break;
                case SUCCESS:
                    viewMode = VIEW_MODE_SERVICE_AVAILABILITY;
                    updateToolbar();
                    buildSpaServiceAvailabilitiesAdapter(resourceSpaServiceAvailabilities.data);
                    endProgress();
                    break;
                // Here an error is shown as an empty day, with no dialog. The user stays on this
                // step and can pick another date from the toolbar.
                case ERROR:
                    viewMode = VIEW_MODE_SERVICE_AVAILABILITY;
                    updateToolbar();
                    toggleEmptyTextView(true, "No times available for this date.");
                    endProgress();
                    break;
            }
        });

        viewModel.getSpaServiceBooking().observe(this, resourceSpaServiceBooking ->
        {
            switch (resourceSpaServiceBooking.status)
            {
                case LOADING:
                    startProgress("Loading...");
                    break;
                case SUCCESS:
                    // A booking counts as successful only when the response carries a valid
                    // spaFolioId; any other SUCCESS payload is reported as a failure.
                    if (resourceSpaServiceBooking.data != null &&
                        resourceSpaServiceBooking.data.spaBooking != null &&
                        Common.isStringValid(resourceSpaServiceBooking.data.spaBooking.spaFolioId))
                    {
                        endProgress();
                        // Confirming the success alert closes the activity.
                        Common.showAlertDialog(this, "Reservation Successful", "Your reservation has been successfully booked.", "OK", this::finish, null);
                    }
                    else
                    {
                        // viewMode is still the availability step, so OK on this dialog returns to
                        // the service list.
                        showErrorDialog("Unable to book the spa service at this time.");
                    }
                    break;
                case ERROR:
                    showErrorDialog(resourceSpaServiceBooking.message);
                    break;
            }
        });
    }

    private void buildSpaLocationsAdapter (ResortSuiteSpaLocations spaLocations)
    {
        // A null response, a null list and an empty list all show the same empty message. The
        // previous adapter stays attached but hidden.
        if (spaLocations == null ||
            spaLocations.spaLocations == null ||
            spaLocations.spaLocations.size() == 0)
        {
            toggleEmptyTextView(true, "No spa locations available.");
            return;
        }

        toggleEmptyTextView(false, "");
        // The activity is the listener, so row taps arrive in onSpaLocationClicked with the row
        // index.
        ResortSuiteSpaLocationsAdapter adapter = new ResortSuiteSpaLocationsAdapter(this, spaLocations, this);
        recyclerView.setAdapter(adapter);
    }

    private void buildSpaServicesAdapter (ResortSuiteSpaServices spaServices)
    {
        if (spaServices == null ||
            spaServices.spaServices == null ||
            spaServices.spaServices.size() == 0)
        {
            toggleEmptyTextView(true, "No spa services available.");
            return;
        }

        toggleEmptyTextView(false, "");
        ResortSuiteSpaServicesAdapter adapter = new ResortSuiteSpaServicesAdapter(this, spaServices, this);
        recyclerView.setAdapter(adapter);
    }

    private void buildSpaServiceAvailabilitiesAdapter (ResortSuiteSpaServiceAvailabilities serviceAvailabilities)
    {
        if (serviceAvailabilities == null ||
            serviceAvailabilities.availabilities == null ||
            serviceAvailabilities.availabilities.size() == 0)
        {
            toggleEmptyTextView(true, "No times available for this date.");
            return;
        }

        toggleEmptyTextView(false, "");
        // The adapter also receives the selected service, which onSpaServiceClicked stores before
        // fetching.
        ResortSuiteSpaServiceAvailabilitiesAdapter adapter = new ResortSuiteSpaServiceAvailabilitiesAdapter(this, viewModel.getSelectedSpaService(), serviceAvailabilities, this);
        recyclerView.setAdapter(adapter);
    }

    private void showErrorDialog (String errorMessage)
    {
        endProgress();
        Common.showAlertDialog(
                this,
                "Error",
                errorMessage,
                "OK",
                this::navigate,
                null);
    }

    /**
     * Steps back one level. From locations it finishes the activity, and from the other steps it
     * rebuilds the previous list from the cached LiveData value instead of fetching again.
     */
    private void navigate()
    {
        if (viewMode == VIEW_MODE_LOCATIONS)
        {
            finish();
        }
        else if (viewMode == VIEW_MODE_SERVICES)
        {
            viewMode = VIEW_MODE_LOCATIONS;
            if (viewModel.getSpaLocations().getValue() != null)
            {
                // The cached Resource may hold an ERROR with null data; buildSpaLocationsAdapter
                // then shows the empty message.
                buildSpaLocationsAdapter(viewModel.getSpaLocations().getValue().data);
            }
            else
            {
                viewModel.fetchSpaLocations(needsSpaSession());
            }
            // Retitles right away for the new viewMode. If a fetch was started, its observer
            // retitles again when it reports back.
            updateToolbar();
        }
        else if (viewMode == VIEW_MODE_SERVICE_AVAILABILITY)
        {
            viewMode = VIEW_MODE_SERVICES;
            if (viewModel.getSpaServices().getValue() != null)
            {
                buildSpaServicesAdapter(viewModel.getSpaServices().getValue().data);
            }
            else
            {
                // With no cached services, this fetches the location list, and the locations
                // observer then moves viewMode to the locations step.
                viewModel.fetchSpaLocations(needsSpaSession());
            }
            updateToolbar();
        }
        else
        {
            finish();
        }
    }

    /**
     * True when the view model has no spa session or its session reports isSystemActive false.
     */
    private Boolean needsSpaSession()
    {
        return (viewModel.getSpaSession() == null || !viewModel.getSpaSession().isSystemActive);
    }

    /**
     * Returns "" rather than null for a missing location or name, so callers can pass the result
     * straight to isStringValid.
     */
    private String getSelectedLocationName()
    {
        if (viewModel.getSelectedSpaLocation() != null && Common.isStringValid(viewModel.getSelectedSpaLocation().locationName))
        {
            return viewModel.getSelectedSpaLocation().locationName;
        }
        return "";
    }

    private String getSelectedSpaServiceName()
    {
        if (viewModel.getSelectedSpaService() != null && Common.isStringValid(viewModel.getSelectedSpaService().itemName))
        {
            return viewModel.getSelectedSpaService().itemName;
        }
        return "";
    }

    // =============================================================================================
    //  Region: ResortSuiteSpaLocationsAdapter.ResortSuiteSpaLocationsListener
    // =============================================================================================
    @Override
    public void onSpaLocationClicked(View view, int index)
    {
        // This returns quietly if nothing has been fetched. The index comes from the adapter built
        // from this same LiveData value, so it lines up with the list.
        if (viewModel.getSpaLocations().getValue() == null || viewModel.getSpaLocations().getValue().data == null)
            return;

        ResortSuiteSpaLocation spaLocation = viewModel.getSpaLocations().getValue().data.spaLocations.get(index);
        // The services observer switches viewMode when this fetch reports back.
        viewModel.fetchSpaServices(spaLocation);
    }


    // =============================================================================================
    //  Region: ResortSuiteSpaServicesAdapter.ResortSuiteSpaServicesListener
    // =============================================================================================
    @Override
    public void onSpaServiceClicked(View view, int index)
    {
        if (viewModel.getSpaServices().getValue() == null || viewModel.getSpaServices().getValue().data == null)
            return;

        ResortSuiteSpaService spaService = viewModel.getSpaServices().getValue().data.spaServices.get(index);
        // Stored before fetching because the availabilities adapter, the toolbar title and
        // onDateSelected all read the selected service.
        viewModel.setSelectedSpaService(spaService);
        // Availability first loads for the current moment; another day can be chosen through the
        // toolbar date picker.
        viewModel.fetchSpaServiceAvailabilities(spaService, new Date());
    }


    // =============================================================================================
    //  Region: ResortSuiteSpaServiceAvailabilitiesAdapter.ResortSuiteSpaServiceAvailabilitiesListener
    // =============================================================================================
    @Override
    public void onSpaServiceAvailabilityBookButtonClicked(View view, int index)
    {
        // Nothing is booked until the user presses Book. The lambda reads the availabilities when
        // the user confirms, not when the row was tapped.
        Common.showAlertDialog(
                ResortSuiteSpasActivity.this,
                "Confirm",
                "Are you sure you would like to book this time?",
                "Book",
                "Go Back",
                () ->
                {
                    if (viewModel.getSpaServiceAvailabilities().getValue() == null || viewModel.getSpaServiceAvailabilities().getValue().data == null)
                        return;

                    ResortSuiteSpaServiceAvailability spaServiceAvailability = viewModel.getSpaServiceAvailabilities().getValue().data.availabilities.get(index);
                    // Only the slot's start time and staff id are passed on; the booking observer
                    // handles the result.
                    viewModel.createSpaBooking(spaServiceAvailability.startTime, spaServiceAvailability.spaStaffId);
                },
                null,
                null);
    }


    // =============================================================================================
    //  Region: DateSelectionDialogFragment.DateSelectionDialogFragmentListener
    // =============================================================================================
    @Override
    public void onDateSelected(Date selectedDate)
    {
        // Dates in the past fall back to the current date
        Date currentDate = new Date();
        // The comparison uses full millisecond timestamps, so a chosen instant even a minute
        // before now is replaced by now.
        Date checkDate = (selectedDate.getTime() < currentDate.getTime()) ? currentDate : selectedDate;

        ResortSuiteSpaService selectedService = viewModel.getSelectedSpaService();
        viewModel.fetchSpaServiceAvailabilities(selectedService, checkDate);

        // Set here as well as in the observer so the toolbar shows the availability step at once,
        // before the fetch reports back.
        viewMode = VIEW_MODE_SERVICE_AVAILABILITY;
        updateToolbar();
    }

    @Override
    public void onDateRangeSelected(Date startDate, Date endDate)
    {

    }

    // =============================================================================================
    //  Region: ToolbarView.ToolbarViewListener
    // =============================================================================================
    @Override
    public void leftOptionClicked()
    {
        // The back action is the same one-level step used by the error dialogs.
        navigate();
    }

    @Override
    public void rightOptionClicked()
    {
        Date currentDate = new Date();
        // Reopens the picker on the view model's last selected date, or on now if none is stored.
        Date selectedDate = viewModel.getSelectedDate();
        Date checkDate = (selectedDate != null) ? selectedDate : currentDate;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        DateSelectionDialogFragment dateSelectionDialog = new DateSelectionDialogFragment();
        dateSelectionDialog.date = checkDate;
        dateSelectionDialog.listener = this;
        // This activity is the dialog's listener, so the chosen date comes back through
        // onDateSelected.
        dateSelectionDialog.show(ft, "date_selection_dialog");
    }
}
