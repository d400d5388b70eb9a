/*
 * Gson-mapped grid description for the spot picker: resource labels and flags, taken cells,
 * reservable and excluded ranges, and cell identifier overrides.
 */
package com.tordeno.android.golfer.activities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpotPickerData {
	public ReservationResourceInfo resource;

	@SerializedName("unavailable")
	public List<ReservationCell> unavailables;

	@SerializedName("reservable_ranges")
	public List<ReservableRange> reservables;

	@SerializedName("excluded_ranges")
	public List<ExcludedRange> exclusions;

	public List<ReservationResourceOverride> overrides;
}
