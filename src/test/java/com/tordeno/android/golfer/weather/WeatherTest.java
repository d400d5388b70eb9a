/*
 * Launches the weather route with an icon name, a club name, a place label, coordinates and
 * "imperial" units, then checks the rendered forecast. The first test reads the current conditions
 * and hourly rows, then selects the second tab for the daily view. The second test removes the
 * first weather_stations entry from StandIn.data() to get the no-forecast dialog, whose Back
 * button finishes the screen. It then passes empty coordinates to get the generic error.
 */
package com.tordeno.android.golfer.weather;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.material.tabs.TabLayout;
import com.tordeno.android.AppTestCase;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.LauncherFactory;

import org.junit.Test;

import java.util.List;

import standin.StandIn;

public class WeatherTest extends AppTestCase {

    /** The config's "Weather" item, with the given place. */
    private static Activity weather(Activity home, String latitude, String longitude) {
        LauncherFactory.CreateLauncher(home, null, false, "Weather", "", "weather", "ic_weather_partcloudy_day_lg", "Hideaway", "Miami, FL", latitude, longitude, "imperial").run();
        Activity screen = next(3000);
        run(2000);
        return screen;
    }

    @Test
    public void forecastShowsNowTheHoursAndEachDay() {
        Activity screen = weather(signedIn(), "25.7617", "-80.1918");
        waitUntil(() -> texts(screen).containsAll(List.of("Hideaway", "Miami, FL", "Today", "Partly cloudy", "Wind", "8 mph E", "Sunrise", "Sunset")), 10000);
        List<String> shown = texts(screen);
        assertTrue(shown.toString(), shown.containsAll(List.of("Hideaway", "Miami, FL", "Today", "Partly cloudy", "Wind", "8 mph E", "Sunrise", "Sunset")));
        // The test treats "N/A" as the text of an hour without a time, so it must not appear
        // anywhere on the screen.
        assertFalse("every hour has its time: " + shown, shown.contains("N/A"));

        ((TabLayout) view(screen, R.id.weather_tab_layout)).getTabAt(1).select();
        run(500);
        assertTrue(texts(screen).toString(), texts(screen).containsAll(List.of("Afternoon showers", "12 mph SE", "60%")));
    }

    @Test
    public void noForecastOrNoPlaceShowsTheErrorAndGoesBack() {
        StandIn.data().getAsJsonArray("weather_stations").remove(0);
        Activity home = signedIn();
        Activity screen = weather(home, "25.7617", "-80.1918");
        waitUntil(() -> dialog() != null && texts(dialog()).contains("No forecast for this place"), 10000);
        assertTrue(texts(dialog()).toString(), texts(dialog()).contains("No forecast for this place"));
        click(dialog(), "Back");
        assertTrue(screen.isFinishing());

        // Empty latitude and longitude must give a different message from a place without a
        // forecast. The dialog is read right after the helper's fixed two-second run, with no
        // wait.
        weather(home, "", "");
        assertTrue(texts(dialog()).toString(), texts(dialog()).contains("Something went wrong. Please try again later."));
    }
}
