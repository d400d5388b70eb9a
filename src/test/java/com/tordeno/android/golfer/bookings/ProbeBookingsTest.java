package com.tordeno.android.golfer.bookings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.AmenityJavascriptInterface;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "h2000dp")
public class ProbeBookingsTest extends BookingsTestCase {
    static void p(String tag, Object o) { System.out.println(("PROBE " + tag + " " + o).replace("\n", " ")); }
    @Test
    public void probe() {
        Activity home = signedIn();
        Activity a = open(home, "Pickleball Courts", "amenities", "3");
        p("pb", texts(a));
        WebView web = view(a, R.id.amenity_web_view);
        p("url", shadowOf(web).getLastLoadedUrl() + " " + shadowOf(web).getLastAdditionalHttpHeaders());
        AmenityJavascriptInterface bridge = (AmenityJavascriptInterface) shadowOf(web).getJavascriptInterface("Android");
        bridge.canvasRequest("{\"action\":\"canvasReady\"}");
        run(500);
        p("pb2", texts(a));
        bridge.canvasRequest("{\"action\":\"componentTapped\",\"identifier\":\"31\"}");
        run(1500);
        p("pb3", texts(a));
    }
}
