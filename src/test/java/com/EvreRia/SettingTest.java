/*
 * Drives Setting through its name field, song list, storage picker, Save, Cancel and banner ad.
 * Results are read from preferences, the shared player and the intents Setting starts. row builds
 * a list row through the adapter, and checked treats a visible check mark as the selected song.
 */
package com.EvreRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.EvreRia.utils.AppUtils;
import com.EvreRia.utils.PrefUtils;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

public class SettingTest extends AppTestCase {
    private Setting open(String forcefully) {
        return start(Setting.class, new Intent(app, Setting.class).putExtra("forcefully", forcefully));
    }

    private static View row(Setting setting, int position) {
        ListView list = setting.findViewById(R.id.list_song_list);
        // Asks the adapter for a new row view, so the row shows the adapter's current state even
        // if the ListView has not laid it out.
        return list.getAdapter().getView(position, null, list);
    }

    private static boolean checked(Setting setting, int position) {
        return row(setting, position).findViewById(R.id.item_check_song_name).getVisibility() == View.VISIBLE;
    }

    @Test
    public void saveStoresNameAndSongThenPlaysItAndRestartsDashboard() {
        Setting setting = open("yes");
        ((EditText) setting.findViewById(R.id.edt_user_name)).setText("Mia");
        // Row 3 is twinkle_twinkle, as the value stored after Save shows.
        tap(row(setting, 3).findViewById(R.id.item_txt_song_name));
        tap(setting.findViewById(R.id.btn_save));
        assertEquals("Mia", PrefUtils.getString("PREF_USER_NAME"));
        assertEquals("twinkle_twinkle", PrefUtils.getString("PREF_SELECTED_SONG"));
        // Save plays the chosen song in the shared player, finishes, and restarts Dashboard as a
        // new task clearing the old one.
        assertEquals(raw(R.raw.twinkle_twinkle), shadowOf(Dashboard.mediaPlayer).getDataSource());
        assertTrue(Dashboard.mediaPlayer.isPlaying());
        assertTrue(setting.isFinishing());
        Intent dashboard = nextStarted();
        assertEquals(Dashboard.class.getName(), dashboard.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, dashboard.getFlags());
    }

