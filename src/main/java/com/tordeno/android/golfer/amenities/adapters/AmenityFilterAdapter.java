/*
 * Shows a filter form as a vertical list of picker rows and writes each choice straight into the
 * shared AmenityFilter. The row count and the order of rows are worked out from that filter and
 * from the option arrays the constructor builds. Each row's view type is also its view tag, so the
 * FilterPickerView callbacks (dateUpdated, optionUpdated, pickerSelected) can tell which row
 * fired. After every change the adapter marks the filter as filtered and calls
 * AmenityFilterAdapterListener. filterDurationsUpdated can swap the length options later and lays
 * the list out again when that adds or removes the length row.
 */
package com.tordeno.android.golfer.amenities.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.amenities.models.AmenityFilter;
import com.tordeno.android.golfer.amenities.models.AmenityFilterDuration;
import com.tordeno.android.golfer.amenities.views.FilterPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AmenityFilterAdapter extends RecyclerView.Adapter<AmenityFilterAdapter.ViewHolder>
    implements FilterPickerView.FilterPickerViewListener {
    
    /**
     * These six values serve three purposes: RecyclerView view types, the tag set on each
     * FilterPickerView, and the payload passed to notifyItemChanged.
     */
    private final static int DATE_PICKER_VIEW_TYPE = 101;
    private final static int TIME_PICKER_VIEW_TYPE = 102;
    private final static int NUMBER_PICKER_VIEW_TYPE = 103;
    private final static int END_DATE_PICKER_VIEW_TYPE = 104;
    private final static int NUMBER_OF_GUESTS_PICKER = 105;
    private final static int NUMBER_OF_COMPONENTS_PICKER = 106;
    private Context context;
    /**
     * Starting value shown by the start date and time pickers; edits go to filter.date, not to
     * this field.
     */
    private Date startDateTime;
    private Date endDateTime;
    public ArrayList<AmenityFilterDuration> durations;
    /**
     * Stays null when no durations were given, which leaves out the length row.
     */
    private String[] intervalDisplayValues;
    /**
     * Empty unless party-size search is on; its length decides both the party size row and the
     * Start/End date labels.
     */
    private String[] guestCapacities = { };
    private String[] numberOfComponents= { };
    private String numberOfComponentsPrompt = "";
    private AmenityFilter filter;
    private FilterPickerView currentSelectedPicker;
    private AmenityFilterAdapterListener listener;
    private FilterPickerView durationPicker;
    
    public AmenityFilterAdapter(Context context, Date startDateTime, AmenityFilter filter, ArrayList<AmenityFilterDuration> durations, AmenityFilterAdapterListener listener) {
        super();
        
        this.context = context;
        this.startDateTime = startDateTime;
        this.endDateTime = filter.endDate;
        this.filter = filter;
        this.durations = durations;
    
        // setup the durationDispalyValues
        if (durations != null && durations.size() > 0) {
            // One label per duration, in list order, so a picker index is also an index into
            // durations.
            intervalDisplayValues = new String[durations.size()];
            
            for (int i = 0; i < intervalDisplayValues.length; i++) {
                intervalDisplayValues[i] = durations.get(i).display;
            }
        }
    
        // setup guestCapacities when party size search is enabled
        if (filter.maxGuestCapacity > 1 && filter.advancedSearchEnabled && filter.advancedSearchMode == AmenityFilter.AdvancedSearchMode.PARTY_SIZE) {
            // Entries count up from "1", one more than maxGuestCapacity; for example, a maximum of
            // 4 gives "1" to "5".
            guestCapacities = new String[filter.maxGuestCapacity + 1];
            
            for (int i = 1; i <= guestCapacities.length; i++) {
                guestCapacities[i - 1] = Integer.toString(i);
            }
        }
        
        // setup numberOfComponents when component count search is enabled
        if (filter.maxNumberOfComponents > 1 && filter.advancedSearchEnabled && filter.advancedSearchMode == AmenityFilter.AdvancedSearchMode.COMPONENT_COUNT) {
            // Values "1" to max; for example, max 3 gives "1","2","3", so a picker index plus one
            // is the count.
            numberOfComponents = new String[filter.maxNumberOfComponents];
            
            for (int i = 0; i < filter.maxNumberOfComponents; i++) {
                numberOfComponents[i] = Integer.toString(i + 1);
            }
        }
    
        numberOfComponentsPrompt = filter.numberOfComponentsPrompt;
        
        this.listener = listener;
    }
 
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FilterPickerView filterPickerView;
        
        // picker modes: 0 = date, 1 = time, 2 = number
        if (viewType == DATE_PICKER_VIEW_TYPE || viewType == END_DATE_PICKER_VIEW_TYPE) {
            // Start/End wording is used only in party-size mode; in other layouts the date rows
            // read plain "Date".
            String dateLabel = "Date";
            if (guestCapacities.length > 0) {
                dateLabel = viewType == DATE_PICKER_VIEW_TYPE ? "Start Date" : "End Date";
            }
            filterPickerView = new FilterPickerView(context, 0, dateLabel, viewType == DATE_PICKER_VIEW_TYPE ? startDateTime : endDateTime, this);
        } else if (viewType == TIME_PICKER_VIEW_TYPE) {
            filterPickerView = new FilterPickerView(context, 1, "Start Time", startDateTime, this);
        } else if (viewType == NUMBER_OF_GUESTS_PICKER){
            filterPickerView = new FilterPickerView(context, 2, "Party Size", guestCapacities, filter.guestCapacity, this);
        }else if (viewType == NUMBER_OF_COMPONENTS_PICKER){
            // The stored count is turned back into a picker index and clamped at zero; for
            // example, 3 gives index 2 and 0 gives index 0.
            filterPickerView = new FilterPickerView(context, 2, numberOfComponentsPrompt, numberOfComponents, Math.max((filter.numberOfComponents - 1), 0), this);
        } else {
            // Any other view type is the duration row; it is kept so filterDurationsUpdated can
            // refresh its options in place.
            filterPickerView = new FilterPickerView(context, 2, "Length", intervalDisplayValues, filter.intervalSelectedIndex, this);
            durationPicker = filterPickerView;
        }
        
        // The tag is read as an Integer in the callbacks to route each change to the right filter
        // field.
        filterPickerView.setTag(viewType);
        filterPickerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        
        return new ViewHolder(filterPickerView);
    }
    
    /**
     * Rows are fully set up in onCreateViewHolder; updates arrive only through the payload
     * overload.
     */
    @Override
    public void onBindViewHolder(@NonNull AmenityFilterAdapter.ViewHolder holder, int position) {
    }
    
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        
        // Only the first payload is checked, and the end date row reacts only when the holder is
        // that row, so a start date change raises its minimum.
        if (!payloads.isEmpty()) {
            Object payloadType = payloads.get(0);
            
            if (payloadType.equals(END_DATE_PICKER_VIEW_TYPE) && payloadType.equals(holder.getItemViewType())) {
                holder.filterPickerView.updateMinDate(filter.date);
            }
        }
    }
    
    @Override
    public int getItemCount() {
        // One date row, plus the time row, the length row (only when there are two or more
        // durations), the end date row in advanced search, and one count row. For example,
        // advanced party-size search with three durations gives 1+0+1+1+1+0 = 4.
        return 1 + (includeReservationTime() ? 1 : 0) + (intervalDisplayValues != null && intervalDisplayValues.length > 1 ? 1 : 0) + (filter.advancedSearchEnabled ? 1 : 0) + (guestCapacities.length > 0 ? 1 : 0) + (numberOfComponents.length > 0 ? 1 : 0);
    }
    
    @Override
    public int getItemViewType(final int position) {
        // With the count of 4 above, this maps to position 0 date, 1 end date, 2 length and 3
        // party size. The two count arrays need different search modes, so at most one of them is
        // non-empty and only one of the last-position branches can match.
        if (position == 0) {
            return DATE_PICKER_VIEW_TYPE;
        } else if (position == 1 && filter.advancedSearchEnabled) {
            return END_DATE_PICKER_VIEW_TYPE;
        } else if (position == 1 && includeReservationTime()) {
            return TIME_PICKER_VIEW_TYPE;
        } else if (position == getItemCount() - 1 && guestCapacities.length > 0) {
            return NUMBER_OF_GUESTS_PICKER;
        } else if (position == getItemCount() -1  && numberOfComponents.length > 0) {
            return NUMBER_OF_COMPONENTS_PICKER;
        } else {
            return NUMBER_PICKER_VIEW_TYPE;
        }
    }
    
    @Override
    public void dateUpdated(FilterPickerView view, Date date) {
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(date);
        
        boolean isDateChanged = true;
        
        // A start date or time change is merged into filter.date: mode 0 copies year, month and
        // day, other modes copy hour and minute, and the rest of the existing date is kept.
        if (date != filter.date && ((Integer) view.getTag() != END_DATE_PICKER_VIEW_TYPE)) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(filter.date);
            
            if (view.getMode() == 0) {
                cal.set(Calendar.MONTH, dateCal.get(Calendar.MONTH));
                cal.set(Calendar.DAY_OF_MONTH, dateCal.get(Calendar.DAY_OF_MONTH));
                cal.set(Calendar.YEAR, dateCal.get(Calendar.YEAR));
            } else {
                cal.set(Calendar.HOUR_OF_DAY, dateCal.get(Calendar.HOUR_OF_DAY));
                cal.set(Calendar.MINUTE, dateCal.get(Calendar.MINUTE));
            }
            
            filter.date = cal.getTime();
            filter.filtered = true;
            
            if (filter.advancedSearchEnabled) {
                // The payload is the end date type, which onBindViewHolder uses to move that row's
                // minimum date to the new start.
                notifyItemChanged(1, END_DATE_PICKER_VIEW_TYPE);
            }
            
            if (listener != null) {
                // True only when the calendar day changed, not the time.
                listener.filterUpdated(view.getMode() == 0);
            }
        } else if (date != filter.endDate && ((Integer) view.getTag() == END_DATE_PICKER_VIEW_TYPE)) {
            // This starts from the current moment, so only year, month and day come from the
            // picked date and the time of day is whenever the change happened.
            Calendar cal = Calendar.getInstance();
            
            isDateChanged = false;
            
            cal.set(Calendar.MONTH, dateCal.get(Calendar.MONTH));
            cal.set(Calendar.DAY_OF_MONTH, dateCal.get(Calendar.DAY_OF_MONTH));
            cal.set(Calendar.YEAR, dateCal.get(Calendar.YEAR));
            
            filter.endDate = cal.getTime();
            filter.filtered = true;
    
            if (listener != null) {
                listener.filterUpdated(isDateChanged);
            }
        }
    }
    
    @Override
    public void stepperUpdated(FilterPickerView view, int value, boolean isAddButtonClicked) {
    }
    
    @Override
    public void optionUpdated(FilterPickerView view, int selectedValue) {
        // The length row stores the index; the count rows parse the label, so index 2 in
        // "1","2","3" stores 3.
        if ((Integer) view.getTag() == NUMBER_PICKER_VIEW_TYPE) {
            filter.intervalSelectedIndex = selectedValue;
        } else if ((Integer) view.getTag() == NUMBER_OF_GUESTS_PICKER) {
            filter.guestCapacity = Integer.parseInt(guestCapacities[selectedValue]);
        } else if ((Integer) view.getTag() == NUMBER_OF_COMPONENTS_PICKER) {
            filter.numberOfComponents = Integer.parseInt(numberOfComponents[selectedValue]);
        }
        
        filter.filtered = true;
    
        if (listener != null) {
            // Option changes never count as a date change.
            listener.filterUpdated(false);
        }
    }
    
    @Override
    public void pickerSelected(FilterPickerView view) {
        // Keeps at most one picker open: choosing another picker hides the previous one, and
        // choosing the same picker again only clears the record.
        if (currentSelectedPicker != null && currentSelectedPicker != view) {
            currentSelectedPicker.hidePicker();
            currentSelectedPicker = view;
        } else if (currentSelectedPicker == view) {
            currentSelectedPicker = null;
        } else {
            currentSelectedPicker = view;
        }
    }
    
    /**
     * In advanced search, position 1 holds the end date, so the time row is dropped.
     */
    public boolean includeReservationTime() {
        return filter.includeReservationTime && !filter.advancedSearchEnabled;
    }
    
    public static class ViewHolder extends RecyclerView.ViewHolder {
        FilterPickerView filterPickerView;
        
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            
            // The cast holds because onCreateViewHolder always passes a FilterPickerView.
            filterPickerView = (FilterPickerView) itemView;
        }
    }
    
    public void filterDurationsUpdated(ArrayList<AmenityFilterDuration> durations) {
        // The count is taken before the labels change so the check below can tell whether the
        // length row appeared or vanished, for example going from one duration to three.
        int itemCount = getItemCount();
        // setup the durationDispalyValues
        if (durations != null && durations.size() > 0) {
            intervalDisplayValues = new String[durations.size()];
            
            // The old selection may not exist in the new list, so it goes back to the first
            // duration.
            filter.intervalSelectedIndex = 0;
            
            for (int i = 0; i < intervalDisplayValues.length; i++) {
                intervalDisplayValues[i] = durations.get(i).display;
            }
        }
        
        // durationPicker is set only once the duration row has been created. The rows are laid
        // out again when the duration row comes or goes.
        if (durationPicker != null) {
            durationPicker.updateNumberPicker(intervalDisplayValues);
        }
        if (getItemCount() != itemCount) {
            notifyDataSetChanged();
        }
    }
    
    /**
     * filterUpdated is called after every change to the filter; the flag is true only when the
     * start date row's day changed.
     */
    public interface AmenityFilterAdapterListener {
        void filterUpdated(boolean isDateChanged);
    }
}
