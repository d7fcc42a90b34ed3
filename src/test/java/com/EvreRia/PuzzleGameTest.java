/*
 * Plays rounds of PuzzleGame against a local HTTP server that serves picture files from
 * stubs/image-server and records each path requested. The word to spell is the last picture logged
 * under tag "Path==>" minus ".png". Letter buttons are found by their text in the row holding
 * txt_s_char1, and slots are read from layout_original_name. Tests cover the layout and first
 * hint, offline start, right and wrong taps, the win dialog and ad, replay, the music toggle, and
 * Home and Back confirmation.
 */
package com.EvreRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.EvreRia.utils.AppUtils;
import com.EvreRia.utils.PrefUtils;
import com.daimajia.androidanimations.library.YoYo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PuzzleGameTest extends AppTestCase {
    private HttpServer server;
    /** The pictures that the image server was asked for. */
    private final List<String> asked = new CopyOnWriteArrayList<>();

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Starts a round online and waits for its picture and its first hint. */
    private PuzzleGame play() throws Exception {
        PuzzleGame game = open();
        ImageView picture = game.findViewById(R.id.img_main);
        // The picture arrives from other threads, so the loop sleeps in real time and drains the
        // looper in turn, up to 200 × 50 ms = 10 s. The 1000 ms after it lets the first hint
        // follow.
        for (int i = 0; i < 200 && picture.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle(10);
        }
        idle(1000);
        return game;
    }

    /** Starts a round online, with the image server's stand-in on loopback. */
    private PuzzleGame open() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the image
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.add(path);
            // The request path is appended to stubs/image-server. For example
            // /multi_images/Upload/Apple.png reads
            // stubs/image-server/multi_images/Upload/Apple.png relative to the working directory.
            byte[] png = Files.readAllBytes(Paths.get("stubs/image-server" + path));
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(png);
            }
        });
        server.start();
        // Points the game at this server; the path prefix must match the directory under
        // stubs/image-server.
        AppUtils.imageUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/multi_images/Upload/";
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Overrides the offline network set in setUpDevice so the game fetches the picture.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        PrefUtils.initPreference(app);
        PrefUtils.putString("PREF_USER_NAME", "Mia");
        // Started here because no Dashboard runs before the game, and the game needs the shared
        // player.
        AppUtils.playMusic(app, "kidzy");
        return start(PuzzleGame.class, null);
    }

    /** The name of the round's article, as the game logs its picture. */
    private static String name() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Path==>");
        // The last entry is taken so that after Play again the new round's picture is read. For
        // example "Lion.png" gives "Lion".
        String picture = logs.get(logs.size() - 1).msg;
        return picture.substring(0, picture.length() - ".png".length());
    }

    private static String spoken() {
        // Reads the most recently created TextToSpeech, so the current round's speaker is checked.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    private static List<TextView> letters(PuzzleGame game) {
        // All letter buttons share txt_s_char1's parent, so its children form the whole keyboard.
        ViewGroup group = (ViewGroup) game.findViewById(R.id.txt_s_char1).getParent();
        List<TextView> letters = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            letters.add((TextView) group.getChildAt(i));
        }
        return letters;
    }

    /** The first button that shows the letter, or with right false, one that doesn't. */
    private static TextView letter(PuzzleGame game, char c, boolean right) {
        for (TextView tv : letters(game)) {
            // With right true it matches the letter. With right false it returns the first button
            // showing any other text, a sure wrong letter.
            if (tv.getText().toString().equals(String.valueOf(c)) == right) {
                return tv;
            }
        }
        throw new AssertionError("no button for " + c);
    }

    private static String slot(PuzzleGame game, int i) {
        // Slot i is the i-th child TextView of layout_original_name.
        return ((TextView) ((ViewGroup) game.findViewById(R.id.layout_original_name)).getChildAt(i)).getText().toString();
    }

    /** Taps every letter of the word as the hints say, and returns the win dialog. */
    private Dialog spell(PuzzleGame game) {
        // Upper-cased because buttons show capitals. Each tap is followed by 3000 ms so the next
        // hint makes the buttons clickable again before the next letter.
        String word = name().toUpperCase();
        for (int i = 0; i < word.length(); i++) {
            tap(letter(game, word.charAt(i), true));
            idle(3000);
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void roundShowsPictureSlotsLettersAndFirstHint() throws Exception {
        PuzzleGame game = play();
        String name = name();
        // The first request is the round's picture under the configured path.
        assertEquals("/multi_images/Upload/" + name + ".png", asked.get(0));
        assertNotNull(((ImageView) game.findViewById(R.id.img_main)).getDrawable());
        // One slot per letter of the name, e.g. five for "Apple".
        assertEquals(name.length(), ((ViewGroup) game.findViewById(R.id.layout_original_name)).getChildCount());
        List<String> shown = new ArrayList<>();
        for (TextView tv : letters(game)) {
            shown.add(tv.getText().toString());
        }
        // Fourteen buttons in all. Removing each of the word's letters once must succeed, and what
        // remains must have no repeats. For "Apple" both P buttons are removed, leaving nine
        // distinct other letters.
        assertEquals(14, shown.size());
        for (char c : name.toUpperCase().toCharArray()) {
            assertTrue(shown.remove(String.valueOf(c)));
        }
        assertEquals(shown.size(), new HashSet<>(shown).size());
        char first = name.toUpperCase().charAt(0);
        // The first hint speaks "Press " plus the capital first letter, and the matching button
        // holds a YoYo handle as its tag.
        assertEquals("Press " + first, spoken());
        assertTrue(letter(game, first, true).getTag() instanceof YoYo.YoYoString);
    }

    @Test
    public void offlineRoundSaysSoAndFinishes() {
        AppUtils.playMusic(app, "kidzy");
        // The network is still null from setUpDevice, so within 100 ms the game must say so and
        // finish.
        PuzzleGame game = start(PuzzleGame.class, null);
        idle(100);
        assertEquals("No internet connection! Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(game.isFinishing());
    }

    @Test
    public void rightLetterFillsTheSlotAndBlocksUntilTheNextHint() throws Exception {
        PuzzleGame game = play();
        String word = name().toUpperCase();
        TextView button = letter(game, word.charAt(0), true);
        // The slot fills, a clap plays and the button stays unclickable until, 3000 ms later, the
        // next hint is spoken.
        tap(button);
        assertEquals(String.valueOf(word.charAt(0)), slot(game, 0));
        assertEquals("Well done, Mia!", ShadowToast.getTextOfLatestToast());
        assertTrue(played.contains(raw(R.raw.clap)));
        assertFalse(button.isClickable());
        idle(3000);
        assertTrue(button.isClickable());
        assertEquals("Press " + word.charAt(1), spoken());
    }

    @Test
    public void rightLetterBeforeTheFirstHintStillLeadsToTheNextHint() throws Exception {
        PuzzleGame game = open();
        // Only 10 ms passes, so the tap lands before the first hint. 4000 ms later the game must
        // still move on to the second letter.
        idle(10);
        String word = name().toUpperCase();
        TextView button = letter(game, word.charAt(0), true);
        button.performClick();
        idle(4000);
        assertEquals(String.valueOf(word.charAt(0)), slot(game, 0));
        assertTrue(button.isClickable());
        assertEquals("Press " + word.charAt(1), spoken());
    }

    @Test
    public void wrongLetterFillsNothingAndKeepsThePosition() throws Exception {
        PuzzleGame game = play();
        String word = name().toUpperCase();
        // A wrong letter shows the wrong message, plays the wrong sound and leaves slot 0
        // unfilled. The right letter then still fills slot 0, and by then every wrong-sound player
        // must be released.
        tap(letter(game, word.charAt(0), false));
        assertEquals(game.getString(R.string.txt_msg_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(played.contains(raw(R.raw.wrong)));
        assertEquals("", slot(game, 0));
        tap(letter(game, word.charAt(0), true));
        assertEquals(String.valueOf(word.charAt(0)), slot(game, 0));
        assertTrue(released(R.raw.wrong));
    }

    @Test
    public void finishedWordShowsTheWinDialogAndTheAd() throws Exception {
        PuzzleGame game = play();
        String name = name();
        Dialog win = spell(game);
        assertTrue(win.isShowing());
        // On a win the whole name is spoken and shown in txt_name, and ActAds is started.
        assertEquals(name, spoken());
        assertEquals(name, ((TextView) win.findViewById(R.id.txt_name)).getText().toString());
        Intent ad = nextStarted();
        assertEquals(ActAds.class.getName(), ad.getComponent().getClassName());
        ActAds ads = start(ActAds.class, ad);
        // ActAds finishes only on a failed load or a closed ad, so finishing within 100 ms means
        // no ad came.
        idle(100);
        assertTrue(ads.isFinishing());
        tap(win.findViewById(R.id.btn_no));
        assertTrue(game.isFinishing());
    }

    @Test
    public void playAgainBuildsAFreshBoard() throws Exception {
        PuzzleGame game = play();
        Dialog win = spell(game);
        // Play again closes the dialog and keeps the activity. The name is read again because the
        // new round logs a new picture, which may be the same article.
        tap(win.findViewById(R.id.btn_play_again));
        idle(1000);
        assertFalse(win.isShowing());
        assertFalse(game.isFinishing());
        String next = name();
        assertEquals(next.length(), ((ViewGroup) game.findViewById(R.id.layout_original_name)).getChildCount());
        assertEquals("", slot(game, 0));
        assertEquals("Press " + next.toUpperCase().charAt(0), spoken());
    }

    @Test
    public void musicButtonTurnsTheSharedPlayerOffAndOn() throws Exception {
        PuzzleGame game = play();
        ImageView music = game.findViewById(R.id.btn_music);
        // The music button's tag is "0" when off and "1" when on, and its drawable changes to
        // match. The shared player stops and resumes with it.
        tap(music);
        assertEquals("0", music.getTag());
        assertEquals(R.drawable.btn_music_off, shadowOf(music.getDrawable()).getCreatedFromResId());
        assertFalse(Dashboard.mediaPlayer.isPlaying());
        tap(music);
        assertEquals("1", music.getTag());
        assertEquals(R.drawable.btn_music_on, shadowOf(music.getDrawable()).getCreatedFromResId());
        assertTrue(Dashboard.mediaPlayer.isPlaying());
    }

    @Test
    public void homeAsksFirstThenOpensDashboardInAClearedTask() throws Exception {
        PuzzleGame game = play();
        // Home opens a warning. No only closes it, while OK finishes the game and opens Dashboard
        // as a new task with the old one cleared.
        tap(game.findViewById(R.id.btn_home));
        Dialog warning = ShadowDialog.getLatestDialog();
        tap(warning.findViewById(R.id.btn_no));
        assertFalse(warning.isShowing());
        assertFalse(game.isFinishing());
        tap(game.findViewById(R.id.btn_home));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertTrue(game.isFinishing());
        Intent dashboard = nextStarted();
        assertEquals(Dashboard.class.getName(), dashboard.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, dashboard.getFlags());
    }

    @Test
    public void backAsksFirstThenFinishesThroughFinishOnClickListener() throws Exception {
        PuzzleGame game = play();
        game.onBackPressed();
        Dialog warning = ShadowDialog.getLatestDialog();
        tap(warning.findViewById(R.id.btn_no));
        assertFalse(warning.isShowing());
        game.onBackPressed();
        View ok = ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok);
        // OK's listener is a FinishOnClickListener, which plays the tie sound, releases its player
        // and finishes.
        assertTrue(shadowOf(ok).getOnClickListener() instanceof FinishOnClickListener);
        played.clear();
        tap(ok);
        assertTrue(played.contains(raw(R.raw.tie)));
        assertTrue(released(R.raw.tie));
        assertTrue(game.isFinishing());
    }

    @Test
    public void downloadClickOpensTheAdScreen() throws Exception {
        // The nextStarted call before each click pops one pending intent, so the assertion reads
        // the intent the click starts. A null activity is passed to both screens.
        for (IClickDownload screen : new IClickDownload[]{play(), start(Setting.class, new Intent().putExtra("forcefully", "yes"))}) {
            nextStarted();
            screen.onDownloadClick("0", null);
            assertEquals(ActAds.class.getName(), nextStarted().getComponent().getClassName());
        }
    }
}