    @Test
    public void emptyNameShakesTheFieldAndStoresNothing() {
        Setting setting = open("yes");
        View name = setting.findViewById(R.id.edt_user_name);
        // Saving with an empty name plays the wrong sound and shakes the field, whose tag holds
        // the YoYo handle. It stores neither key and leaves the screen open.
        tap(setting.findViewById(R.id.btn_save));
        assertTrue(played.contains(raw(R.raw.wrong)));
        assertTrue(name.getTag() instanceof YoYo.YoYoString);
        assertFalse(PrefUtils.contains("PREF_USER_NAME"));
        assertFalse(PrefUtils.contains("PREF_SELECTED_SONG"));
        assertFalse(setting.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void songListChecksOneRowAndTheStoredSongOnReopening() {
        PrefUtils.initPreference(app);
        PrefUtils.putString("PREF_USER_NAME", "Mia");
        PrefUtils.putString("PREF_SELECTED_SONG", "kidzy");
        Setting setting = open("yes");
        // The stored kidzy is row 2, so it is checked on opening. After a tap on row 4, only row 4
        // of rows 0 to 5 may be checked.
        assertTrue(checked(setting, 2));
        tap(row(setting, 4).findViewById(R.id.item_txt_song_name));
        for (int i = 0; i < 6; i++) {
            assertEquals(i == 4, checked(setting, i));
        }
        // A fresh Setting saved with no tap keeps kidzy, so the tap on row 4 in the other screen
        // was never stored.
        tap(open("yes").findViewById(R.id.btn_save));
        assertEquals("kidzy", PrefUtils.getString("PREF_SELECTED_SONG"));
    }

    @Test
    public void songFromStorageIsPickedStoredAndPlayedFromItsFile() throws Exception {
        // A real temporary file, because Dashboard plays a stored path only when the file exists.
        File file = File.createTempFile("lullaby", ".mp3");
        file.deleteOnExit();
        // One row of title and path, returned for any media store query, so the storage list shows
        // exactly this file.
        final MatrixCursor audio = new MatrixCursor(new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA});
        audio.addRow(new Object[]{"Lullaby", file.getPath()});
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return audio; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        Setting setting = open("yes");
        ((EditText) setting.findViewById(R.id.edt_user_name)).setText("Mia");
        tap(setting.findViewById(R.id.btn_select_from_storage));
        // The picker is started for a result. Its intent is replayed into LocalStorageList, and
        // the list's result is handed back with receiveResult.
        Intent pick = shadowOf(setting).getNextStartedActivityForResult().intent;
        LocalStorageList list = start(LocalStorageList.class, pick);
        ((ListView) list.findViewById(R.id.list_local_song)).performItemClick(null, 0, 0);
        assertTrue(list.isFinishing());
        shadowOf(setting).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        TextView label = setting.findViewById(R.id.txt_custom_song);
        // The picked title shows in txt_custom_song. After Save the stored song is the file's
        // path, and the player's source is that file.
        assertEquals("Lullaby", label.getText().toString());
        tap(setting.findViewById(R.id.btn_save));
        assertEquals(file.getPath(), PrefUtils.getString("PREF_SELECTED_SONG"));
        assertEquals(DataSource.toDataSource(setting, Uri.parse(file.getPath())), shadowOf(Dashboard.mediaPlayer).getDataSource());
        Setting again = open("yes");
        label = again.findViewById(R.id.txt_custom_song);
        assertEquals(View.VISIBLE, label.getVisibility());
        // Reopened, the label shows the file name taken from the stored path, such as lullaby
        // followed by digits and .mp3, rather than the title "Lullaby". Save keeps the path.
        assertEquals(file.getName(), label.getText().toString());
        tap(again.findViewById(R.id.btn_save));
        assertEquals(file.getPath(), PrefUtils.getString("PREF_SELECTED_SONG"));
    }

    @Test
    public void backFromTheStorageListChangesNothing() {
        Setting setting = open("yes");
        tap(setting.findViewById(R.id.btn_select_from_storage));
        Intent pick = shadowOf(setting).getNextStartedActivityForResult().intent;
        LocalStorageList list = start(LocalStorageList.class, pick);
        // No provider is registered here, so the list is empty. Back gives RESULT_CANCELED and the
        // custom label stays gone.
        assertEquals(0, ((ListView) list.findViewById(R.id.list_local_song)).getCount());
        list.onBackPressed();
        shadowOf(setting).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
        assertEquals(View.GONE, setting.findViewById(R.id.txt_custom_song).getVisibility());
    }

    @Test
    public void cancelClosesWithoutStoring() {
        Setting setting = open("yes");
        ((EditText) setting.findViewById(R.id.edt_user_name)).setText("Mia");
        // Cancel finishes without storing the typed name.
        tap(setting.findViewById(R.id.btn_cancel));
        assertTrue(setting.isFinishing());
        assertFalse(PrefUtils.contains("PREF_USER_NAME"));
    }

    @Test
    public void forcedSettingHidesCancel() {
        // With "no" the name must be saved, so Cancel is gone.
        assertEquals(View.GONE, open("no").findViewById(R.id.btn_cancel).getVisibility());
    }

    @Test
    public void bannerAdIsAddedAndAskedFor() {
        Setting setting = open("yes");
        // The banner is added as the first child of the container with id test and uses
        // adsAppBnrId.
        AdView banner = (AdView) ((ViewGroup) setting.findViewById(R.id.test)).getChildAt(0);
        assertEquals(AppUtils.adsAppBnrId, banner.getAdUnitId());
        idle(100);
        // The first "Ads" log entry is onAdFailedToLoad, which shows the request was made and
        // failed under the test runner.
        assertEquals("onAdFailedToLoad", ShadowLog.getLogsForTag("Ads").get(0).msg);
    }
}
