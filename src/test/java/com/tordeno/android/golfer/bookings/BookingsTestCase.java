package com.tordeno.android.golfer.bookings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordeno.android.AppTestCase;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A member signed in, the booking screens reached through the app's own routes, its dialogs read and tapped. */
abstract class BookingsTestCase extends AppTestCase {

    /**
     * Waits up to 5 s. On timeout it returns false instead of throwing, so callers assert the
     * result.
     */
    static boolean shows(Activity screen, String text) {
        return waitUntil(() -> texts(screen).contains(text), 5000);
    }

    /** Clicks the row (the nearest view listening for clicks) that shows the text. */
    static void clickRow(Activity screen, String text) {
        // The wait's result is ignored. The null check below gives the failure along with the
        // screen's texts.
        waitUntil(() -> find(screen.getWindow().getDecorView(), text) != null, 5000);
        View v = find(screen.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + screen.getClass().getSimpleName() + ": " + texts(screen));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // Runs what the click posted before the next step reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the first view showing the text that comes after the label on the screen (a row's own button). */
    static void clickAfter(Activity screen, String label, String text) {
        List<View> shown = new ArrayList<>();
        // collect walks the tree depth first, parents before children, so "after" follows that
        // order.
        collect(screen.getWindow().getDecorView(), new ArrayList<>(), shown::add);
        boolean seen = false;
        for (View v : shown) {
            // collect hands on only TextViews, EditText included, so this cast holds.
            CharSequence t = ((TextView) v).getText();
            if (seen && text.contentEquals(t)) {
                v.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            // Set after the check, so the label itself can never match. Once seen, it stays seen.
            seen |= label.contentEquals(t);
        }
        throw new AssertionError("no \"" + text + "\" after \"" + label + "\": " + texts(screen));
    }

    static View find(View view, String text) {
        View[] hit = new View[1];
        collect(view, new ArrayList<>(), v -> {
            if (hit[0] == null && text.contentEquals(((TextView) v).getText())) hit[0] = v;
        });
        return hit[0];
    }

    /** Starts the screen the caller asked for a result, as Android would (its calling activity set). */
    static Activity nextForResult(Activity caller) {
        // May be null if no screen starts within 3 s. In that case no calling activity is set.
        Activity screen = next(3000);
        if (screen != null) shadowOf(screen).setCallingActivity(caller.getComponentName());
        return screen;
    }

    /** The intent as the next screen gets it from Android: its extras written to a parcel and read back. */
    static Intent parcelled(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Reading must start from the beginning of what was written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** The first text field that comes after the label on the screen. */
    static android.widget.EditText editAfter(Activity screen, String label) {
        List<View> shown = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), new ArrayList<>(), shown::add);
        boolean seen = false;
        for (View v : shown) {
            // collect also hands on blank EditTexts, so a field is found whether it is empty or
            // filled.
            if (seen && v instanceof android.widget.EditText) return (android.widget.EditText) v;
            seen |= label.contentEquals(((TextView) v).getText());
        }
        throw new AssertionError("no field after \"" + label + "\": " + texts(screen));
    }

    /**
     * Depth first, the first EditText found. Unlike collect, it does not skip hidden views.
     * Returns null when there is none.
     */
    static android.widget.EditText firstEdit(View v) {
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** The texts of the dialogs showing now. */
    static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dialogs that were shown and later closed are skipped.
            if (d.isShowing()) collect(d.getWindow().getDecorView(), texts, null);
        }
        return texts;
    }

    /** Taps the text in the newest showing dialog that has it. */
    static void clickDialog(String text) {
        // The wait's result is ignored. If the text never shows, the throw below lists the
        // dialogs' texts.
        waitUntil(() -> dialogTexts().contains(text), 5000);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searched from the end of the list, so a dialog stacked on another is searched first.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View[] hit = new View[1];
            if (shown.get(i).isShowing()) collect(shown.get(i).getWindow().getDecorView(), new ArrayList<>(), v -> {
                if (hit[0] == null && text.contentEquals(((TextView) v).getText())) hit[0] = v;
            });
            if (hit[0] != null) {
                hit[0].performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" in dialogs: " + dialogTexts());
    }

    private static void collect(View view, List<String> texts, java.util.function.Consumer<View> each) {
        // A hidden view's whole subtree is skipped, texts and fields alike.
        if (view.getVisibility() != View.VISIBLE) return;
        // Blank fields are passed to each but never added to texts. A filled field is handled
        // once, below.
        if (view instanceof android.widget.EditText && each != null && ((TextView) view).getText().toString().trim().isEmpty()) each.accept(view);
        // Texts are trimmed, and blank ones are dropped.
        if (view instanceof TextView && ((TextView) view).getText() != null && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
            if (each != null) each.accept(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts, each);
        }
    }
}
