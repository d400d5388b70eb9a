package com.tordeno.android.golfer.bookings;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.ToolbarView;

import org.junit.Test;

import java.util.Calendar;

public class ProbeBookingsTest extends BookingsTestCase {
    @Test
    public void probe() {
        Activity home = signedIn();
        Activity a = open(home, "Tennis Courts", "amenities", "1");
        System.out.println("PROBE amen " + texts(a));
        click(a, "Filter");
        run(1000);
        System.out.println("PROBE filter " + texts(a));
        clickRow(a, texts(a).get(texts(a).indexOf("Start Date") + 1));
        run(500);
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog d = (com.wdullaer.materialdatetimepicker.date.DatePickerDialog) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("datePickerDialog");
        Calendar c = Calendar.getInstance(); c.add(Calendar.DAY_OF_MONTH, 1);
        d.onDayOfMonthSelected(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        System.out.println("PROBE dp " + dialogTexts());
        clickDialog("OK");
        run(500);
        System.out.println("PROBE filter2 " + texts(a));
        click(a, "Apply");
        run(1500);
        System.out.println("PROBE adv " + texts(a));
        clickRow(a, "3 Available");
        run(1500);
        System.out.println("PROBE focused " + texts(a));
        click(a, "Book");
        run(1000);
        System.out.println("PROBE focused2 " + texts(a) + dialogTexts());
        clickDialog("Continue");
        run(1500);
        System.out.println("PROBE confirm " + texts(a) + dialogTexts());
    }
}
