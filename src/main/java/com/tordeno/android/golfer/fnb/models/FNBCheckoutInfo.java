package com.tordeno.android.golfer.fnb.models;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.util.DateUtil;

import java.util.ArrayList;

/**
 * Options the server returns for checkout: times, pre-order dates and group discounts.
 */
public class FNBCheckoutInfo
{
    @SerializedName("receivalTimes") public ArrayList<String> receivalTimes; //List of times
    @SerializedName("preOrderDates") public ArrayList<String> preOrderDates; //List of dates
    @SerializedName("groupDiscounts") public ArrayList<FNBGroupDiscounts> groupDiscounts;

    /**
     * Converts the pre-order dates from the server to a format like "Monday, February 5".  Dates that can't be converted are skipped.
     *
     * @return arraylist of strings that are able to be directly outputted to the user, or null if there are no pre-order dates.
     */
    public ArrayList<String> preOrderDateOptions()
    {
        // Returns null rather than an empty list when no dates came back, so callers must check
        // for null.
        if (preOrderDates == null || preOrderDates.isEmpty()) return null;

        ArrayList<String> dates = new ArrayList<>();

        for (String date : preOrderDates)
        {
            String dateString = DateUtil.convertStringDateTimeFormat("yyyy-MM-dd", "EEEE, MMMM d", date, null);
            // Dates that fail to parse are dropped, so indexes here can differ from indexes in
            // preOrderDates.
            if (dateString != null) dates.add(dateString);
        }

        return dates;
    }

    public void removePreOrderDateAtIndex(int index)
    {
        // Index refers to the raw server list, not the formatted list returned above.
        preOrderDates.remove(index);
    }

}
