/*
 * Lists hotel rooms that match a date and guest filter and lets the user book one of them.
 * onCreate reads a title and two keys from the intent extras and builds the view model from the
 * keys. On a fresh start it seeds a filter running from now to one day later and opens the filter
 * fragment; when restored with a filter present, it fetches rooms directly. Applying the filter
 * calls filterUpdated, which pops the fragment, stores the filter and fetches rooms, while a Book
 * tap on a row goes through a confirmation dialog to bookHotelRoom. The isInitialFilterView flag,
 * set in initializeFilter and cleared in filterUpdated, decides how showFilter presents the
 * fragment.
 */
package com.tordeno.android.golfer.hotelbookings.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.api.interfaces.hotelbookings.HotelBookingResponse;
import com.tordeno.android.golfer.api.interfaces.hotelbookings.HotelRoom;
import com.tordeno.android.golfer.hotelbookings.adapters.HotelBookingsAdapter;
import com.tordeno.android.golfer.hotelbookings.fragments.HotelBookingFilterFragment;
import com.tordeno.android.golfer.hotelbookings.viewmodels.HotelBookingFilter;
import com.tordeno.android.golfer.hotelbookings.viewmodels.HotelBookingsViewModel;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.SpacingItemDecoration;
import com.tordeno.android.widget.ToolbarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Serves as listener for the toolbar, the adapter rows and the filter fragment, so all three call
 * back into this activity.
 */
public class HotelBookingsActivity extends ProgressDialogActivity implements ToolbarView.ToolbarViewListener, HotelBookingsAdapter.HotelBookingsListener, HotelBookingFilterFragment.Listener {

    /**
     * Extra keys whose strings are handed to the view model factory; the toolbar title comes from
     * the separate "title" extra.
     */
    public static final String INTEGRATION = "integration_key";
    public static final String SETUP = "setup_key";

    private String title;
    private ToolbarView toolbarView;
    private RecyclerView recyclerView;
    private CustomTextView emptyTextView;

    private HotelBookingsViewModel viewModel;

    private HotelBookingsAdapter adapter;

