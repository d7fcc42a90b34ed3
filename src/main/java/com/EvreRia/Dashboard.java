/*
 * Sets up the full-screen menu and starts background music in a static player that later screens
 * reuse. The play and settings buttons each give a click sound and a short bounce, then open the
 * game or Setting. On a first run with no child's name stored, Setting opens at once with
 * forcefully "no". PrefUtils is initialised before the stored song or name is read.
 */
package com.EvreRia;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.EvreRia.utils.AppUtils;
import com.EvreRia.utils.PrefUtils;
import com.daimajia.androidanimations.library.Techniques;

import java.io.File;

/**
 * The launcher screen. It owns the background player that every screen shares.
 */
public class Dashboard extends AppCompatActivity {
    /**
     * Static so it outlives this activity. The check below leaves a player that is already playing
     * alone, so reopening Dashboard does not start a second song over it.
     */
    public static MediaPlayer mediaPlayer;
    private Context context;
    private ImageView btn_play, btn_setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dashboard);
        context = this;
        PrefUtils.initPreference(context);
        // The stored song plays as Setting's Save plays it; "kidzy" when that starts no player,
        // so PuzzleGame.onResume always finds one.
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            if (PrefUtils.contains("PREF_SELECTED_SONG")) {
                String song = PrefUtils.getString("PREF_SELECTED_SONG");
                // For example "jingle_bells" is no file and has no leading "/", so it plays as a
                // raw resource. A deleted "/sdcard/Music/deleted.mp3" plays nothing here.
                if (new File(song).exists()) {
                    AppUtils.playMusicFromFile(context, song);
                } else if (!song.startsWith("/")) {
                    // A raw resource name; a song from storage that is gone is left to "kidzy".
                    AppUtils.playMusic(context, song);
                }
            }
            if (mediaPlayer == null) {
                AppUtils.playMusic(context, "kidzy");
            }
        }
        View.OnClickListener menuClick = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AppUtils.playSound(context, AppUtils.SOUND_TYPE_CLICK);
                // The next screen opens only after the 700 ms RubberBand ends. isSuccess is
                // ignored, so either outcome navigates.
                AppUtils.animateView(Techniques.RubberBand, 700, 0, v, new AppUtils.AnimationComplete() {
                    @Override
                    public void onFinish(boolean isSuccess) {
                        if (v == btn_play) {
                            startActivity(new Intent(context, PuzzleGame.class));
                        } else {
                            openSetting("yes");
                        }
                    }
                });
            }
        };
        btn_play = (ImageView) findViewById(R.id.btn_play);
        btn_play.setOnClickListener(menuClick);
        btn_setting = (ImageView) findViewById(R.id.btn_setting);
        btn_setting.setOnClickListener(menuClick);
        // The child's name must be given first, so Setting opens without Cancel.
        if (!PrefUtils.contains("PREF_USER_NAME")) {
            openSetting("no");
        }
    }

    /**
     * "no" makes Setting hide Cancel, as on a first run. The settings button passes "yes".
     */
    private void openSetting(String forcefully) {
        Intent intent = new Intent(context, Setting.class);
        intent.putExtra("forcefully", forcefully);
        startActivity(intent);
    }
}
