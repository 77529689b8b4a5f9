/*
 * Base for the app's Robolectric tests. Before each test it clears the static place state in UTIL
 * and grants the manifest permissions. Its helpers save a place where MainActivity reads it and
 * start MainActivity. They follow each started intent into the next screen, tracking its
 * controller so leave can end its lifecycle, and they drive the main looper so that posted work,
 * toasts and worker-thread results run.
 */
package com.belviza.belviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Adpter.PlaceInfo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

// Shared steps: a place saved as MainActivity keeps it, the app's screens opened as the app opens them.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Holds only the screens created through opened; leave takes them back out.
     */
    static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    @Before
    public void installApp() {
        // UTIL's static fields outlive each test, so they are reset here.
        UTIL.PLACEINFO = new PlaceInfo();
        UTIL.LAST_ACTIVITY = "";
        // the manifest's permissions are granted at install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.WAKE_LOCK, Manifest.permission.DISABLE_KEYGUARD);
    }

    /**
     * Stores the place as Gson JSON under "PLACEINFO" in the "BelviZaMain" preferences. The
     * counter IP is loopback, so a table screen connects to a socket the test opens.
     */
    static void savePlace(String plCode, String tableNo, String adMode) {
        PlaceInfo place = new PlaceInfo();
        place.setP_PLCODE(plCode);
        place.setP_EMAIL("hall@belviza.kr");
        place.setP_TBLNO(tableNo);
        place.setP_DAITYPE("3");
        place.setL_ADMODE(adMode);
        place.setP_COUNTERIP("127.0.0.1");
        RuntimeEnvironment.getApplication().getSharedPreferences("BelviZaMain", Activity.MODE_PRIVATE).edit()
                .putString("PLACEINFO", new Gson().toJson(place)).commit();
    }

    static MainActivity startApp() {
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // the screen that `from` started last, opened with its intent
    static <T extends Activity> T opened(Activity from, Class<T> cls) {
        // This consumes the recorded intent, so each call sees the next screen started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the last screen started is of another class.
        assertTrue(intent.getComponent().getClassName().equals(cls.getName()));
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.put(controller.get(), controller);
        return controller.get();
    }

    // the user leaves the screen
    static void leave(Activity a) {
        // The activity must have come from opened; otherwise remove returns null.
        screens.remove(a).pause().stop().destroy();
    }

    // hands `to`'s result back to the screen that opened it
    static void returnResult(Activity from, Activity to) {
        // Delivers to `from`'s onActivityResult the code and data that `to` set.
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // answers Yes to the dialog that asks `message`
    static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the button's handler posted.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void advance(int seconds) {
        // For example, advance(3) moves the clock 3500 ms; the extra 500 ms carries it past tasks
        // due exactly on the whole second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 + 500));
    }

    static String toast() {
        // Idles first, so that a toast posted through ToastMsg has been shown.
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    // waits for a worker thread's answer to reach the main thread
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 25 ms, about 10 s, idling the main looper each round so that posted
        // results can arrive.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