    /**
     * True only between initializeFilter and the first filterUpdated; it is not saved, so after
     * recreation it is false.
     */
    private boolean isInitialFilterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_bookings);

        String integration_key = null;
        String setup_key = null;
        // With no extras, the title stays null (the toolbar then shows "Hotels") and both keys
        // reach the factory as null.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            title = b.getString("title");
            integration_key = b.getString(INTEGRATION);
            setup_key = b.getString(SETUP);
        }

        // Views and the adapter must exist before any room observer in loadHotelRooms calls
        // showHotelRooms.
        setupUI();

        // ViewModelProvider returns the same view model across configuration changes, so the
        // filter stored in it outlives a rotation.
        viewModel = new ViewModelProvider(this, HotelBookingsViewModel.getFactory(getApplication(), integration_key, setup_key)).get(HotelBookingsViewModel.class);

        // Must run after the view model exists and before showFilter, which passes
        // viewModel.getFilter() to the fragment.
        // A view model recreated after process death has no filter, so that case starts over too.
        if (savedInstanceState == null || viewModel.getFilter() == null) {
            initializeFilter();

            showFilter();
        } else {
            loadHotelRooms();
        }
    }

    @Override
    public void onBackPressed() {
        // While the filter fragment is on the back stack, back goes to Common.goBack; with an
        // empty stack, back reopens the filter over the results list.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            Common.goBack(this);
        } else {
            showFilter();
        }
    }

    //  ----------------------------------------------- UI Setup ----------------------------------
    private void setupUI() {
        this.toolbarView = findViewById(R.id.hotel_bookings_toolbar);
        toolbarView.setToolbarViewListener(this);
        setToolbarTitle();

        this.recyclerView = findViewById(R.id.hotel_bookings_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new SpacingItemDecoration(20, 20, 20, 20));

        this.emptyTextView = findViewById(R.id.hotel_bookings_empty_text_view);

        this.adapter = new HotelBookingsAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void setToolbarTitle() {
        // Falls back to "Hotels" when the extra title is missing or fails Common.isStringValid.
        toolbarView.setToolbarTitle(Common.isStringValid(title) ? title : "Hotels");
    }

    private void initializeFilter() {
        // Set before showFilter reads it, so the first filter opens without animation and with a
        // "Next" button.
        isInitialFilterView = true;
        Date currentDate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.DATE, 1);
        // Example: created at 22:00, the filter runs from 22:00 today to 22:00 tomorrow, with 0
        // adults and 0 children.
        HotelBookingFilter filter = new HotelBookingFilter(currentDate, c.getTime(), 0, 0);
        viewModel.setFilter(filter);
    }

    private void showFilter() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Later openings slide in with slide_left_anim and leave with slide_out_right when popped;
        // the two no_change_anim slots keep the list underneath still.
        if (!isInitialFilterView) {
            transaction.setCustomAnimations(R.anim.slide_left_anim, R.anim.no_change_anim, R.anim.no_change_anim, R.anim.slide_out_right);
        }

        // The filter is added on top of the results rather than replacing them, so the list stays
        // in place beneath it.
        transaction.add(R.id.hotel_bookings_fragment_container, HotelBookingFilterFragment.newInstance(this, viewModel.getFilter(), "Filter", isInitialFilterView ? "Next" : "Apply"), "root_fragment");
        // Putting the transaction on the back stack is what makes onBackPressed see a nonzero
        // entry count while the filter is shown.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void showHotelRooms(ArrayList<HotelRoom> hotelRooms) {
        // For a null or empty result the list is hidden and the message shown, while the adapter
        // keeps its previous rows.
        if (hotelRooms == null || hotelRooms.size() == 0) {
            toggleEmptyTextView(true, "No hotel rooms available.");
        } else {
            toggleEmptyTextView(false, "");
            adapter.refresh(hotelRooms);
        }
    }

    private void toggleEmptyTextView(boolean show, String message) {
        if (show) {
            recyclerView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
            // An empty message leaves whatever text the view already held.
            if (Common.isStringValid(message)) {
                emptyTextView.setText(message);
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
        }
    }

    private void showConfirmBookingDialog(HotelRoom hotelRoom) {
        // Only the "Book" button runs bookHotelRoom; "Go Back" is given no action.
        Common.showAlertDialog(this, "Confirm", "Are you sure you would like to book this room?", "Book", "Go Back", () -> {
            bookHotelRoom(hotelRoom);
        }, null, null);
    }

    private void showSuccessfulBookingDialog() {
        // OK finishes the activity, so a successful booking leaves this screen.
        Common.showAlertDialog(this, "Reservation Successful", "Your reservation has been successfully booked.", "OK", () -> {
            finish();
        }, null);
    }

    private void showErrorDialog(String message) {
        // OK finishes the activity as well, so every error shown here ends the screen.
        Common.showAlertDialog(this, "Error", message, "OK", () -> {
            finish();
        }, null);
    }

    //  ------------------------------------- Web Service -----------------------------------------

    private void loadHotelRooms() {
        // LOADING shows the progress dialog, and both SUCCESS and ERROR close it before acting on
        // the result.
        viewModel.fetchHotelRooms().observe(this, hotelRoomsResource -> {
            switch (hotelRoomsResource.status) {
                case LOADING:
                    startProgress();
                    break;
                case SUCCESS:
                    endProgress();
                    showHotelRooms(hotelRoomsResource.data);
                    break;
                case ERROR:
                    endProgress();
                    showErrorDialog(hotelRoomsResource.message);
                    break;
            }
        });
    }

    private void bookHotelRoom(HotelRoom room) {
        viewModel.bookHotelRoom(room).observe(this, bookingResource -> {
            switch (bookingResource.status) {
                case LOADING:
                    startProgress();
                    break;
                case SUCCESS:
                    endProgress();
                    // SUCCESS only means the call returned; the booking counts only when
                    // data.successful() is true. Otherwise the server's message is shown if it is
                    // valid, or else a generic message.
                    if (bookingResource.data != null && bookingResource.data.successful()) {
                        showSuccessfulBookingDialog();
                    } else if (bookingResource.data != null && Common.isStringValid(bookingResource.data.getErrorMessage())) {
                        showErrorDialog(bookingResource.data.getErrorMessage());
                    } else {
                        showErrorDialog("We are unable to complete this request at the moment. Please try again later.");
                    }
                    break;
                case ERROR:
                    endProgress();
                    showErrorDialog(bookingResource.message);
                    break;
            }
        });
    }

    @Override
    public void leftOptionClicked() {
        // The toolbar's left option behaves exactly like the system back button.
        onBackPressed();
    }

    @Override
    public void rightOptionClicked() {
        // Reopens the filter, animated and with "Apply" once the initial view has been left.
        showFilter();
    }

    @Override
    public void filterUpdated(HotelBookingFilter filter) {
        // The fragment is popped first, and the flag is cleared so later openings animate and read
        // "Apply". Only then is the new filter stored and rooms fetched with it.
        Common.popFragment(this);
        isInitialFilterView = false;
        viewModel.setFilter(filter);
        loadHotelRooms();
    }

    @Override
    public void onHotelRoomBookButtonClicked(HotelRoom room) {
        showConfirmBookingDialog(room);
    }
}
