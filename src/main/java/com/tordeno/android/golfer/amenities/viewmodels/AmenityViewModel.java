/*
 * Holds the screen state for browsing and booking one amenity's components: it loads the amenity,
 * its filter settings and the durations for each date, then fetches components in the way the
 * amenity's booking view mode asks for (multi-day selection, a focused search, or one component at
 * a time). The shared `filter` LiveData and the loaded filter settings drive every request,
 * because `getDuration` reads the durations list at the filter's `intervalSelectedIndex`.
 * `loadAmenity` has to run first, since `getAmenity` falls back to an empty `Amenity` until it
 * does. `fetchFilterSettings` should follow it, or durations stay at the default. A reservation
 * hold must exist before `bookReservation`, `cancelHold` or `getPaymentConfirmationTotal` can do
 * anything. Several fetch methods replace their LiveData field with the one the repository
 * returns, so observers should watch the returned LiveData or the mediators.
 */
package com.tordeno.android.golfer.amenities.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tordeno.android.golfer.amenities.AmenityRepository;
import com.tordeno.android.golfer.amenities.models.Amenity;
import com.tordeno.android.golfer.amenities.models.AmenityAddOn;
import com.tordeno.android.golfer.amenities.models.AmenityAdvancedSearchResponse;
import com.tordeno.android.golfer.amenities.models.AmenityCanvasRequest;
import com.tordeno.android.golfer.amenities.models.AmenityComponent;
import com.tordeno.android.golfer.amenities.models.AmenityFilter;
import com.tordeno.android.golfer.amenities.models.AmenityFilterDurations;
import com.tordeno.android.golfer.amenities.models.AmenityFilterSettings;
import com.tordeno.android.golfer.amenities.models.AmenityFocusSearchResponse;
import com.tordeno.android.golfer.amenities.models.AmenityReservationBookRequest;
import com.tordeno.android.golfer.amenities.models.AmenityReservationHoldResponse;
import com.tordeno.android.golfer.amenities.models.AmenityReservationRequest;
import com.tordeno.android.golfer.attendees.model.Attendee;
import com.tordeno.android.golfer.payments.models.PaymentConfirmationTotal;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.Resource;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.ResponseBody;

public class AmenityViewModel extends AndroidViewModel {

    /**
     * Used in minutes (`fetchBookings` adds it with `Calendar.MINUTE`) whenever filter settings
     * are not loaded yet.
     */
    private static final int DEFAULT_DURATION = 30;

    /**
     * `loadAmenity` swaps this reference for the repository's LiveData, so an observer attached to
     * the initial instance sees none of the fetched values.
     */
    public MutableLiveData<Resource<Amenity>> amenityResource = new MutableLiveData<>();
    public MutableLiveData<Resource<AmenityFilterSettings>> filterSettingsResource = new MutableLiveData<>();
    public MutableLiveData<Resource<AmenityFilterDurations>> filterDurationsResource = new MutableLiveData<>();
    /**
     * Created lazily by `getFocusSearchResource`. The repository posts focused search results into
     * this same instance instead of returning a new one.
     */
    private MutableLiveData<Resource<AmenityFocusSearchResponse>> focusSearchResource;

    public MutableLiveData<AmenityFilter> filter = new MutableLiveData<>();

    public MutableLiveData<String> currentComponentId = new MutableLiveData<>();
    /**
     * Starts null and is assigned a repository LiveData by `fetchComponent` when the component is
     * not cached; later cache hits set values on whichever instance is held then.
     */
    public MutableLiveData<Resource<AmenityComponent>> currentComponent;
    public MutableLiveData<AmenityComponent.Slot> currentComponentSlot = new MutableLiveData<>();

    /**
     * Holds the multi-day selection. `updatePassedSelectedComponents` keeps these map keys as they
     * are but filters entries by each component's own `id`.
     */
    public MutableLiveData<HashMap<Integer, AmenityComponent>> selectedComponents = new MutableLiveData<>();
    public MutableLiveData<Resource<ArrayList<AmenityComponent>>> multiDayComponents = new MutableLiveData<>();

    public MutableLiveData<Resource<AmenityComponent.NeighborSlots>> neighboringSlots = new MutableLiveData<>();

    public MutableLiveData<Resource<AmenityReservationRequest>> reservationRequestResource = new MutableLiveData<>();
    public MutableLiveData<ArrayList<Attendee>> guests = new MutableLiveData<>();

    /**
     * The mediators exist so that the success callbacks added in `loadAmenity`,
     * `fetchFilterSettings` and `fetchFilterDurations` run. A `MediatorLiveData` only listens to
     * its sources while it has an active observer.
     */
    public MediatorLiveData<Resource<Amenity>> amenityLiveDataMediator = new MediatorLiveData<>();
    public MediatorLiveData<Resource<AmenityFilterSettings>> amenityFilterSettingsLiveDataMediator = new MediatorLiveData<>();
    public MediatorLiveData<Resource<AmenityFilterDurations>> amenityFilterDurationsLiveDataMediator = new MediatorLiveData<>();

