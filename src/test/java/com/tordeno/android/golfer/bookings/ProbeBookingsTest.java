package com.tordeno.android.golfer.bookings;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@Config(qualifiers = "h2000dp")
public class ProbeBookingsTest extends BookingsTestCase {
    static void p(String tag, Object o) { System.out.println(("PROBE " + tag + " " + o).replace("\n", " ")); }
    @Test
    public void probe() {
        Activity home = signedIn();
        Activity a = open(home, "Golf Simulator", "amenities", "2");
        clickRow(a, texts(a).get(texts(a).indexOf("Date") + 1));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePickerDialog) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("datePickerDialog"))
                .onDayOfMonthSelected(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        clickDialog("OK");
        click(a, "Apply");
        run(1500);
        p("sim2", texts(a) + " " + dialogTexts());
        click(a, "Book");
        run(1000);
        p("sim3", texts(a) + " " + dialogTexts());
        clickDialog("Continue");
        run(1000);
        p("sim4", texts(a) + " " + dialogTexts());
        click(a, "Continue");
        run(1000);
        p("sim5", texts(a) + " " + dialogTexts());
        clickDialog("Confirm");
        run(1000);
        p("sim6", texts(a) + " " + dialogTexts());
    }
}
