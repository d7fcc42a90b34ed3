/*
 * Walks the app's screens in Robolectric. It builds the launch activity, lets queued main-looper
 * work run, and prints that screen's view tree. It then takes the next activity that screen
 * started and repeats the steps until none was started. print recurses depth-first, indenting two
 * more spaces per level.
 */
package com.EvreRia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app as a device's launcher does and prints each screen that opens with its views.
 * Not one of the tests: run it with mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The device's decoder, which Robolectric doesn't have.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The loop ends only when a screen has started no further activity.
        while (intent != null) {
            // The intent's component names the class to build; forName throws if that class can't
            // be found, and asSubclass throws if it isn't an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Idling runs handlers posted during setup, such as the ad stubs' failure callbacks,
            // before the tree is printed, so views they change show their new state.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Showing " + screen.getName() + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
            print(activity.findViewById(android.R.id.content), "  ");
            // Robolectric removes the oldest recorded start intent and returns it, or gives null
            // when none remains, which ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static void print(View view, String indent) {
        // A view without an id prints no name; a TextView with id title, text Hi and visibility
        // GONE prints as: TextView title "Hi" (hidden).
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String hidden = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + hidden);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
