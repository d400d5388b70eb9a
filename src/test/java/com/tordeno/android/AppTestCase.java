package com.tordeno.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.LauncherFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import standin.KeyStoreProvider;
import standin.StandIn;

/**
 * Runs the app under Robolectric against the stand-in server: started as Android would start it
 * (the manifest's launcher activity), each screen it opens taken in turn.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * The server starts once per test class; each test only resets its data.
     */
    @BeforeClass
    public static void startServer() {
        // On Android, Retrofit hands its callbacks to the main thread; it tells Android by this name.
        System.setProperty("java.vm.name", "Dalvik");
        KeyStoreProvider.install();
        StandIn.start();
    }

    @Before
    public void resetServer() {
        // Reset before each test so that one test's writes never show in the next.
        StandIn.reset();
    }

    @After
    public void letTheAppFinish() {
        // Answers still on their way would otherwise reach the main thread while the next test is set up.
        run(1000);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper and the app's background work (network calls) run until the condition holds. */
    protected static boolean waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            // Each pass moves the looper's clock 50 ms and sleeps 10 ms of real time for
            // background threads. So run(1000) takes about a second, while the looper's clock can
            // run several seconds ahead.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        // A last idle runs whatever the change that met the condition posted.
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** Waits until the stand-in, asked through the API, holds what the app sent it. */
    protected static boolean waitUntilServer(Callable<Boolean> condition, long millis) {
        return waitUntil(() -> {
            try {
                return condition.call();
            } catch (Exception e) {
                // A failed request to the server fails the test at once instead of reading as "not
                // yet".
                throw new AssertionError(e);
            }
        }, millis);
    }

    /** The intent with the action that the screen starts (a chooser, a calendar entry, another app); screens started before it are passed over. */
    protected static Intent waitForStarted(Activity screen, String action) {
        Intent[] started = new Intent[1];
        waitUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
            // Each poll takes one request from the queue, so those with other actions are dropped.
            // The result is null when none comes within 30 s.
            if (next != null && action.equals(next.intent.getAction())) started[0] = next.intent;
            return started[0] != null;
        }, 30000);
        return started[0];
    }

    /** Lets the app run for a while, its clock and its background work both going on. */
    protected static void run(long millis) {
        waitUntil(() -> false, millis);
    }

    /** Starts the app from the manifest's launcher activity, its content providers first. */
    protected static Activity launchApp() {
        try {
            // Android creates the manifest's providers before any activity; doing the same here
            // lets code that reads them at start-up find them.
            for (ProviderInfo provider : app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        Intent main = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(main);
    }

    protected static Activity start(Intent intent) {
        try {
            // The class is read from the intent's component, so the intent must be explicit.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next of the app's own screens that it starts within the time given, started; null if it starts none. */
    protected static Activity next(long millis) {
        Intent[] started = new Intent[1];
        // Intents with no component, such as a share or a browser, are taken from the queue and
        // passed over.
        waitUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null
                && started[0].getComponent() != null, millis);
        return started[0] == null || started[0].getComponent() == null ? null : start(started[0]);
    }

    /** Follows the screens the app opens one after the other until it opens no more. */
    protected static Activity settle(Activity screen) {
        // Each screen has 3 s to start another; the chain ends at the first that starts none.
        for (Activity next = next(3000); next != null; next = next(3000)) {
            screen = next;
        }
        return screen;
    }

    /** Alex, the stand-in's first member, signed in from the start: the home screen. */
    protected static Activity signedIn() {
        // The first settle passes the start-up screens to reach the welcome screen.
        return signIn(settle(launchApp()), "alex@hideaway.example", "golf1234");
    }

    /** The screen a menu item's action opens (its route through LauncherFactory), once its first load has come in. */
    protected static Activity open(Activity from, String title, String action, String... args) {
        // The launcher is run directly, as tapping the menu item would run it; the screen gets 3 s
        // to start and 1 s more to load.
        LauncherFactory.CreateLauncher(from, null, false, title, "", action, args).run();
        Activity screen = next(3000);
        run(1000);
        return screen;
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    protected static void returnResult(Activity caller, Activity finished) {
        ShadowActivity shadow = shadowOf(finished);
        // This takes the caller's next pending for-result request, so results must be returned in
        // the order the screens were started.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Signs in from the welcome screen with e-mail and password, as a member would; the screen reached. */
    protected static Activity signIn(Activity welcome, String email, String password) {
        click(welcome, "Sign In");
        Activity login = next(1000);
        ((TextView) view(login, R.id.login_username_edittext)).setText(email);
        ((TextView) view(login, R.id.login_bottom_edittext)).setText(password);
        view(login, R.id.login_button).performClick();
        // A login that does not finish within 10 s, such as with rejected credentials, is returned
        // so the test can read its error.
        if (!waitUntil(login::isFinishing, 10000)) return login;
        returnResult(welcome, login);
        return settle(welcome);
    }

    /** The member with this e-mail as the stand-in server holds them now. */
    protected static JsonObject member(String email) {
        for (JsonElement m : StandIn.data().getAsJsonArray("members")) {
            if (email.equals(m.getAsJsonObject().get("email").getAsString())) return m.getAsJsonObject();
        }
        throw new AssertionError("no member " + email);
    }

    protected static <T extends View> T view(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** The texts the screen shows. */
    protected static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Of the dialogs the app shows (alerts, prompts, dialog fragments), the last one still showing; else null. */
    protected static Dialog dialog() {
        // Idling first lets a dialog posted just before this call show up.
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searched from the newest down, passing over dismissed ones.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    protected static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The texts a view (a list row, say) shows. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    /** Answers the app's photo selector (opened by the caller) with a JPEG chosen from the gallery; its result handed back. */
    protected static void pickPhoto(Activity caller) {
        Activity selector = next(1000);
        // Item 1 of the selector's alert is taken as the gallery choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(selector).getNextStartedActivityForResult().intent;
        File jpg = new File(app().getCacheDir(), "picked.jpg");
        try {
            // A blank 480 x 360 RGB JPEG, enough for the app to decode.
            ImageIO.write(new BufferedImage(480, 360, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // The selector gets the gallery's answer before its own result goes back to the caller.
        shadowOf(selector).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        returnResult(caller, selector);
    }

    protected static void click(Dialog dialog, String text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in the dialog: " + texts(dialog));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collectTexts(View view, List<String> texts) {
        // Views that are not visible are skipped with their children, so the list matches what is
        // shown.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    /** The first visible view showing this text, clicked once it shows. */
    protected static void click(Activity screen, String text) {
        View[] found = new View[1];
        // Waits up to 5 s for the text to appear before failing.
        waitUntil(() -> (found[0] = find(screen.getWindow().getDecorView(), text)) != null, 5000);
        View view = found[0];
        if (view == null) throw new AssertionError("no \"" + text + "\" on " + screen.getClass().getSimpleName() + ": " + texts(screen));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view showing this text, or the row holding it where the row takes the click. */
    private static View find(View view, String text) {
        View found = findText(view, text);
        View v = found;
        while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        return v != null && v.hasOnClickListeners() ? v : found;
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Matches the whole text exactly; contentEquals also works for styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
