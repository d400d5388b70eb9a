/*
 * Runs an amenity booking screen. It loads the amenity through AmenityViewModel, may ask the user
 * to pick search paths, and fetches filter settings. It then shows either a web canvas driven
 * through a JavaScript bridge or a fragment-based slot list. The booking steps (slot list, review,
 * confirmation) live in a bottom sheet, and the activity tracks which step is showing by looking
 * fragments up by tag. The order matters: onCreate builds the binding before mediators and loading
 * start, and observers are added only after filter settings arrive. The rest of the flow is driven
 * by LiveData emissions and listener callbacks from the fragments and the canvas.
 */
package com.tordeno.android.golfer.amenities.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.tordeno.android.golfer.MemberService;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.AmenityJavascriptInterface;
import com.tordeno.android.golfer.amenities.fragments.AmenityComponentSlotReviewDialogFragment;
import com.tordeno.android.golfer.amenities.fragments.AmenityComponentSlotReviewFragment;
import com.tordeno.android.golfer.amenities.fragments.AmenityComponentSlotsFragment;
import com.tordeno.android.golfer.amenities.fragments.AmenityConfirmationFragment;
import com.tordeno.android.golfer.amenities.fragments.AmenityFilterFragment;
import com.tordeno.android.golfer.amenities.fragments.AmenityFocusedViewFragment;
import com.tordeno.android.golfer.amenities.fragments.AmenityMultidayComponentsFragment;
import com.tordeno.android.golfer.amenities.fragments.AmenitySearchPathsDialogFragment;
import com.tordeno.android.golfer.amenities.models.Amenity;
import com.tordeno.android.golfer.amenities.models.AmenityCanvasRequest;
import com.tordeno.android.golfer.amenities.models.AmenityReservationHoldErrorResponse;
import com.tordeno.android.golfer.amenities.models.AmenityReservationRequest;
import com.tordeno.android.golfer.amenities.viewmodels.AmenityViewModel;
import com.tordeno.android.golfer.databinding.ActivityAmenityBinding;
import com.tordeno.android.golfer.myreservations.models.ShareReservationResponse;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.LiveDataUtil;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.ToolbarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the listener for the toolbar, the canvas bridge, both review variants, the
 * confirmation fragment, the search-path dialog and the multi-day list, so every step of the flow
 * reports back here.
 */
