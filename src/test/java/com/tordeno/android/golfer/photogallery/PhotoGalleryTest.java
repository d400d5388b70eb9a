/*
 * Runs Robolectric tests of the photo gallery after signing in. Each test opens the gallery or an
 * album through open(). The tests check album listing, liking and unliking photos, tap gestures,
 * sharing as an image and the empty liked album. photos() reads an album's photos straight from
 * the server through the Retrofit service, so tests can assert what the server stored rather than
 * what the screen shows.
 */
package com.tordeno.android.golfer.photogallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.tordeno.android.AppTestCase;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.photogallery.models.PhotoGalleryAlbumPhoto;
import com.tordeno.android.util.Common;

import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.util.List;

import standin.StandIn;

public class PhotoGalleryTest extends AppTestCase {
    private Activity home;

    @Before
    public void signInAsAlex() {
        home = signedIn();
    }

    private static List<PhotoGalleryAlbumPhoto> photos(int album) throws IOException {
        // Calls the service synchronously with execute() on the test thread; a missing body would
        // throw NullPointerException when .photos is read.
        return Common.getRetrofit(app()).create(PhotoGalleryService.class).getAlbumPhotos(Common.getClientID(app()), album, 1, 30).execute().body().photos;
    }

    private static Activity openPhoto(Activity album, int position) {
        RecyclerView grid = view(album, R.id.photo_album_recycler_view);
        // findViewHolderForAdapterPosition returns null for rows that are not yet laid out, so the
        // test waits until the grid has bound that position.
        assertTrue(waitUntil(() -> grid.findViewHolderForAdapterPosition(position) != null, 10000));
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        run(500);
        // The photo opens inside the album activity, so callers keep using that same activity for
        // the photo's views.
        return album;
    }

    @Test
    public void albumsOpenToTheirPhotosAndAPhotoIsLikedThenUnliked() throws IOException {
        Activity gallery = open(home, "Photo Gallery", "photogallery");
        // This wait's result is not checked; the next line asserts, using the text list as its
        // failure message.
        waitUntil(() -> texts(gallery).containsAll(List.of("Member-guest 2023", "Pool opening")), 10000);
        assertTrue(texts(gallery).toString(), texts(gallery).containsAll(List.of("Member-guest 2023", "Pool opening")));
        // The favorites album appears only once something is liked.
        assertFalse(texts(gallery).contains("My Favorites"));

        RecyclerView albums = view(gallery, R.id.photo_gallery_album_recycler_view);
        // The click goes to the card view inside the row, not to the row itself.
        albums.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo_album_item_card).performClick();
        Activity album = next(1000);
        waitUntil(() -> ((RecyclerView) view(album, R.id.photo_album_recycler_view)).getAdapter().getItemCount() == 2, 10000);
        assertEquals(2, ((RecyclerView) view(album, R.id.photo_album_recycler_view)).getAdapter().getItemCount());

        openPhoto(album, 0);
        assertTrue(waitUntil(() -> texts(album).contains("First tee"), 10000));
        view(album, R.id.photo_gallery_album_gallery_favorite_toggle).performClick();
        // Polls the server until the first photo of album 1 reports that the golfer liked it.
        assertTrue(waitUntilServer(() -> photos(1).get(0).likedByGolfer, 10000));

        // Opening the gallery again loads the albums fresh, which now include the favorites album.
        Activity favorites = open(home, "Photo Gallery", "photogallery");
        assertTrue(waitUntil(() -> texts(favorites).contains("My Favorites"), 10000));

        // A second press of the same toggle unlikes the photo on the server.
        view(album, R.id.photo_gallery_album_gallery_favorite_toggle).performClick();
        assertTrue(waitUntilServer(() -> !photos(1).get(0).likedByGolfer, 10000));
    }

    @Test
    public void anAlbumWithNoPhotosIsListed() {
        // Guards the gallery list against an album without highlights.
        StandIn.data().getAsJsonArray("photo_albums").add(JsonParser.parseString("{\"photoAlbumId\": 3, \"photoAlbumName\": \"Winter ball\", \"tags\": \"events\"}"));
        Activity gallery = open(home, "Photo Gallery", "photogallery");
        assertTrue(texts(gallery).toString(), waitUntil(() -> texts(gallery).contains("Winter ball"), 10000));
        assertFalse(gallery.isFinishing());
        assertTrue(texts(gallery).containsAll(List.of("Member-guest 2023", "Pool opening")));
    }

    /** A finger put on the view and lifted, the given time from now. */
    private static void tap(View view, long after) {
        // Both events share down time t, and the up event is stamped t + 50, so the tap lasts 50
        // ms; after shifts t so that a later tap can be placed after an earlier one.
        long t = SystemClock.uptimeMillis() + after;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void aTapOnThePhotoHidesItsDetailsAndADoubleTapLikesIt() throws IOException {
        Activity album = openPhoto(open(home, "Member-Guest Photos", "photoalbum", "1"), 0);
        View photo = view(album, R.id.photo_album_gallery_item_image);
        tap(photo, 0);
        waitUntil(() -> view(album, R.id.photo_gallery_album_gallery_top_container).getVisibility() == View.INVISIBLE, 10000);
        assertEquals(View.INVISIBLE, view(album, R.id.photo_gallery_album_gallery_top_container).getVisibility());
        // Two taps 100 ms apart make a double tap, which likes the photo on the server.
        tap(photo, 0);
        tap(photo, 100);
        assertTrue(waitUntilServer(() -> photos(1).get(0).likedByGolfer, 10000));
    }

    @Test
    public void aPhotoIsSharedAsAnImage() throws ReflectiveOperationException {
        Activity album = open(home, "Member-Guest Photos", "photoalbum", "1");
        assertEquals(PhotoGalleryAlbumActivity.class, album.getClass());
        openPhoto(album, 1);
        // FileProvider keeps its folders for the life of the process; each test here has new ones.
        java.lang.reflect.Field folders = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((java.util.Map<?, ?>) folders.get(null)).clear();
        view(album, R.id.photo_gallery_album_gallery_share).performClick();
        Intent chooser = waitForStarted(album, Intent.ACTION_CHOOSER);
        assertNotNull(chooser);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // A stream extra must be present, meaning the photo is attached as content and not as
        // text.
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theLikedAlbumWithNothingLikedSaysSoAndGoesBack() {
        Activity album = open(home, "Liked Photos", "photoalbum", "0");
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("No Liked Photos Found"), 10000));
        click(dialog(), "Go Back");
        // Going back from the dialog finishes the album activity.
        assertTrue(album.isFinishing());
    }
}
