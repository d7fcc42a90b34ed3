/*
 * Checks Dashboard's start-up: the launcher intent resolves to it, music starts, and a run with no
 * name forces Setting open. It also checks that the menu buttons open the game or Setting with
 * forcefully "yes", and that the stored song plays or kidzy replaces it.
 */
package com.EvreRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.EvreRia.utils.PrefUtils;

import org.junit.Test;

public class DashboardTest extends AppTestCase {
    @Test
    public void launcherOpensDashboardWithMusicAndAsksForTheName() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Dashboard.class.getName(), launch.getComponent().getClassName());
        start(Dashboard.class, launch);
        assertTrue(Dashboard.mediaPlayer.isPlaying());
        // With no name stored, onCreate already started Setting, so it is the first intent
        // started.
        Intent setting = nextStarted();
        assertEquals(Setting.class.getName(), setting.getComponent().getClassName());
        assertEquals("no", setting.getStringExtra("forcefully"));
    }

    @Test
    public void menuOpensGameAndSettings() {
        PrefUtils.initPreference(app);
        PrefUtils.putString("PREF_USER_NAME", "Mia");
        Dashboard dashboard = start(Dashboard.class, null);
        // With a name stored no forced Setting starts, so nothing is queued before the taps.
        assertNull(nextStarted());
        tap(dashboard.findViewById(R.id.btn_play));
        assertEquals(PuzzleGame.class.getName(), nextStarted().getComponent().getClassName());
        tap(dashboard.findViewById(R.id.btn_setting));
        Intent setting = nextStarted();
        assertEquals(Setting.class.getName(), setting.getComponent().getClassName());
        assertEquals("yes", setting.getStringExtra("forcefully"));
    }

    @Test
    public void startPlaysTheStoredSongOrElseKidzy() {
        PrefUtils.initPreference(app);
        PrefUtils.putString("PREF_USER_NAME", "Mia");
        PrefUtils.putString("PREF_SELECTED_SONG", "jingle_bells");
        start(Dashboard.class, null);
        assertEquals(raw(R.raw.jingle_bells), shadowOf(Dashboard.mediaPlayer).getDataSource());
        // "0" goes to playMusic as a resource name but starts no player. The deleted absolute path
        // is skipped. Both cases must end with kidzy playing.
        for (String none : new String[]{"0", "/sdcard/Music/deleted.mp3"}) {
            // Reset so the next start does not find the previous player and skip the song logic.
            Dashboard.mediaPlayer = null;
            PrefUtils.putString("PREF_SELECTED_SONG", none);
            start(Dashboard.class, null);
            assertEquals(raw(R.raw.kidzy), shadowOf(Dashboard.mediaPlayer).getDataSource());
        }
    }
}
