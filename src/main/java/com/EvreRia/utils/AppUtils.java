/*
 * Static helpers shared by the screens: a font from assets, short sound effects, looping
 * background music held in Dashboard.mediaPlayer, and a second player for one-off tracks that
 * pause the background. It also runs view animations with a completion callback and checks the
 * network. Each new background or one-off track stops and releases the previous player of its kind
 * before it starts. Sounds and tracks are found by raw resource name in the calling context's
 * package.
 */
package com.EvreRia.utils;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;

import com.EvreRia.Dashboard;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class AppUtils {

    public static int SOUND_TYPE_CLAP = 1;
    public static int SOUND_TYPE_WRONG = 2;
    public static int SOUND_TYPE_CLICK = 3;
    public static String adsAppIntId = "YOUR_INTERSTITIAL_AD_UNIT_ID";    // Interstitial Ads Id
    public static String adsAppBnrId = "YOUR_BANNER_AD_UNIT_ID";
    // Image server folder; a run points it at a server on this machine
    public static String imageUrl = "http://203.0.113.10/multi_images/Upload/";
    private static MediaPlayer mPlayer;

    /**
     * Creates a new Typeface from the asset on every call.
     */
    public static Typeface getTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "CarterOne.ttf");
    }

    public static void playSound(Context context, int type) {
        int resId;
        if (type == SOUND_TYPE_CLAP) {
            resId = context.getResources().getIdentifier("clap", "raw", context.getPackageName());
        } else if (type == SOUND_TYPE_WRONG) {
            resId = context.getResources().getIdentifier("wrong", "raw", context.getPackageName());
        } else {
            resId = context.getResources().getIdentifier("tie", "raw", context.getPackageName());
        }
        // The raw resource must exist. A missing name gives an id of 0 from getIdentifier, and
        // create then returns null.
        MediaPlayer player = MediaPlayer.create(context, resId);
        player.start();
        // Each sound has its own player, released when the sound ends.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }

    public static void playMusic(Context context,String file_name) {
        // "0" is the no-song marker. The method then returns without touching the current player,
        // so it keeps playing.
        if (!file_name.equals("0")) {
            int resId = context.getResources().getIdentifier(file_name, "raw", context.getPackageName());
            try {
                // Stops and releases the old player, playing or paused. Errors while stopping are
                // swallowed so the new track still starts.
                if (Dashboard.mediaPlayer != null) {
                    Dashboard.mediaPlayer.stop();
                    Dashboard.mediaPlayer.release();
                }
            } catch (Exception e) {}

            Dashboard.mediaPlayer = MediaPlayer.create(context, resId);
            Dashboard.mediaPlayer.start();
            // Restarting on completion makes the track loop until the next call replaces the
            // player.
            Dashboard.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.start();
                }
            });
        }
    }

    public static void playMusicFromFile(Context context,String file_name) {
        if (!file_name.equals("0")) {
            try {
                if (Dashboard.mediaPlayer != null) {
                    Dashboard.mediaPlayer.stop();
                    Dashboard.mediaPlayer.release();
                }
            } catch (Exception e) {}
            // The saved path is handed to the player as a URI. A failed create leaves
            // Dashboard.mediaPlayer null.
            Dashboard.mediaPlayer = MediaPlayer.create(context,  Uri.parse(file_name));
            Dashboard.mediaPlayer.start();
            Dashboard.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.start();
                }
            });
        }
    }

    /**
     * Pauses the background music and plays fileName once. The background resumes on completion
     * only when needPlay is true. Any exception, such as Dashboard.mediaPlayer being null, is
     * printed and nothing new plays.
     */
    public static void playOtherMusic(final Context context,String fileName,final boolean needPlay) {
        try {
            Dashboard.mediaPlayer.pause();
            int resId = context.getResources().getIdentifier(fileName, "raw", context.getPackageName());
            try {
                // Only one one-off player lives at a time; a new call cuts off the previous track.
                if (mPlayer != null) {
                    mPlayer.stop();
                    mPlayer.release();
                }
            } catch (Exception e) {}

            mPlayer = MediaPlayer.create(context, resId);
            mPlayer.start();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (needPlay) {
                        Dashboard.mediaPlayer.start();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the technique on the view for the given duration and repeat count, then calls
     * callback.onFinish(true) when the animation ends. A null callback is allowed.
     */
    public static YoYo.YoYoString animateView(Techniques techniques,
                                              long duration,
                                              int repeat,
                                              View view, final AnimationComplete callback) {
        YoYo.YoYoString yStr = YoYo.with(techniques)
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        if (callback != null) {
                            callback.onFinish(true);
                        }
                    }
                })
                .duration(duration)
                .repeat(repeat)
                .playOn(view);
        // Stores the running animation in the view's tag so a caller can stop it; this overwrites
        // whatever tag the view held.
        view.setTag(yStr);
        return yStr;
    }

    public interface AnimationComplete {
        void onFinish(boolean isSuccess);
    }

    /**
     * Returns true only when an active network exists and is connected. Any exception while
     * querying it yields false.
     */
    public static boolean isOnline(@NonNull Context mContext) {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            if (nInfo != null && nInfo.isConnected()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