public class AmenityActivity extends ProgressDialogActivity implements ToolbarView.ToolbarViewListener, AmenityJavascriptInterface.AmenityJavascriptInterfaceListener,
		AmenityComponentSlotReviewFragment.AmenityComponentSlotReviewFragmentListener, AmenityConfirmationFragment.AmenityConfirmationFragmentListener,
		AmenityComponentSlotReviewDialogFragment.AmenityComponentSlotReviewDialogFragmentListener,
		AmenitySearchPathsDialogFragment.AmenitySearchPathsDialogFragmentListener, AmenityMultidayComponentsFragment.Listener {

	/**
	 * Intent extra keys read in onCreate and loadAmenity.
	 */
	public static final String AMENITY_ID_KEY = "amenity_id";
	public static final String AMENITY_TITLE_KEY = "amenity_title";
	public static final String AMENITY_START_WITH_FILTER_KEY = "amenity_start_with_filter";
	/**
	 * Looked up in the confirmation fragment's child fragment manager, not this activity's, by
	 * onBackPressed.
	 */
	public static final String ADD_GUEST_FRAGMENT_TAG = "add_guest_fragment_tag";
	public static final String AMENITY_ZOOM_LEVEL_KEY = "amenity_zoom_level";
	public static final String AMENITY_GROUP_ID_KEY = "amenity_group_id";
	/**
	 * Request code for the share chooser; onActivityResult matches on it to finish the booking
	 * flow.
	 */
	public static final int SHARE_RESERVATION = 101;
	/**
	 * Fragment tags; navigateBack, the canvas callback and the hold observer branch on whether
	 * these fragments are present.
	 */
	private static final String REVIEW_FRAGMENT_TAG = "review_fragment_tag";
	private static final String CONFIRMATION_FRAGMENT_TAG = "confirmation_fragment_tag";
	private static final String FILTER_FRAGMENT_TAG = "filter_fragment_tag";
	private static final String SEARCH_PATHS_FRAGMENT_TAG = "search_paths_fragment_tag";

	/**
	 * Used both to load the amenity and to build the canvas URL.
	 */
	private String amenityId;
	/**
	 * Defaults to 0 when the extra is absent; sent to the canvas as SET_ZOOM_LEVEL once it reports
	 * ready.
	 */
	private int zoomLevel;
	private AmenityViewModel viewModel;
	private ActivityAmenityBinding binding;
	private BottomSheetBehavior bottomSheetBehavior;
	/**
	 * Stays false until the first filter emission; that first emission only sets it, so the filter
	 * observer sets up the canvas or slot list only on later emissions.
	 */
	private boolean filterLoaded;

	/**
	 * Recomputed on every successful amenity load; read by setupAmenity, navigateBack and the
	 * filter observer.
	 */
	private boolean startWithFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amenity);

		amenityId = getIntent().getStringExtra(AMENITY_ID_KEY);
		zoomLevel = getIntent().getIntExtra(AMENITY_ZOOM_LEVEL_KEY, 0);

		// The view model must exist before setupUI, because the binding is given it there.
		viewModel = new ViewModelProvider(this, AmenityViewModel.getFactory(getApplication())).get(AmenityViewModel.class);
		// Defaults to 0 when the intent carries no group id.
		viewModel.memberGroupId = getIntent().getIntExtra(AMENITY_GROUP_ID_KEY, 0);
		setupUI();

		// Registered before loadAmenity so the mediators are observed, and therefore active, while
		// the load runs; their callbacks do nothing themselves.
		addMediators();

		loadAmenity();
	}

	@Override
	public void onBackPressed() {

		// Default back handling is used only while the confirmation fragment hosts an add-guest
		// child fragment; every other case goes through navigateBack.
		if (getSupportFragmentManager().findFragmentByTag(CONFIRMATION_FRAGMENT_TAG) != null) {
			Fragment amenityAddGuestNavHostFragment =
					getSupportFragmentManager().findFragmentByTag(CONFIRMATION_FRAGMENT_TAG);

			if (amenityAddGuestNavHostFragment != null) {
				Fragment addGuestFragment =
						amenityAddGuestNavHostFragment.getChildFragmentManager().findFragmentByTag(ADD_GUEST_FRAGMENT_TAG);
				if (addGuestFragment != null) {
					super.onBackPressed();
					return;
				}
			}
		}

		navigateBack();
	}

	private void setupUI() {
		// Inflates the layout and returns the binding that every other method uses for views.
		binding = DataBindingUtil.setContentView(this, R.layout.activity_amenity);

		binding.setViewmodel(viewModel);
		binding.setLifecycleOwner(this);

		binding.amenityToolbarView.setToolbarViewListener(this);

		bottomSheetBehavior = BottomSheetBehavior.from(binding.amenityBottomContainer);
		// Peek height 0 with the collapsed state hides the sheet at first; fitToContents false
		// enables the half-expanded state used later.
		bottomSheetBehavior.setPeekHeight(0);
		bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
		bottomSheetBehavior.setHideable(false);
		bottomSheetBehavior.setFitToContents(false);
		bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

			@Override
			public void onStateChanged(@NonNull View bottomSheet, int newState) {

				// Only for canvas amenities with no review open: the zoom buttons become INVISIBLE
				// (space kept) when the sheet is fully expanded and reappear in any other state.
				if (viewModel.getAmenity().canvasEnabled && getSupportFragmentManager().findFragmentByTag(REVIEW_FRAGMENT_TAG) == null) {
					if (newState == BottomSheetBehavior.STATE_EXPANDED) {
						binding.amenityZoomButtonContainer.setVisibility(View.INVISIBLE);
					} else if (binding.amenityZoomButtonContainer.getVisibility() != View.VISIBLE) {
						binding.amenityZoomButtonContainer.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onSlide(@NonNull View bottomSheet, float slideOffset) {
				// do nothing
			}
		});
	}

	private void setupZoomButtons() {
		// Called only after the canvas reports CANVAS_READY, so the buttons never act on an
		// unloaded page.
		binding.amenityZoomButtonContainer.setVisibility(View.VISIBLE);

		binding.amenityZoomInButton.setOnClickListener(view -> {
			zoomCanvas(AmenityCanvasRequest.Action.ZOOM_IN);
		});

		binding.amenityZoomOutButton.setOnClickListener(view -> {
			zoomCanvas(AmenityCanvasRequest.Action.ZOOM_OUT);
		});
	}

	/**
	 * Sends the zoom action to the web view, then re-scrolls to the current component so it stays
	 * in view after the scale changes; the current id may be null.
	 */
	private void zoomCanvas(AmenityCanvasRequest.Action action) {
		AmenityCanvasRequest zoomOut = new AmenityCanvasRequest(action, null);

		binding.amenityWebView.handleRequest(zoomOut.requestDataString());

		scrollToComponent(viewModel.currentComponentId.getValue());
	}

	private void loadAmenity() {

		AmenityActivity self = this;
		// Observes the load: LOADING shows progress, ERROR shows the message, and SUCCESS with
		// null data shows a fixed error.
		viewModel.loadAmenity(amenityId).observe(this, amenityResource -> {

			switch (amenityResource.status) {
				case SUCCESS:

					if (amenityResource.data != null) {
						// A multi-day amenity always opens on the filter view. So does an intent
						// carrying the boolean extra under AMENITY_START_WITH_FILTER_KEY.
						if (viewModel.getAmenity().bookingViewMode == Amenity.BookingViewMode.MULTI_DAY
								|| getIntent().getBooleanExtra(AMENITY_START_WITH_FILTER_KEY, false)) {
							startWithFilter = true;
						} else {
							startWithFilter = false;
						}

						// For example, two booking paths open the search-path dialog, whose
						// selection comes back through searchPathOptionsSelected; null or empty
						// paths skip straight to filter settings with an empty id list.
						if (amenityResource.data.bookingPaths != null && amenityResource.data.bookingPaths.size() > 0) {
							endProgress();
							AmenitySearchPathsDialogFragment.newInstance(self).show(getSupportFragmentManager(), SEARCH_PATHS_FRAGMENT_TAG);
						} else {
							fetchFilterSettings(new ArrayList<>());
						}
					} else {
						endProgress();
						showErrorDialog("Sorry, could not retrieve this amenity's details");
					}

					break;
				case ERROR:
					endProgress();
					showErrorDialog(amenityResource.message);
					break;
				case LOADING: {
					startProgress("Loading...");
					break;
				}
			}
		});
	}

	private void fetchFilterSettings(ArrayList<Integer> selectedSearchPathRecordIds) {
		// On SUCCESS the flow continues in setupAmenity. On ERROR the alert's OK button runs
		// onBackPressed, which leaves through navigateBack.
		viewModel.fetchFilterSettings(selectedSearchPathRecordIds).observe(this, amenityFilterSettingResourceLiveData -> {
			switch (amenityFilterSettingResourceLiveData.status) {
				case SUCCESS:
					setupAmenity();
					break;
				case ERROR:
					Common.showAlertDialog(this, "Error",
							"Sorry, something went wrong",
							"OK", this::onBackPressed, null);
					break;
				case LOADING: {
					startProgress("Loading...");
					break;
				}
			}
		});
	}

	private void setupAmenity() {

		addObservers();

		// Canvas when not starting with the filter and either the canvas is enabled or
		// initialComponentId is 0 or less. For example, canvas off, id 5 and no filter start give
		// showComponentSlotsList(5, false); canvas off with id 0 still loads the canvas.
		if (!startWithFilter && (viewModel.getAmenity().canvasEnabled || viewModel.getAmenity().initialComponentId <= 0)) {
			setupCanvas();
		} else {
			// Progress ends here for the non-canvas paths; the canvas path ends it when
			// CANVAS_READY arrives.
			endProgress();

			if (startWithFilter) {
				loadFilterView();
			} else {
				showComponentSlotsList(viewModel.getAmenity().initialComponentId, false);
			}
		}

	}

	private void loadFilterView() {
		// Replaces the main container with the filter fragment on the back stack, so the filter
		// observer and Common.goBack can pop it.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		Fragment newInstance = AmenityFilterFragment.newInstance();

		transaction.setCustomAnimations(
				R.anim.slide_left_anim,
				R.anim.no_change_anim,
				R.anim.no_change_anim,
				R.anim.slide_out_right
		);

		// Animations in order: enter slides left, exit unchanged, pop-enter unchanged, pop-exit
		// slides out right.
		transaction.replace(binding.amenityFragmentContainer.getId(), newInstance, FILTER_FRAGMENT_TAG);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	private void setupCanvas() {

		// Enable Javascript
		WebSettings webSettings = binding.amenityWebView.getSettings();
		// JavaScript and the "Android" bridge are set up before loadUrl so the page script can
		// reach them as soon as it runs.
		webSettings.setJavaScriptEnabled(true);
		binding.amenityWebView.addJavascriptInterface(new AmenityJavascriptInterface(this, this), "Android");

		// For example, amenity id "42" gives the base URL followed by
		// "amenities/42/mobile/canvas"; headers come from Common.getSecureHeaders for that URL.
		String url = getString(R.string.api_base_url)
				+ "amenities/" + amenityId + "/mobile/canvas";

		binding.amenityWebView.loadUrl(url, Common.getSecureHeaders(url));
	}

	private void fetchBookings() {
		// Only canvas amenities show bookings. Each call observes a new LiveData and acts only on
		// SUCCESS with data, sending it to the canvas as SHOW_BOOKINGS.
		if (viewModel.getAmenity().canvasEnabled) {
			viewModel.fetchBookings().observe(this, listResource -> {
				switch (listResource.status) {
					case SUCCESS: {

						if (listResource.data != null) {
							AmenityCanvasRequest showComponentsRequest = new AmenityCanvasRequest(
									AmenityCanvasRequest.Action.SHOW_BOOKINGS,
									viewModel.getBookingData(listResource.data));

							binding.amenityWebView.handleRequest(showComponentsRequest.requestDataString());
						}

						break;
					}
				}
			});
		}
	}

	private void resetBottomSheet() {
		// Returns the sheet to its browsing layout after a review, hold or booking ends.
		binding.amenityToolbarView.enableOption(false, true);

		bottomSheetBehavior.setExpandedOffset(getBottomSheetOffset());

		// A canvas with no booking view mode gets a draggable, hideable sheet at half height so
		// the canvas stays visible; all other amenities fill the sheet.
		if (viewModel.getAmenity().canvasEnabled && viewModel.getAmenity().bookingViewMode == null) {
			bottomSheetBehavior.setPeekHeight(0);
			bottomSheetBehavior.setDraggable(true);
			bottomSheetBehavior.setHideable(true);
			bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
			binding.amenityZoomOutButton.setVisibility(View.VISIBLE);
		} else {
			bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		}
	}

	private void showComponentSlotsList(int componentId, boolean userTappedCanvas) {

		bottomSheetBehavior.setExpandedOffset(getBottomSheetOffset());

		// A programmatic open fills the sheet and locks dragging. A canvas tap only lifts a
		// collapsed sheet to half height and leaves other states as they are.
		if (!userTappedCanvas) {
			bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
			bottomSheetBehavior.setDraggable(false);
		} else {
			if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
				bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
			}
		}

		// The root fragment is created once. Later calls only update the current component id,
		// whose observer scrolls the canvas.
		if (getSupportFragmentManager().findFragmentByTag("root_fragment") == null) {
			Fragment rootFragment = null;

			// The fragment depends on bookingViewMode: null gives the slots list, MULTI_DAY the
			// multi-day list, FOCUSED the focused view. Any other value leaves rootFragment null
			// and commits nothing.
			if (viewModel.getAmenity().bookingViewMode == null) {

				// Update current component id so that the Listener callback triggers and calls
				// loading the appropriate fragment view.
				viewModel.updateCurrentComponentId(String.valueOf(componentId));

				rootFragment = AmenityComponentSlotsFragment.newInstance();

			} else if (viewModel.getAmenity().bookingViewMode == Amenity.BookingViewMode.MULTI_DAY) {

				// Multi-day components are loaded here directly only when advanced search is off.
				if (!viewModel.getAmenity().advancedSearchEnabled) {
					viewModel.updateComponents();
				}

				rootFragment = AmenityMultidayComponentsFragment.newInstance();

			} else if (viewModel.getAmenity().bookingViewMode == Amenity.BookingViewMode.FOCUSED) {

				rootFragment = new AmenityFocusedViewFragment();
			}

			// Entry fragment
			if (rootFragment != null) {
				FragmentTransaction currentFragmentTransaction = getSupportFragmentManager().beginTransaction();
				currentFragmentTransaction.replace(binding.amenityBottomSheetFragmentContainer.getId(), rootFragment, "root_fragment");
				// The back stack entry is named so continueBookingComplete can pop back to it.
				currentFragmentTransaction.addToBackStack("root_fragment");
				currentFragmentTransaction.commit();
			}
		} else {

			// Update current component id so that the Listener callback triggers and calls
			// loading the appropriate fragment view.
			if (componentId > 0 && viewModel.getAmenity().bookingViewMode != Amenity.BookingViewMode.MULTI_DAY) {
				viewModel.updateCurrentComponentId(String.valueOf(componentId));
			}
		}
	}

	private void showErrorDialog(String message) {
		Common.showAlertDialog(this, "Error",
				message,
				"OK", null, null);
	}

	private void showErrorDialogWithOptions(String message, String title,
	                                        String positiveOption, String negativeOption,
	                                        Runnable positiveRunnable, Runnable negativeRunnable) {
		Common.showAlertDialog(this, title, message,
				positiveOption, negativeOption,
				positiveRunnable, negativeRunnable, null);
	}

	private void holdReservation() {
		// Each call observes a fresh hold request, passing false to the view model.
		viewModel.holdReservation(false).observe(this, amenityComponentSlotResourceLiveData -> {

			// Only respond to hold reservation when not currently viewing confirmation view so that it only
			// loads details once.
			if (getSupportFragmentManager().findFragmentByTag(CONFIRMATION_FRAGMENT_TAG) == null) {
				switch (amenityComponentSlotResourceLiveData.status) {
					case SUCCESS: {

						endProgress();

						// Offset 0 lets the sheet expand to the very top for the confirmation
						// step.
						bottomSheetBehavior.setExpandedOffset(0);

						bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

						FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

						AmenityConfirmationFragment newInstance = AmenityConfirmationFragment.newInstance();

						newInstance.setListener(this);

						// Added rather than replaced, so the root fragment stays underneath and is
						// shown again when the confirmation entry is popped.
						transaction.add(binding.amenityBottomSheetFragmentContainer.getId(), newInstance,
								CONFIRMATION_FRAGMENT_TAG);
						transaction.addToBackStack(null);
						transaction.commit();

						break;
					}
					case ERROR: {

						endProgress();

						// Without a structured hold error, only the resource's message is shown.
						if (amenityComponentSlotResourceLiveData.data == null ||
								amenityComponentSlotResourceLiveData.data.bookingHold == null ||
								amenityComponentSlotResourceLiveData.data.bookingHold.errorResponse == null) {
							showErrorDialog(amenityComponentSlotResourceLiveData.message);
							return;
						}

						AmenityReservationHoldErrorResponse errorResponse = amenityComponentSlotResourceLiveData.data.bookingHold.errorResponse;


						// When passes are returned, Continue records them and retries the hold,
						// and Go Back clears the selection with an empty map; without passes only
						// the message is shown.
						if (errorResponse.passes != null && errorResponse.passes.size() > 0) {
							showErrorDialogWithOptions(
									errorResponse.errorMessage, "Error",
									"Continue", "Go Back",
									() -> {
										viewModel.updatePassedSelectedComponents(errorResponse.passes);
										holdReservation();
									}, () -> viewModel.updateSelectedComponents(new HashMap<>()));

						} else {
							showErrorDialog(errorResponse.errorMessage);
						}

						break;
					}
					case LOADING: {
						startProgress("Creating hold...");
						break;
					}
				}
			}
		});
	}

	private void cancelHold() {

		// observeOnce handles a single emission per cancel. Both success and an acknowledged error
		// end in cancelHoldComplete, so the user is never stuck on the confirmation step.
		LiveDataUtil.observeOnce(viewModel.cancelHold(), this, holdResponseResource -> {
			switch (holdResponseResource.status) {
				case SUCCESS:
					// Cancel hold api call was successful
					endProgress();
					cancelHoldComplete();

					break;
				case ERROR:
					endProgress();
					Common.showAlertDialog(this, "Error",
							holdResponseResource.message,
							"OK", this::cancelHoldComplete, null);
					break;
				case LOADING: {
					startProgress("Canceling hold...");
					break;
				}
			}
		});
	}

	private void cancelHoldComplete() {

		// Canvas amenities drop the sheet to collapsed; others get the full reset. The
		// confirmation fragment is then popped if it is still present.
		if (viewModel.getAmenity().canvasEnabled) {
			bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
		} else {
			resetBottomSheet();
		}

		if (getSupportFragmentManager().findFragmentByTag(CONFIRMATION_FRAGMENT_TAG) != null) {
			getSupportFragmentManager().popBackStack();
		}
	}

	private int getBottomSheetOffset() {
		// Toolbar layout height plus 66 for canvas amenities; for example, a height of 150 gives
		// 216 with the canvas and 150 without.
		return binding.amenityToolbarView.getLayoutParams().height +
				(viewModel.getAmenity().canvasEnabled ? 66 : 0);
	}

	private void navigateBack() {

		// Checked in priority order: confirmation, review, filter, an open canvas sheet, then a
		// plain exit.
		if (getSupportFragmentManager().findFragmentByTag(CONFIRMATION_FRAGMENT_TAG) != null) {
			// Asks before leaving, because leaving cancels the hold.
			cancelHold(false);
		} else if (getSupportFragmentManager().findFragmentByTag(REVIEW_FRAGMENT_TAG) != null) {
			getSupportFragmentManager().popBackStack();
			resetBottomSheet();
		} else if (getSupportFragmentManager().findFragmentByTag(FILTER_FRAGMENT_TAG) != null) {
			// A filter-first screen with no filter applied closes the activity instead of going
			// back to an unset-up view.
			if (!viewModel.filterApplied && startWithFilter) {
				finish();
			} else {
				Common.goBack(this);
			}
		} else if (viewModel.getAmenity().canvasEnabled && getSupportFragmentManager().findFragmentByTag("root_fragment") != null
				&& bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {

			bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
		} else {
			Common.goBack(this);
		}
	}

	private void addObservers() {
		// Each filter emission pops the filter fragment. On emissions after the first, when
		// startWithFilter is set, it sets up the canvas or slot list, and it always refreshes
		// bookings.
		viewModel.filter.observe(this, amenityFilter -> {
			if (getSupportFragmentManager().findFragmentByTag(FILTER_FRAGMENT_TAG) != null) {
				getSupportFragmentManager().popBackStack();
			}

			if (filterLoaded && startWithFilter) {
				if (viewModel.getAmenity().canvasEnabled) {
					setupCanvas();
				} else {
					showComponentSlotsList(viewModel.getAmenity().initialComponentId, false);
				}
			} else {
				filterLoaded = true;
			}

			fetchBookings();
		});

		// Selecting a component scrolls the canvas to it; selecting a slot opens the review.
		viewModel.currentComponentId.observe(this, this::scrollToComponent);

		viewModel.currentComponentSlot.observe(this, amenityComponentSlot -> reviewSelectedTimeSlot());
	}

	private void addMediators() {
		// Empty observers; their only effect is keeping the mediators observed.
		viewModel.amenityLiveDataMediator.observe(this, amenityResource -> {
		});

		viewModel.amenityFilterDurationsLiveDataMediator.observe(this, durationsResource -> {
		});

		viewModel.amenityFilterSettingsLiveDataMediator.observe(this, amenityFilterSettingResourceLiveData -> {

		});
	}

	private void scrollToComponent(String componentId) {
		// Sends a single-entry map of COMPONENT_ID to the given id, which may be null.
		AmenityCanvasRequest scrollToComponent = new AmenityCanvasRequest(AmenityCanvasRequest.Action.SCROLL_TO_COMPONENT,
				Collections.singletonMap(AmenityCanvasRequest.DataKey.COMPONENT_ID, componentId));
		binding.amenityWebView.handleRequest(scrollToComponent.requestDataString());
	}

	private void reviewSelectedTimeSlot() {
		if (getSupportFragmentManager().findFragmentByTag(REVIEW_FRAGMENT_TAG) != null) {
			// Do nothing - review fragment has been loaded
		} else {
			// Launch the review fragment after selecting a time slot

			if (viewModel.getAmenity().canvasEnabled) {
				binding.amenityToolbarView.disableOption(false, false);

				binding.amenityZoomButtonContainer.setVisibility(View.VISIBLE);

				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

				AmenityComponentSlotReviewFragment newInstance = AmenityComponentSlotReviewFragment.newInstance(this);

				if (getSupportFragmentManager().findFragmentByTag("root_fragment") != null) {
					transaction.hide(getSupportFragmentManager().findFragmentByTag("root_fragment"));
				}
				transaction.add(binding.amenityBottomSheetFragmentContainer.getId(), newInstance, REVIEW_FRAGMENT_TAG);
				transaction.addToBackStack(null);
				transaction.commit();

				fetchBookings();

			} else {
				AmenityComponentSlotReviewDialogFragment fragment = new AmenityComponentSlotReviewDialogFragment();
				fragment.setAmenityComponentSlotReviewDialogFragmentListener(this);

				fragment.show(getSupportFragmentManager(), REVIEW_FRAGMENT_TAG);
			}
		}

		// Runs whether or not a review was newly opened, keeping the canvas on the selected slot's
		// component.
		if (viewModel.currentComponentSlot.getValue() != null) {
			scrollToComponent(viewModel.currentComponentSlot.getValue().componentId);
		}
	}

	@Override
	public void leftOptionClicked() {
		navigateBack();
	}

	@Override
	public void rightOptionClicked() {
		loadFilterView();
	}

	@Override
	public void javascriptResponseReceived(AmenityJavascriptInterface.CanvasResponse response) {
		// Canvas events are ignored while a review is open, so taps on the canvas cannot change
		// the selection mid-review.
		if (getSupportFragmentManager().findFragmentByTag(REVIEW_FRAGMENT_TAG) != null) {
			// Do nothing - the review fragment has been loaded
			// Do not want to respond to component tapped interaction
		} else {
			switch (response.action) {
				case COMPONENT_TAPPED:

					// UI work is posted with runOnUiThread whatever thread delivers the callback;
					// Integer.parseInt throws on a non-numeric identifier.
					runOnUiThread(() -> showComponentSlotsList(Integer.parseInt(response.identifier), true));

					break;
				case COMPONENT_CLOSED:
					runOnUiThread(() -> Common.showAlertDialog(this, "Closed",
							String.format("Sorry, %s is currently closed.", response.identifier),
							"OK", null, null));
					break;
				case CANVAS_READY:

					runOnUiThread(() -> {
						endProgress();
						setupZoomButtons();

						// Once the canvas is ready, it applies the zoom level from the intent and
						// then loads bookings onto it.
						AmenityCanvasRequest zoomOut = new AmenityCanvasRequest(AmenityCanvasRequest.Action.SET_ZOOM_LEVEL,
								Collections.singletonMap(AmenityCanvasRequest.DataKey.ZOOM_LEVEL, zoomLevel));
						binding.amenityWebView.handleRequest(zoomOut.requestDataString());

						fetchBookings();
					});

					break;
			}
		}
	}

	@Override
	public void heightDetermined(int height) {
		// Show review fragment at the correct height
		bottomSheetBehavior.setPeekHeight(height);
		// The sheet sits at the reported height, collapsed and undraggable, so the review stays at
		// its measured size.
		bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
		bottomSheetBehavior.setDraggable(false);
	}

	@Override
	public void cancelReview() {
		// Pops the inline review, restores the sheet, clears the chosen slot and redraws bookings
		// on the canvas.
		getSupportFragmentManager().popBackStack();

		resetBottomSheet();

		// Reset selected time slot so that back to component slots view will not allow time slot to be selected again
		viewModel.resetCurrentComponentSlot();

		fetchBookings();
	}

	@Override
	public void continueBooking() {
		holdReservation();
	}

	@Override
	public void cancelReview(AmenityComponentSlotReviewDialogFragment dialogFragment) {
		// The dialog is dismissed before the slot is cleared or the hold starts, in both dialog
		// callbacks.
		dialogFragment.dismiss();

		viewModel.resetCurrentComponentSlot();
	}

	@Override
	public void continueBooking(AmenityComponentSlotReviewDialogFragment dialogFragment) {
		dialogFragment.dismiss();

		holdReservation();
	}

	@Override
	public void bookingComplete() {

		AmenityActivity self = this;
		// OK finishes the flow. Share requests share text from the member service with module
		// "amenities".
		Common.showAlertDialog(this, "Reservation Successful", "Your reservation has been processed",
				getString(R.string.ok), "Share",
				this::continueBookingComplete,
				() -> {

					startProgress("Loading");

					MemberService memberService = Common.getRetrofit(this).create(MemberService.class);

					HashMap<String, String> payload = new HashMap<>();
					payload.put("module", "amenities");
					String id = "";
					String secondaryId = "";

					if (self.viewModel.reservationRequestResource.getValue() != null &&
							self.viewModel.reservationRequestResource.getValue().data != null) {
						AmenityReservationRequest reservationRequest = self.viewModel.reservationRequestResource.getValue().data;

						// For example, bookingId 123 gives id "123"; a bookingId of 0 or an
						// invalid correlationId sends an empty string.
						id = reservationRequest.bookingHold.bookingId != 0 ? String.valueOf(reservationRequest.bookingHold.bookingId) : "";
						secondaryId = Common.isStringValid(reservationRequest.bookingHold.correlationId) ? reservationRequest.bookingHold.correlationId : "";
					}

					payload.put("id", id);
					payload.put("secondaryId", secondaryId);

					// A response with a valid message opens a text/plain chooser whose result
					// arrives in onActivityResult. An empty response or a network failure shows an
					// error whose buttons both finish the flow.
					memberService.shareReservation(Common.getMemberID(this), payload)
							.enqueue(new Callback<ShareReservationResponse>() {

								@Override
								public void onResponse(Call<ShareReservationResponse> call, Response<ShareReservationResponse> response) {
									endProgress();

									if (response.body() != null && Common.isStringValid(response.body().message)) {
										endProgress();
										Intent shareIntent = new Intent();
										shareIntent.setAction(Intent.ACTION_SEND);
										shareIntent.putExtra(Intent.EXTRA_TEXT, response.body().message);
										shareIntent.putExtra(Intent.EXTRA_SUBJECT, response.body().emailSubject);
										shareIntent.setType("text/plain");
										Intent chooser = Intent.createChooser(shareIntent, null);

										self.startActivityForResult(chooser, SHARE_RESERVATION);
									} else {
										// error
										Common.showAlertDialog(self, "Error",
												"We are unable to complete this request at the moment. Please try again later.",
												"OK", () -> self.continueBookingComplete(),
												() -> self.continueBookingComplete());
									}
								}

								@Override
								public void onFailure(Call<ShareReservationResponse> call, Throwable t) {
									endProgress();

									// error
									Common.showAlertDialog(self, "Error",
											"We are unable to complete this request at the moment. Please try again later.",
											"OK", () -> self.continueBookingComplete(),
											() -> self.continueBookingComplete());
								}
							});
				}, null);

	}

	private void continueBookingComplete() {
		// Flag 0 pops the entries above the named root entry and keeps the root fragment itself.
		getSupportFragmentManager().popBackStack("root_fragment", 0);

		resetBottomSheet();

		viewModel.bookingComplete();

		fetchBookings();
	}

	@Override
	public void cancelHold(boolean forceComplete) {

		// forceComplete skips the prompt and the cancel request. Otherwise Leave runs the
		// no-argument cancelHold, which sends the cancel request.
		if (forceComplete) {
			cancelHoldComplete();
		} else {
			Common.showAlertDialog(this, "Please Confirm",
					"Leaving will cancel your hold. Are you sure you want to leave?",
					"Leave", "Stay",
					this::cancelHold,
					null, null);
		}
	}

	@Override
	public void searchPathOptionsSelected(AmenitySearchPathsDialogFragment dialogFragment, ArrayList<Integer> selectedRecords) {
		// Dismisses the dialog, then continues loading with the chosen path record ids.
		dialogFragment.dismiss();

		fetchFilterSettings(selectedRecords);
	}

	@Override
	public void continueWithComponents() {
		reviewSelectedTimeSlot();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result code finishes the booking, whether the user shared or backed out of the
		// chooser.
		if (requestCode == SHARE_RESERVATION) {
			continueBookingComplete();
		}
	}
}
