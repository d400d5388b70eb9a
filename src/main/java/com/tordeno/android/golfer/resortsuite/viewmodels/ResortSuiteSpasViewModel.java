/*
 * Exposes the spa booking flow to screens by forwarding every call to one ResortSuiteRepository
 * built in the constructor, keeping no other state. Each fetch method asks the repository to load
 * data, and callers observe the result through the LiveData returned by the matching getter:
 * fetchSpaLocations with getSpaLocations, fetchSpaServices with getSpaServices,
 * fetchSpaServiceAvailabilities with getSpaServiceAvailabilities, and createSpaBooking with
 * getSpaServiceBooking. The selected location, service and date are read from the repository
 * rather than held here.
 */
package com.tordeno.android.golfer.resortsuite.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tordeno.android.golfer.api.resortsuite.ResortSuiteRepository;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSession;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaBookingResponse;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaLocation;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaLocations;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaService;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaServiceAvailabilities;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaServices;
import com.tordeno.android.util.Resource;

import java.util.Date;

/**
 * UI model for interfacing with repository and linking to UI.
 */

public class ResortSuiteSpasViewModel extends ViewModel {

  /**
   * The only field; every getter and action below goes through it, so selection state lives in the
   * repository and not in this class.
   */
  private final ResortSuiteRepository repository;

  public ResortSuiteSpasViewModel() {
    this.repository = new ResortSuiteRepository();
  }

  public ResortSuiteSession getSpaSession() {
    return this.repository.getSpaSession();
  }

  public ResortSuiteSpaLocation getSelectedSpaLocation() {
    return repository.getSpaSelectedLocation();
  }

  public ResortSuiteSpaService getSelectedSpaService() {
    return repository.getSpaSelectedService();
  }

  public void setSelectedSpaService(ResortSuiteSpaService service) {
    repository.setSpaSelectedService(service);
  }

  public MutableLiveData<Resource<ResortSuiteSpaLocations>> getSpaLocations() {
    return repository.getSpaLocations();
  }

  /**
   * The forceUpdate flag is passed through unchanged; the loaded locations arrive in the LiveData
   * from getSpaLocations rather than as a return value.
   */
  public void fetchSpaLocations(boolean forceUpdate) {
    repository.fetchSpaLocations(forceUpdate);
  }

  public MutableLiveData<Resource<ResortSuiteSpaServices>> getSpaServices() {
    return repository.getSpaServices();
  }

  public void fetchSpaServices(ResortSuiteSpaLocation location) {
    repository.fetchSpaServices(location);
  }

  public MutableLiveData<Resource<ResortSuiteSpaServiceAvailabilities>> getSpaServiceAvailabilities() {
    return repository.getSpaServiceAvailabilities();
  }

  /**
   * Availabilities for the given service and date show up in getSpaServiceAvailabilities once
   * loaded.
   */
  public void fetchSpaServiceAvailabilities(ResortSuiteSpaService service, Date date) {
    repository.fetchSpaServiceAvailabilities(service, date);
  }

  public MutableLiveData<Resource<ResortSuiteSpaBookingResponse>> getSpaServiceBooking() {
    return repository.getSpaServiceBooking();
  }

  /**
   * Both arguments go to the repository unchanged, and the outcome is published to
   * getSpaServiceBooking.
   */
  public void createSpaBooking(String availabilityID, String guestName) {
    repository.createSpaBooking(availabilityID, guestName);
  }

  public Date getSelectedDate() {
    return repository.getSelectedDate();
  }
}