    private final AmenityRepository repository;

    /**
     * Cache of components by id, filled by `updateCurrentComponent` and read by `fetchComponent`.
     * It is cleared on reloads in the single-component mode so that a changed filter is not
     * answered with stale components.
     */
    private final Map<String, AmenityComponent> components;

    public int memberGroupId;

    public boolean filterApplied;

    /**
     * Option ids sent with filter settings, duration lookups and every hold request. It is
     * replaced wholesale by `fetchFilterSettings`.
     */
    public ArrayList<Integer> selectedOptionIds;

    /**
     * Durations cached per day, keyed by the "yyyy-MM-dd" string from `getFilterDate`. It is
     * cleared in `fetchFilterSettings` because the durations depend on the selected options.
     */
    private final Map<String, AmenityFilterDurations> dateDurations;

    /**
     * Reachable only through `getFactory`. The filter starts as a default `AmenityFilter`, so
     * `filter.getValue()` is non-null unless code later sets null.
     */
    private AmenityViewModel(Application application) {
        super(application);
        filter.setValue(new AmenityFilter());
        repository = new AmenityRepository();
        components = new HashMap<>();
        selectedOptionIds = new ArrayList<>();
        dateDurations = new HashMap<>();
    }

    /**
     * The factory ignores `modelClass` and returns an `AmenityViewModel` through an unchecked
     * cast, so it must only be used to request this class.
     */
    public static ViewModelProvider.Factory getFactory(final Application application) {
        return new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new AmenityViewModel(application);
            }
        };
    }

    /**
     * Serves the current component from the `components` cache when its id is cached. Otherwise it
     * asks the repository, using the current duration, the filter start in epoch seconds and the
     * filter's `filtered` flag, and replaces `currentComponent` with the result. Nothing happens
     * when the amenity or the filter is not loaded.
     */
    private void fetchComponent() {
        if (components != null &&
                components.containsKey(currentComponentId.getValue()) &&
                currentComponentId.getValue() != null &&
                components.get(currentComponentId.getValue()) != null) {
            currentComponent.setValue(Resource.success(components.get(currentComponentId.getValue())));
        } else {
            if (amenityResource.getValue() != null && amenityResource.getValue().data != null) {
                AmenityFilter filterData = filter.getValue();
                if (filterData != null) {
                    currentComponent = repository.fetchComponent(amenityResource.getValue().data.amenityId,
                            currentComponentId.getValue(),
                            getDuration(),
                            getStartTimestamp(),
                            filterData.filtered);
                }
            }
        }
    }

    /**
     * Replaces `multiDayComponents` with the repository's LiveData for the whole amenity over the
     * selected duration. Observers must re-read the field after `updateComponents` or a filter
     * reload.
     */
    private void fetchComponents() {
        if (amenityResource.getValue() != null && amenityResource.getValue().data != null) {
            if (filter.getValue() != null) {
                multiDayComponents = repository.fetchComponents(amenityResource.getValue().data.amenityId,
                        getDuration(),
                        getStartTimestamp());
            }
        }
    }

    /**
     * True only in multi-day mode with at least one selected component. The selection getters, the
     * header getters and `holdReservation` use it to choose the multi-day branch.
     */
    private boolean isMultiDayValid() {
        return getAmenity().bookingViewMode == Amenity.BookingViewMode.MULTI_DAY &&
                selectedComponents.getValue() != null && !selectedComponents.getValue().isEmpty();
    }

    private String getFilterDate() {
        return getFilterDate(getAmenityFilter().getStartDateTime());
    }

    /**
     * Formats only the day part in `DateUtil`'s locale; it is used as the `dateDurations` key. The
     * date first goes through `getDateTimestamp`, so sub-second precision is dropped, which cannot
     * change the day.
     */
    private String getFilterDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd",
                DateUtil.getLocale()).format(DateUtil.convertTimestampToDate(getDateTimestamp(date)));
    }

    private String getFilterDateTime() {
        return getFilterDateTime(getAmenityFilter().getStartDateTime());
    }

    /**
     * The pattern writes literal "00" seconds, so a start at 14:37:45 is sent as "…T14:37:00"
     * followed by the zone offset.
     */
    private String getFilterDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:00ZZZZ",
                DateUtil.getLocale()).format(DateUtil.convertTimestampToDate(getDateTimestamp(date)));
    }

    /**
     * Truncates milliseconds to whole epoch seconds; for example, 1,999 ms gives 1.
     */
    private int getDateTimestamp(Date date) {
        return (int)(date.getTime() / 1000);
    }

    /**
     * Caches the durations for the date and copies them onto the loaded settings, which
     * `getDuration` then indexes. When settings are not loaded, neither the cache nor the settings
     * change.
     */
    private void updateFilterDurations(String date, AmenityFilterDurations newData) {
        Resource<AmenityFilterSettings> settingsResource = filterSettingsResource.getValue();
        if (settingsResource != null && settingsResource.data != null) {
            dateDurations.put(date, newData);
            settingsResource.data.durations = newData.durations;
        }
    }

    /**
     * The start is sent as a formatted string while the end is copied from the slot as is. An
     * event slot uses the event's own duration rather than the filter's. Component and amenity ids
     * are parsed from strings, so non-numeric ids throw `NumberFormatException`.
     */
    private AmenityReservationRequest createSingleSlotRequest(AmenityComponent.Slot slot) {
        AmenityReservationRequest singleSlotRequest = new AmenityReservationRequest();
        singleSlotRequest.startDateTime = DateUtil.convertTimestampToString(
                slot.startTime,
                "yyyy-MM-dd'T'HH:mm:ssZZZZ",
                null);
        singleSlotRequest.endDateTime = slot.endTime;
        singleSlotRequest.duration = slot.event != null ? slot.eventDuration() : getDuration();
        singleSlotRequest.componentId = Integer.parseInt(slot.componentId);
        singleSlotRequest.amenityId = Integer.parseInt(getAmenity().amenityId);
        singleSlotRequest.componentName = slot.componentName;
        singleSlotRequest.eventId = slot.event != null ? slot.event.id : null;
        return singleSlotRequest;
    }

    /**
     * Each call fetches the amenity again and adds a new source to the mediator. The callback only
     * copies the start time increment into the filter, as the comment inside explains.
     */
    public LiveData<Resource<Amenity>> loadAmenity(String id) {
        amenityResource = repository.fetchAmenity(id);
        amenityLiveDataMediator.addSource(amenityResource, resource -> {
            if (resource != null && resource.status == Resource.Status.SUCCESS && resource.data != null) {
                Amenity amenityData = resource.data;
                // The amenity's start time increment is copied into the filter so that start times
                // follow the amenity's steps. The filter is not posted again: a new filter value
                // means the member applied the filter.
                AmenityFilter amenityFilter = filter.getValue();
                if (amenityFilter != null) {
                    amenityFilter.startTimeIncrement = amenityData.startTimeIncrement;
                }
            }
        });
        return amenityResource;
    }

    /**
     * Stores the chosen options, clears the per-date durations cache and fetches settings for the
     * filter's start date and time. On success it seeds the cache for that day and copies the
     * advanced search flags and limits into the filter. Party-size mode wins over component-count
     * mode; if neither flag is set, the mode stays as it was.
     */
    public LiveData<Resource<AmenityFilterSettings>> fetchFilterSettings(ArrayList<Integer> selectedOptionIds) {
        this.selectedOptionIds = selectedOptionIds;
        dateDurations.clear();
        filterSettingsResource = repository.fetchFilterSettings(getAmenity().amenityId, this.selectedOptionIds, getFilterDateTime());
        amenityFilterSettingsLiveDataMediator.addSource(filterSettingsResource, resource -> {
            if (resource != null && resource.status == Resource.Status.SUCCESS && resource.data != null) {
                AmenityFilterSettings filterSettingsData = resource.data;
                if (filterSettingsData.durations != null && filterSettingsData.durations.size() > 0) {
                    AmenityFilterDurations filterDurations = new AmenityFilterDurations();
                    filterDurations.durations = filterSettingsData.durations;
                    updateFilterDurations(getFilterDate(), filterDurations);
                }
                AmenityFilter amenityFilter = filter.getValue();
                if (amenityFilter != null) {
                    amenityFilter.advancedSearchEnabled = filterSettingsData.amenityEnableAdvancedSearch;
                    if (filterSettingsData.amenityEnableAdvancedSearchPartySize) {
                        amenityFilter.advancedSearchMode = AmenityFilter.AdvancedSearchMode.PARTY_SIZE;
                    } else if (filterSettingsData.amenityEnableAdvancedSearchComponentCount) {
                        amenityFilter.advancedSearchMode = AmenityFilter.AdvancedSearchMode.COMPONENT_COUNT;
                    }
                    amenityFilter.maxGuestCapacity = filterSettingsData.maxGuests;
                    amenityFilter.maxNumberOfComponents = filterSettingsData.maxComponentCount;
                    amenityFilter.numberOfComponentsPrompt = filterSettingsData.amenityAdvancedSearchComponentCountPrompt;
                    // The new durations list may be shorter than the old one, and `getDuration`
                    // indexes it with this value. Resetting to 0 keeps the index inside the list
                    // as long as it is non-empty.
                    amenityFilter.intervalSelectedIndex = 0;
                    // Posting the filter again notifies its observers of the new search settings
                    // and limits.
                    filter.setValue(amenityFilter);
                }
            }
        });
        return filterSettingsResource;
    }

    /**
     * On a cache hit it returns a fresh LiveData that already holds a success value and re-applies
     * those durations to the settings. On a miss it asks the repository, and the mediator callback
     * caches and applies the result once it succeeds. Either way `filterDurationsResource` is
     * replaced.
     */
    public MutableLiveData<Resource<AmenityFilterDurations>> fetchFilterDurations(Date date) {
        String mapDate = getFilterDate(date);
        AmenityFilterDurations durations = dateDurations.get(mapDate);
        if (durations != null) {
            filterDurationsResource = new MutableLiveData<>();
            updateFilterDurations(mapDate, durations);
            filterDurationsResource.setValue(Resource.success(durations));
        } else {
            filterDurationsResource = repository.fetchFilterDurations(getAmenity().amenityId, selectedOptionIds, getFilterDateTime(date));
            amenityFilterDurationsLiveDataMediator.addSource(filterDurationsResource, resource -> {
                if (resource != null && resource.status == Resource.Status.SUCCESS && resource.data != null) {
                    updateFilterDurations(mapDate, resource.data);
                }
            });
        }
        return filterDurationsResource;
    }

    /**
     * Returns nothing: the repository posts results into the shared `getFocusSearchResource()`
     * instance, which observers hold across calls.
     */
    public void fetchFocusComponents() {
        if (amenityResource.getValue() != null && amenityResource.getValue().data != null) {
            if (getAmenityFilter() != null) {
                repository.getFocusedComponents(
                        getFocusSearchResource(),
                        amenityResource.getValue().data.amenityId,
                        getDuration(),
                        getStartTimestamp());
            }
        }
    }

    /**
     * Guests are cleared unless `ignorePrevHold` is set. In multi-day mode with a selection, the
     * first selected component in `HashMap` iteration order decides the request. If its first slot
     * has no event, one request covers every selected component over the filter's span; otherwise
     * the request is built from that event slot alone. Outside multi-day mode it holds the current
     * slot, or holds the previous request again when `ignorePrevHold` is true or no slot is set.
     * Every other case returns an error LiveData.
     */
    public LiveData<Resource<AmenityReservationRequest>> holdReservation(boolean ignorePrevHold) {
        if (!ignorePrevHold) {
            //Clear guests
            guests.setValue(new ArrayList<>());
        }
        if (isMultiDayValid() && selectedComponents != null && selectedComponents.getValue() != null && !selectedComponents.getValue().isEmpty()) {
            AmenityComponent component = null;
            if (selectedComponents.getValue().entrySet().stream().findFirst().isPresent()) {
                component = selectedComponents.getValue().entrySet().stream().findFirst().get().getValue();
            }

            if (component != null && component.slots != null && !component.slots.isEmpty()) {
                AmenityReservationRequest multiSlotRequest;

                if (component.slots.get(0).event == null) {
                    multiSlotRequest = new AmenityReservationRequest();
                    multiSlotRequest.startDateTime = DateUtil.convertTimestampToString(
                            selectedComponents.getValue()
                                    .entrySet().stream()
                                    .findFirst().get()
                                    .getValue().slots
                                    .get(0).startTime,
                            "yyyy-MM-dd'T'HH:mm:ssZZZZ",
                            null);
                    // The end is derived from the filter's start plus the selected duration and
                    // converted from milliseconds to epoch seconds, unlike the start, which is a
                    // formatted string.
                    multiSlotRequest.endDateTime = (int)(Objects.requireNonNull(getAmenityFilter()
                            .getEndDateTime(getFilterSettings().durations.get(getAmenityFilter().intervalSelectedIndex).value)).getTime() / 1000);
                    multiSlotRequest.duration = getDuration();
                    multiSlotRequest.amenityId = Integer.parseInt(getAmenity().amenityId);
                    multiSlotRequest.componentNames = getSelectedSlotsName();
                    ArrayList<Integer> componentIds = new ArrayList<>();
                    // Ids are collected from every selected component, in `HashMap` iteration
                    // order, and parsed from strings.
                    for (AmenityComponent entry : selectedComponents.getValue().values()) {
                        componentIds.add(Integer.parseInt(entry.id));
                    }
                    multiSlotRequest.componentIds = componentIds;
                } else {
                    multiSlotRequest = createSingleSlotRequest(component.slots.get(0));
                }

                reservationRequestResource = repository.holdReservation(multiSlotRequest, selectedOptionIds);
                return reservationRequestResource;
            }
        } else {
            if (currentComponentSlot.getValue() != null && filter.getValue() != null
                    && amenityResource.getValue() != null && amenityResource.getValue().data != null && !ignorePrevHold) {
                AmenityReservationRequest singleSlotRequest = createSingleSlotRequest(currentComponentSlot.getValue());

                reservationRequestResource = repository.holdReservation(singleSlotRequest, selectedOptionIds);
                return reservationRequestResource;
            } else if (reservationRequestResource.getValue() != null && reservationRequestResource.getValue().data != null) {
                reservationRequestResource = repository.holdReservation(reservationRequestResource.getValue().data, selectedOptionIds);
                return reservationRequestResource;
            }
        }

        //generic error if any of checks failed.
        MutableLiveData<Resource<AmenityReservationRequest>> data = new MutableLiveData<>();
        data.setValue(Resource.error("Data error", null));
        return data;
    }

    /**
     * Guests are cleared even when there is no hold to cancel and only an error is returned.
     */
    public MutableLiveData<Resource<ResponseBody>> cancelHold() {
        //Clear guests
        guests.setValue(new ArrayList<>());

        if (reservationRequestResource.getValue() != null && reservationRequestResource.getValue().data != null) {
            return repository.cancelReservation(reservationRequestResource.getValue().data);
        }

        MutableLiveData<Resource<ResponseBody>>  data = new MutableLiveData<>();
        data.setValue(Resource.error("Could not create request", null));
        return data;
    }

    @SuppressWarnings("SpellCheckingInspection")
    public MutableLiveData<Resource<ResponseBody>> bookReservation(AmenityReservationRequest currentReservation) {
        AmenityReservationBookRequest bookRequest = new AmenityReservationBookRequest();
        MutableLiveData<Resource<ResponseBody>> data = new MutableLiveData<>();

        if (currentReservation.bookingHold != null) {
            if (guests.getValue() != null) {
                if (currentReservation.bookingHold.minPartySize != null && guests.getValue().size() < ((int)currentReservation.bookingHold.minPartySize - 1)) {
                    int requiredGuests = currentReservation.bookingHold.minPartySize - 1;
                    data.setValue(Resource.error(String.format("At least %s participant%s required.",
                            requiredGuests,
                            requiredGuests > 1 ? "s are" : " is"), null));
                    return data;
                }
                bookRequest.attendees = guests.getValue();
            }

            if (Common.isStringValid(currentReservation.notes)) {
                bookRequest.notes = currentReservation.notes;
            }

            if (currentReservation.bookingHold.addOns != null && currentReservation.bookingHold.addOns.size() > 0) {
                ArrayList<Integer> addOnOptionIds = new ArrayList<>();
                for (AmenityAddOn addOn : currentReservation.bookingHold.addOns) {
                    if (addOn.selectedOptionId != 0) addOnOptionIds.add(addOn.selectedOptionId);
                }
                bookRequest.addOns = addOnOptionIds;
            } else {
                bookRequest.addOns = new ArrayList<>();
            }

            return repository.bookReservation(currentReservation, bookRequest);
        }

        data.setValue(Resource.error("Cannot find booking id", null));
        return data;
    }

    /**
     * The window starts at the current slot's start, or at the filter's start when no slot is
     * chosen. It ends that many minutes later; for example, a start of 1,000,000 with 30 minutes
     * ends at 1,001,800.
     */
    public LiveData<Resource<String>> fetchBookings() {
        int startTimestamp;
        if (currentComponentSlot != null && currentComponentSlot.getValue() != null) {
            startTimestamp = currentComponentSlot.getValue().startTime;
        } else {
            startTimestamp = DateUtil.convertDateToTimestamp(getAmenityFilter().getStartDateTime());
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtil.convertTimestampToDate(startTimestamp));
        calendar.add(Calendar.MINUTE, getDuration());
        int endTimestamp = DateUtil.convertDateToTimestamp(calendar.getTime());

        return repository.getBookings(getAmenity().amenityId, startTimestamp, endTimestamp);
    }

    /**
     * Needs a loaded amenity, a current slot and a filter. It then replaces `neighboringSlots`
     * with the repository's LiveData for that slot's component and time span.
     */
    public void fetchNeighboringSlots() {
        if (amenityResource.getValue() != null && amenityResource.getValue().data != null) {
            if (currentComponentSlot.getValue() == null || filter.getValue() == null) return;

            Amenity amenity = amenityResource.getValue().data;

            neighboringSlots = repository.getNeighboringSlots(amenity.amenityId,
                    currentComponentSlot.getValue().componentId,
                    getDuration(),
                    currentComponentSlot.getValue().startTime,
                    currentComponentSlot.getValue().endTime);
        }
    }

    /**
     * Multi-day holds are identified by `correlationId`, all others by the numeric `bookingId`.
     * The party count is the guests plus the booker, so two guests give 3. Returns null when
     * nothing is held.
     */
    public LiveData<Resource<PaymentConfirmationTotal>> getPaymentConfirmationTotal() {
        AmenityReservationHoldResponse holdResponse = getHeldReservation();
        if (holdResponse != null) {
            String bookingId = String.valueOf(holdResponse.bookingId);

            if (isMultiDay()) {
                bookingId = holdResponse.correlationId;
            }

            int value = 1;

            if (guests != null && guests.getValue() != null) {
                value = guests.getValue().size() + 1;
            }

            return repository.getPaymentConfirmationTotal(getAmenity().bookingViewMode == Amenity.BookingViewMode.MULTI_DAY,
                    bookingId,
                    value);
        }
        return null;
    }

    public boolean isMultiDay() {
        return getAmenity().bookingViewMode == Amenity.BookingViewMode.MULTI_DAY;
    }

    /**
     * Uses the duration at the index stored in the passed filter, not in the current filter, so
     * advanced searches can try another interval without changing `filter`.
     */
    public MutableLiveData<Resource<AmenityAdvancedSearchResponse>> searchComponents(AmenityFilter amenityAdvancedFilter) {
        return repository.searchComponents(getAmenity().amenityId,
                amenityAdvancedFilter.date,
                amenityAdvancedFilter.endDate,
                getDuration(amenityAdvancedFilter.intervalSelectedIndex),
                amenityAdvancedFilter.guestCapacity,
                amenityAdvancedFilter.numberOfComponents);
    }

    public void updateComponents() { fetchComponents(); }

    /**
     * The stored component is what `fetchComponent` returns next time its id becomes current.
     */
    public void updateCurrentComponent(AmenityComponent currentComponent) { components.put(currentComponent.id, currentComponent); }

    /**
     * Only acts when the amenity's `bookingViewMode` is null; in the multi-day and focused modes,
     * calls are ignored.
     */
    public void updateCurrentComponentId(String id) {
        if (getAmenity().bookingViewMode == null) {
            currentComponentId.setValue(id);
            fetchComponent();
        }
    }

    /**
     * Steps to the previous or next component named on the current component. It does nothing at
     * either end of the sequence or before a component is loaded.
     */
    public void updateCurrentComponentIdFromNeighbor(boolean isPrevious) {
        if (currentComponent.getValue() != null && currentComponent.getValue().data != null) {
            AmenityComponent component = currentComponent.getValue().data;
            if (isPrevious && component.previousComponent != null) {
                updateCurrentComponentId(String.valueOf(component.previousComponent.componentId));
            } else if (!isPrevious && component.nextComponent != null){
                updateCurrentComponentId(String.valueOf(component.nextComponent.componentId));
            }
        }
    }

    /**
     * Choosing a slot immediately refreshes its neighboring slots.
     */
    public void updateCurrentComponentSlot(AmenityComponent.Slot currentSlot) {
        currentComponentSlot.setValue(currentSlot);
        fetchNeighboringSlots();
    }

    public void updateSelectedComponents(HashMap<Integer, AmenityComponent> selectedComponents) {
        this.selectedComponents.setValue(selectedComponents);
    }

    /**
     * Keeps only the previously selected components whose parsed `id` appears in `ids`, under
     * their original keys, then posts the trimmed map.
     */
    public void updatePassedSelectedComponents(ArrayList<Integer> ids) {
        HashMap<Integer, AmenityComponent> previousSelection = selectedComponents.getValue();
        HashMap<Integer, AmenityComponent> newSelected = new HashMap<>();
        if (previousSelection != null) {
            for (int component : previousSelection.keySet()) {
                AmenityComponent amenityComponent = previousSelection.get(component);
                if (amenityComponent != null) {
                    if (ids.contains(Integer.parseInt(amenityComponent.id))) {
                        newSelected.put(component, amenityComponent);
                    }
                }
            }
        }
        selectedComponents.setValue(newSelected);
    }

    public void resetCurrentComponentSlot() { currentComponentSlot.setValue(null); }

    /**
     * Marks the filter as applied and posts it. With `shouldReload`, components are reloaded for
     * the view mode: the multi-day selection is emptied, focused mode searches again, and the
     * single-component mode drops its cache and refetches.
     */
    public void updateFilter(AmenityFilter amenityFilter, boolean shouldReload) {
        filterApplied = true;
        filter.setValue(amenityFilter);
        if (shouldReload) {
            if (getAmenity().bookingViewMode == Amenity.BookingViewMode.MULTI_DAY) {
                updateSelectedComponents(new HashMap<>());
                fetchComponents();
            } else if (getAmenity().bookingViewMode == Amenity.BookingViewMode.FOCUSED) {
                fetchFocusComponents();
            } else {
                components.clear();
                fetchComponent();
            }
        }
    }

    /**
     * Posts a fresh default filter and fetches durations for its start date, which may come from
     * the cache. It leaves `filterApplied` unchanged. The reload branches match `updateFilter`.
     */
    public void resetFilter(boolean shouldReload) {
        AmenityFilter newFilter = new AmenityFilter();
        filter.setValue(newFilter);
        fetchFilterDurations(newFilter.getStartDateTime());
        if (shouldReload) {
            if (getAmenity().bookingViewMode == Amenity.BookingViewMode.MULTI_DAY) {
                updateSelectedComponents(new HashMap<>());
                fetchComponents();
            } else if (getAmenity().bookingViewMode == Amenity.BookingViewMode.FOCUSED) {
                fetchFocusComponents();
            } else  {
                components.clear();
                fetchComponent();
            }
        }
    }

    public void addParty(ArrayList<Attendee> guests) { this.guests.setValue(guests); }

    /**
     * Removes the guest from the same list instance and posts it again so observers are notified.
     * A position outside the list throws `IndexOutOfBoundsException`.
     */
    public void removeGuest(int position) {
        if (guests.getValue() != null) {
            ArrayList<Attendee> guestList = guests.getValue();
            guestList.remove(position);
            guests.setValue(guestList);
        }
    }

    /**
     * Uses the same start timestamp rule as `fetchBookings`. Gson's `getAsJsonArray` throws
     * `IllegalStateException` if the parsed JSON is not an array.
     */
    public Map<AmenityCanvasRequest.DataKey, Object> getBookingData(String bookingJson) {
        int timestamp;
        if (currentComponentSlot != null && currentComponentSlot.getValue() != null) {
            timestamp = currentComponentSlot.getValue().startTime;
        } else {
            timestamp = DateUtil.convertDateToTimestamp(getAmenityFilter().getStartDateTime());
        }
        Map<AmenityCanvasRequest.DataKey, Object> data = new HashMap<>();
        data.put(AmenityCanvasRequest.DataKey.TIMESTAMP, timestamp);
        JsonParser parser = new JsonParser();
        JsonElement bookings = parser.parse(bookingJson);
        data.put(AmenityCanvasRequest.DataKey.BOOKINGS, bookings.getAsJsonArray());
        return data;
    }

    /**
     * Moves the filter's date to the booked start so the refreshed view shows the booking's day,
     * then reloads for the view mode. In the single-component mode it reopens the booked
     * component. A parse failure is only logged, and the reload still runs with the old date.
     */
    public void bookingComplete() {
        if (filter.getValue() != null && reservationRequestResource.getValue() != null && reservationRequestResource.getValue().data != null) {
            AmenityReservationRequest request = reservationRequestResource.getValue().data;

            try {
                AmenityFilter newFilter = filter.getValue();
                newFilter.date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZ",
                        DateUtil.getLocale()).parse(request.startDateTime);
                filter.setValue(newFilter);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (getAmenity().bookingViewMode == Amenity.BookingViewMode.MULTI_DAY) {
                updateSelectedComponents(new HashMap<>());
                fetchComponents();
            }  else if (getAmenity().bookingViewMode == Amenity.BookingViewMode.FOCUSED) {
                fetchFocusComponents();
            } else {
                components.clear();
                updateCurrentComponentId(String.valueOf(request.componentId));
            }
        }
    }

    public MutableLiveData<Resource<AmenityAdvancedSearchResponse>> getAdvancedSearchResource() {
        return repository.getSearchResponseResource();
    }

    /**
     * Component navigation is turned off only in multi-day mode.
     */
    public boolean enableComponentNavigation() {
        return getAmenity() == null || getAmenity().bookingViewMode != Amenity.BookingViewMode.MULTI_DAY;
    }

    /** Get current reservation data. */
    public AmenityReservationHoldResponse getHeldReservation() {
        // The hold details live inside the last request returned by `holdReservation`, so this is
        // null until a hold succeeds.
        if (reservationRequestResource != null && reservationRequestResource.getValue() != null
                && reservationRequestResource.getValue().data != null) {
            return reservationRequestResource.getValue().data.bookingHold;
        }
        return null;
    }

    /**
     * Returns a Boolean representing if this reservation requires a payment transaction. Returns
     * null if this value could not be retrieved.
     *
     * @return Boolean representing if this reservation requires a payment transaction. Null if this
     * value could not be retrieved.
     * */
    public Boolean isPaymentEnabled() {
        AmenityReservationHoldResponse holdResponse = getHeldReservation();
        if (holdResponse != null) {
            return holdResponse.isPaymentEnabled();
        }
        return null;
    }

    /**
     * Never null. Before `loadAmenity` succeeds, it returns a new empty `Amenity`, so callers can
     * read fields without null checks.
     */
    public Amenity getAmenity() {
        if (amenityResource != null && amenityResource.getValue() != null && amenityResource.getValue().data != null) {
            return amenityResource.getValue().data;
        }
        return new Amenity();
    }

    /**
     * Created once and then shared, so observers and the repository keep using the same instance.
     */
    public MutableLiveData<Resource<AmenityFocusSearchResponse>> getFocusSearchResource() {
        if (focusSearchResource == null) {
            focusSearchResource = new MutableLiveData<>();
        }
        return focusSearchResource;
    }

    /**
     * The fallback filter is not stored, so changes made to it are lost.
     */
    public AmenityFilter getAmenityFilter() {
        if (filter.getValue() != null) {
            return filter.getValue();
        }
        return new AmenityFilter();
    }

    /**
     * The index must fall inside the loaded durations list. The default 30 minutes is used only
     * while settings are missing.
     */
    public int getDuration(int selectedIndex) {
        if (filterSettingsResource.getValue() != null && filterSettingsResource.getValue().data != null) {
            return filterSettingsResource.getValue().data.durations.get(selectedIndex).value;
        }
        return DEFAULT_DURATION;
    }

    /**
     * Reads the entry at the filter's `intervalSelectedIndex`; for durations of 30, 60 and 90 with
     * index 1, it returns 60.
     */
    public int getDuration() {
        if (filterSettingsResource.getValue() != null
                && filterSettingsResource.getValue().data != null
                && filter.getValue() != null) {
            AmenityFilter data = filter.getValue();
            return filterSettingsResource.getValue().data.durations
                    .get(data.intervalSelectedIndex).value;
        }
        return DEFAULT_DURATION;
    }

    /**
     * Filter start in whole epoch seconds, the unit the fetch methods pass to the repository.
     */
    public int getStartTimestamp() {
        return (int)(getAmenityFilter().getStartDateTime().getTime() / 1000);
    }

    public AmenityFilterSettings getFilterSettings() {
        if (filterSettingsResource != null
                && filterSettingsResource.getValue() != null
                && filterSettingsResource.getValue().data != null) {
            return filterSettingsResource.getValue().data;
        }
        return new AmenityFilterSettings();
    }

    /**
     * Multi-day mode gives "start until end", each formatted "MMM d, yyyy", with the end derived
     * from the selected duration. A chosen slot gives only its start day. Otherwise it returns an
     * empty string.
     */
    public String getSelectedSlotsDateRange() {
        if (isMultiDayValid()) {
            return DateUtil.convertDateToString(getAmenityFilter().getStartDateTime(), "MMM d, yyyy", null) + " until " +
                    DateUtil.convertDateToString(getAmenityFilter()
                            .getEndDateTime(getFilterSettings().durations.get(getAmenityFilter().intervalSelectedIndex).value), "MMM d, yyyy", null);
        } else if (currentComponentSlot.getValue() != null) {
            return DateUtil.convertTimestampToString(currentComponentSlot.getValue().startTime, "MMM d, yyyy", null);
        }
        return "";
    }

    /**
     * Multi-day mode joins the selected component names with ", " in map order. A single slot
     * gives "h:mm a until h:mm a (timezone)"; the "until" part is left out when `endTime` is 0 or
     * less.
     */
    public String getSelectedSlotsName() {
        if (isMultiDayValid()) {
            StringBuilder componentNames = new StringBuilder();
            for (Map.Entry<Integer, AmenityComponent> entry : selectedComponents.getValue().entrySet()) {
                if (componentNames.length() > 0) {
                    componentNames.append(", ");
                }
                componentNames.append(entry.getValue().name);
            }
            return componentNames.toString();
        } else if (currentComponentSlot.getValue() != null) {
            String timeUntil = "";
            if (currentComponentSlot.getValue().endTime > 0) {
                timeUntil = String.format(" until %s", DateUtil.convertTimestampToString(currentComponentSlot.getValue().endTime, "h:mm a", null));
            }
            return String.format("%s%s (%s)",
                    DateUtil.convertTimestampToString(currentComponentSlot.getValue().startTime, "h:mm a", null),
                    timeUntil,
                    getAmenity().clientTimezone);
        }
        return "";
    }

    /**
     * Multi-day mode shows the amenity's name, a single slot shows its component's name, and
     * otherwise the title is empty.
     */
    public String getHeaderTitle() {
        if (isMultiDayValid()) {
            return getAmenity().name;
        } else if (currentComponentSlot.getValue() != null) {
            return currentComponentSlot.getValue().componentName;
        }
        return "";
    }
}
