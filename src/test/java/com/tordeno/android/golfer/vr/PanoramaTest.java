package com.tordeno.android.golfer.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.tordeno.android.AppTestCase;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.VRPanoActivity;
import com.tordeno.android.util.LauncherFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PanoramaTest extends AppTestCase {

    private static Activity tour(Activity home, String url) {
        LauncherFactory.CreateLauncher(home, null, false, "Course Tour", "", "vr", url).run();
        Activity screen = next(3000);
        run(3000);
        return screen;
    }

    @Test
    public void courseTourShowsThePanoramaOrSaysItCannot() {
        Activity home = signedIn();
        Activity screen = tour(home, "http://127.0.0.1:8765/files/photos/1.jpg");
        assertEquals(VRPanoActivity.class, screen.getClass());
        ImageView pano = view(screen, R.id.vr_pano_image);
        // The wait needs a drawable with a positive intrinsic width, not just any drawable, before
        // the image counts as shown.
        assertTrue(waitUntil(() -> pano.getDrawable() != null && pano.getDrawable().getIntrinsicWidth() > 0, 10000));

        tour(home, "http://127.0.0.1:8765/files/photos/999.jpg");
        assertTrue(waitUntil(() -> "Sorry, something went wrong.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("Sorry, something went wrong.", ShadowToast.getTextOfLatestToast());
    }
}
