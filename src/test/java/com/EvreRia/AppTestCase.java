/*
 * Base for the screen tests. Before each test it records every media source opened and every
 * player created, clears the shared Dashboard player, turns animations off and takes the network
 * offline. Helpers start an activity through its full lifecycle, click and advance the main looper
 * by fixed delays, and build the data source of a raw resource. Others check that a sound's
 * players were released and pop the next activity started.
 */
package com.EvreRia;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app's screens under Robolectric: the device's decoder answers every sound, and the
 * shared background player starts empty as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    Application app;
    /** What the decoder was handed, in order: every sound and song played. */
    final List<DataSource> played = new ArrayList<>();
    /** Every player made, in order. */
    final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUpDevice() {
        app = RuntimeEnvironment.getApplication();
        // Each source gets a 1000 ms length and no preparation delay, so every sound can prepare
        // and play. Adding to played here is how tests see which sounds ran.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Static, so a player would otherwise carry over from one test into the next. Null makes
        // Dashboard start its own.
        Dashboard.mediaPlayer = null;
        // The device's "animation off" setting: animations end at once, their callbacks still run.
        ValueAnimator.setDurationScale(0);
        // Offline until a test brings the image server's stand-in up (PuzzleGameTest.play).
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the view and lets its click animation and the delays after it run. */
    static void tap(View view) {
        view.performClick();
        // 1000 ms covers the 700 ms click bounce used in Dashboard.
        idle(1000);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static DataSource raw(int resId) {
        return DataSource.toDataSource("android.resource://com.EvreRia/" + resId);
    }

    /** Whether every player of the raw sound has been released. */
    boolean released(int resId) {
        for (MediaPlayer player : players) {
            // A player counts as released only in state END; any other state of a matching player
            // fails the check.
            if (raw(resId).equals(shadowOf(player).getDataSource()) && shadowOf(player).getState() != ShadowMediaPlayer.State.END) {
                return false;
            }
        }
        return true;
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }
}
