/*
 * Runs a spelling round for a random article: its picture is loaded, one empty slot is shown per
 * character of its name, and the name's letters plus random filler are dealt onto fourteen fixed
 * tiles. startGame resets the round and calls generateCharacterBlocks, which builds the slots, the
 * tiles and the first hint. The shared clickIt listener then checks each tapped tile against the
 * name at curPos. curPos, listTextView, listSuggestionTextView and sugAnimatedTextView are round
 * state shared by these methods. After the last letter a win dialog starts another round or closes
 * the activity, and the music button's tag tells several handlers whether the shared player should
 * run.
 */
package com.EvreRia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.EvreRia.utils.AppUtils;
import com.EvreRia.utils.Article;
import com.EvreRia.utils.PrefUtils;
import com.EvreRia.utils.SqlUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdView;
import com.sdsmdg.tastytoast.TastyToast;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.apmem.tools.layouts.FlowLayout;

public class PuzzleGame extends AppCompatActivity implements IClickDownload {
    /**
     * Set to this activity in onCreate and package-private, so FinishOnClickListener can hand it
     * to AppUtils.playSound; it is also the context for every dialog, toast and sound here.
     */
    Context context;
    private SqlUtils sqlUtils;
    private Article article;
    private ImageView img_main, btn_home, btn_music;
    private TextView txt_s_char1, txt_s_char2, txt_s_char3, txt_s_char4, txt_s_char5, txt_s_char6, txt_s_char7;
    private TextView txt_s_char8, txt_s_char9, txt_s_char10, txt_s_char11, txt_s_char12, txt_s_char13, txt_s_char14;
    private FlowLayout layout_original_name;
    private ArrayList<TextView> listTextView, listSuggestionTextView;
    private Typeface tFace;
    /**
     * Index into the article name of the next letter to place, which also equals the number of
     * slots already filled; startGame resets it to 0, and clickIt compares it with
     * listTextView.size() to detect a finished word.
     */
    private int curPos = 0;
    private TextToSpeech tts;

    /**
     * The suggestion tile currently running the looping hint animation; it is replaced whenever a
     * new hint starts and set to null by the play-again button before the next round.
     */
    private TextView sugAnimatedTextView;
    /**
     * Whether the shared music is meant to be playing; the music button flips it together with its
     * tag, and both start in the playing state.
     */
    private boolean isPlayed = true;

    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must precede setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.puzzle_game);
        context = this;
        // Preferences are initialised before anything reads them; clickIt later reads
        // PREF_USER_NAME through PrefUtils for the success toast.
        PrefUtils.initPreference(context);
        // Built with no init listener; speech is used only for the "Press" hints and for saying
        // the name after a win, and onDestroy shuts the engine down.
        tts = new TextToSpeech(context, null);
        tFace = AppUtils.getTypeface(context);


        sqlUtils = new SqlUtils(context);

        btn_home = (ImageView) findViewById(R.id.btn_home);
        // Home asks for confirmation before leaving: the press animation plays first, and only its
        // completion callback builds and shows the warning dialog.
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                AppUtils.playSound(context, AppUtils.SOUND_TYPE_CLICK);
                AppUtils.animateView(Techniques.RubberBand, 700, 0, v, new AppUtils.AnimationComplete() {
                    @Override
                    public void onFinish(boolean complete) {
                        final Dialog dialog_warning = new Dialog(context);
                        dialog_warning.setContentView(R.layout.dialog_warning);
                        dialog_warning.setCancelable(true);
                        dialog_warning.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        ImageView btn_no = (ImageView) dialog_warning.findViewById(R.id.btn_no);
                        btn_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                AppUtils.playSound(context, AppUtils.SOUND_TYPE_CLICK);
                                AppUtils.animateView(Techniques.RubberBand, 700, 0, v, new AppUtils.AnimationComplete() {
                                    @Override
                                    public void onFinish(boolean complete) {
                                        dialog_warning.dismiss();
                                    }
                                });
                            }
                        });
                        ImageView btn_ok = (ImageView) dialog_warning.findViewById(R.id.btn_ok);
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                AppUtils.playSound(context, AppUtils.SOUND_TYPE_CLICK);
                                AppUtils.animateView(Techniques.RubberBand, 700, 0, v, new AppUtils.AnimationComplete() {
                                    @Override
                                    public void onFinish(boolean complete) {
                                        // Unlike the back-key dialog, which only finishes this
                                        // activity, confirming here also opens Dashboard with
                                        // NEW_TASK and CLEAR_TASK, so the task is cleared and
                                        // starts again at Dashboard.
                                        finish();
                                        Intent intent = new Intent(context, Dashboard.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    }
                                });
                            }
                        });
                        dialog_warning.show();
                    }
                });

            }
        });


        btn_music = (ImageView) findViewById(R.id.btn_music);
        // The tag records the music state for other handlers, "1" for playing and "0" for paused:
        // clickIt passes it as a flag to AppUtils.playOtherMusic, and onResume and the play-again
        // button read it too.
        btn_music.setTag("1");
        btn_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                AppUtils.animateView(Techniques.RubberBand, 700, 0, v, new AppUtils.AnimationComplete() {
                    @Override
                    public void onFinish(boolean complete) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Each toggle updates the icon, the tag and isPlayed together and
                                // pauses or starts the shared Dashboard.mediaPlayer, keeping all
                                // of them in step.
                                if (isPlayed) {
                                    btn_music.setImageResource(R.drawable.btn_music_off);
                                    btn_music.setTag("0");
                                    Dashboard.mediaPlayer.pause();
                                    isPlayed = false;
                                } else {
                                    btn_music.setImageResource(R.drawable.btn_music_on);
                                    btn_music.setTag("1");
                                    Dashboard.mediaPlayer.start();
                                    isPlayed = true;
                                }
                            }
                        });

                    }
                });
            }
        });

        img_main = (ImageView) findViewById(R.id.img_main);
        layout_original_name = (FlowLayout) findViewById(R.id.layout_original_name);
        listSuggestionTextView = new ArrayList<>();

        // The fourteen suggestion tiles are fixed views of the layout, and only their text and
        // listener change per round; the answer slots are inflated fresh in
        // generateCharacterBlocks.
        txt_s_char1 = (TextView) findViewById(R.id.txt_s_char1);
        txt_s_char1.setTypeface(tFace, Typeface.BOLD);

        txt_s_char2 = (TextView) findViewById(R.id.txt_s_char2);
        txt_s_char2.setTypeface(tFace, Typeface.BOLD);

        txt_s_char3 = (TextView) findViewById(R.id.txt_s_char3);
        txt_s_char3.setTypeface(tFace, Typeface.BOLD);

        txt_s_char4 = (TextView) findViewById(R.id.txt_s_char4);
        txt_s_char4.setTypeface(tFace, Typeface.BOLD);

        txt_s_char5 = (TextView) findViewById(R.id.txt_s_char5);
        txt_s_char5.setTypeface(tFace, Typeface.BOLD);

        txt_s_char6 = (TextView) findViewById(R.id.txt_s_char6);
        txt_s_char6.setTypeface(tFace, Typeface.BOLD);

        txt_s_char7 = (TextView) findViewById(R.id.txt_s_char7);
        txt_s_char7.setTypeface(tFace, Typeface.BOLD);

        txt_s_char8 = (TextView) findViewById(R.id.txt_s_char8);
        txt_s_char8.setTypeface(tFace, Typeface.BOLD);

        txt_s_char9 = (TextView) findViewById(R.id.txt_s_char9);
        txt_s_char9.setTypeface(tFace, Typeface.BOLD);

        txt_s_char10 = (TextView) findViewById(R.id.txt_s_char10);
        txt_s_char10.setTypeface(tFace, Typeface.BOLD);

        txt_s_char11 = (TextView) findViewById(R.id.txt_s_char11);
        txt_s_char11.setTypeface(tFace, Typeface.BOLD);

        txt_s_char12 = (TextView) findViewById(R.id.txt_s_char12);
        txt_s_char12.setTypeface(tFace, Typeface.BOLD);

        txt_s_char13 = (TextView) findViewById(R.id.txt_s_char13);
        txt_s_char13.setTypeface(tFace, Typeface.BOLD);

        txt_s_char14 = (TextView) findViewById(R.id.txt_s_char14);
        txt_s_char14.setTypeface(tFace, Typeface.BOLD);

        startGame();

    }

    /**
     * Begins a round: it picks a random article, removes the previous answer slots, starts an
     * empty slot list and resets curPos, and then generateCharacterBlocks rebuilds the slots and
     * tiles. onCreate calls it once, and the win dialog's play-again button calls it again.
     */
    public void startGame() {

        article = sqlUtils.getRandomArticle();
        layout_original_name.removeAllViews();
        layout_original_name.invalidate();
        // A new list is needed before generateCharacterBlocks appends one slot per letter;
        // otherwise the previous word's slots would stay at the front and curPos would index them.
        listTextView = new ArrayList<TextView>();

        // The image load is posted to img_main's message queue, so it runs only after this method
        // and generateCharacterBlocks have returned; the slots and tiles are built even when the
        // device then proves to be offline.
        img_main.post(new Runnable() {

            @Override
            public void run() {

                // The picture URL is AppUtils.imageUrl followed by the article name and ".png",
                // keeping the name's own case; for the name "Cat" the request ends in "Cat.png".
                if (AppUtils.isOnline(PuzzleGame.this)) {
                    Picasso.with(context)
                            .load(AppUtils.imageUrl + article.getName() + ".png")
                            .into(img_main);

                    AppUtils.animateView(Techniques.Tada, 2000, 0, img_main, null);

                    Log.e("Path==>", "" + article.getImagePath());
                } else {
                    Toast.makeText(context, "No internet connection! Please try again.", Toast.LENGTH_SHORT).show();
                    // When offline, the activity closes itself after the toast rather than leave a
                    // round without its picture.
                    finish();
                }
            }
        });
        // Reset before the new slots exist, so the first tap is checked against character 0 of the
        // new name.
        curPos = 0;
        generateCharacterBlocks(article.getName());

    }

    /**
     * Upper-cases the name and, for each character, adds an empty slot to layout_original_name and
     * listTextView. The characters are padded to fourteen with random letters not already present,
     * shuffled onto the tiles, and the first hint is scheduled. For "Cat" the list starts as C, A,
     * T and gains eleven filler letters before the shuffle. The shuffled list is returned, but
     * startGame ignores it.
     */
    public ArrayList<String> generateCharacterBlocks(String name) {

        String s = name.toUpperCase();
        ArrayList<String> listCharacters = new ArrayList<>();

        // Letters repeated in the name are all kept, one entry each, so a name of up to fourteen
        // characters has a tile for every slot; only the filler letters are checked for
        // duplicates.
        for (int i = 0; i < s.length(); i++) {

            View view = getLayoutInflater().inflate(R.layout.item_character, null);
            TextView item_txt_char = (TextView) view.findViewById(R.id.item_txt_char);
            item_txt_char.setTypeface(tFace, Typeface.BOLD);
            listTextView.add(item_txt_char);
            layout_original_name.addView(view);
            listCharacters.add(String.valueOf(s.charAt(i)));
        }

        // fill the remaining suggestion slots with distinct random letters
        while (listCharacters.size() < 14) {
            // Draws one character from a fixed letter pool using a fresh Random; a letter already
            // in the list is discarded and the loop draws again, ending only once fourteen entries
            // exist.
            String randChar = String.valueOf("CJKDLMNHIOPFGHIUVKOPABZ".charAt(new Random().nextInt("CJKDLMNHIOPFGHIUVKOPABZ".length())));
            if (!listCharacters.contains(randChar)) {
                listCharacters.add(randChar);
            }
        }

        // Seeding with System.nanoTime varies the tile order between calls, so the name's letters
        // do not sit in reading order.
        Collections.shuffle(listCharacters, new Random(System.nanoTime()));
        txt_s_char1.setText(listCharacters.get(0));
        txt_s_char1.setOnClickListener(clickIt);

        txt_s_char2.setText(listCharacters.get(1));
        txt_s_char2.setOnClickListener(clickIt);

        txt_s_char3.setText(listCharacters.get(2));
        txt_s_char3.setOnClickListener(clickIt);

        txt_s_char4.setText(listCharacters.get(3));
        txt_s_char4.setOnClickListener(clickIt);

        txt_s_char5.setText(listCharacters.get(4));
        txt_s_char5.setOnClickListener(clickIt);

        txt_s_char6.setText(listCharacters.get(5));
        txt_s_char6.setOnClickListener(clickIt);

        txt_s_char7.setText(listCharacters.get(6));
        txt_s_char7.setOnClickListener(clickIt);

        txt_s_char8.setText(listCharacters.get(7));
        txt_s_char8.setOnClickListener(clickIt);

        txt_s_char9.setText(listCharacters.get(8));
        txt_s_char9.setOnClickListener(clickIt);

        txt_s_char10.setText(listCharacters.get(9));
        txt_s_char10.setOnClickListener(clickIt);

        txt_s_char11.setText(listCharacters.get(10));
        txt_s_char11.setOnClickListener(clickIt);

        txt_s_char12.setText(listCharacters.get(11));
        txt_s_char12.setOnClickListener(clickIt);

        txt_s_char13.setText(listCharacters.get(12));
        txt_s_char13.setOnClickListener(clickIt);

        txt_s_char14.setText(listCharacters.get(13));
        txt_s_char14.setOnClickListener(clickIt);

        // Cleared before refilling so the list holds each of the fourteen tiles once, in layout
        // order, on every round; clickIt searches it for the tile to hint next.
        listSuggestionTextView.clear();
        listSuggestionTextView.add(txt_s_char1);
        listSuggestionTextView.add(txt_s_char2);
        listSuggestionTextView.add(txt_s_char3);
        listSuggestionTextView.add(txt_s_char4);
        listSuggestionTextView.add(txt_s_char5);
        listSuggestionTextView.add(txt_s_char6);
        listSuggestionTextView.add(txt_s_char7);
        listSuggestionTextView.add(txt_s_char8);
        listSuggestionTextView.add(txt_s_char9);
        listSuggestionTextView.add(txt_s_char10);
        listSuggestionTextView.add(txt_s_char11);
        listSuggestionTextView.add(txt_s_char12);
        listSuggestionTextView.add(txt_s_char13);
        listSuggestionTextView.add(txt_s_char14);

        // The first hint goes to the first tile in layout order whose letter matches the name's
        // first character, ignoring case. One second later that tile starts looping its animation
        // and the speech engine says "Press" and the letter.
        for (final TextView tv : listSuggestionTextView) {
            if (tv.getText().toString().equalsIgnoreCase(String.valueOf(article.getName().charAt(0)))) {
                sugAnimatedTextView = tv;
                tv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A repeat count of 50000 runs the 500 ms Tada 50001 times, about 25,000
                        // seconds, so in practice the hint keeps going until it is stopped.
                        AppUtils.animateView(Techniques.Tada, 500, 50000, tv, null);
                        tts.speak("Press " + tv.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                    }
                }, 1000);
                // Only one tile is hinted, even when the letter appears on several tiles, as with
                // the two O's of "Moon".
                break;
            }
        }
        return listCharacters;
    }

    /**
     * One listener serves all fourteen tiles. It compares the tapped tile's text with the name
     * character at curPos and rejects wrong taps. A right tap fills the slot, then either moves
     * the hint on or, after the last letter, shows the win dialog.
     */
    private View.OnClickListener clickIt = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The whole tap runs in one try block: any exception ends it with only a logged stack
            // trace, and any steps already done, such as the curPos increment, stay done.
            try {
                String txt = ((TextView) v).getText().toString();
                // Tiles show upper-case letters while article.getName() keeps its own case, so the
                // match ignores case: for "Cat" at curPos 1, a tap on "A" matches 'a' and a tap on
                // "T" takes the wrong branch.
                if (!String.valueOf(article.getName().charAt(curPos)).equalsIgnoreCase(txt)) {

                    AppUtils.playOtherMusic(context, "wrong", btn_music.getTag().equals("1"));
                    // A wrong tap leaves curPos unchanged and shakes the slot that is still
                    // waiting, with a repeat count of 2.
                    AppUtils.animateView(Techniques.Shake, 500, 2, listTextView.get(curPos), null);
                    TastyToast.makeText(getApplicationContext(), getString(R.string.txt_msg_wrong), 1, 6);

                } else {

                    // The slot at curPos gets the tapped text and curPos advances; when curPos
                    // then equals the slot count every letter is placed, which for "Cat" happens
                    // on the third correct tap.
                    listTextView.get(curPos).setText(txt);
                    curPos++;


                    if (curPos != listTextView.size()) {
                        // The tiles stop taking taps here and become clickable again only when the
                        // delayed hint runnable below runs, 3000 ms later.
                        txt_s_char1.setClickable(false);
                        txt_s_char2.setClickable(false);
                        txt_s_char3.setClickable(false);
                        txt_s_char4.setClickable(false);
                        txt_s_char5.setClickable(false);
                        txt_s_char6.setClickable(false);
                        txt_s_char7.setClickable(false);
                        txt_s_char8.setClickable(false);
                        txt_s_char9.setClickable(false);
                        txt_s_char10.setClickable(false);
                        txt_s_char11.setClickable(false);
                        txt_s_char12.setClickable(false);
                        txt_s_char13.setClickable(false);
                        txt_s_char14.setClickable(false);
                        // getString formats the success message with the user name stored under
                        // PREF_USER_NAME.
                        TastyToast.makeText(getApplicationContext(), getString(R.string.txt_msg_correct, PrefUtils.getString("PREF_USER_NAME")), 1, TastyToast.SUCCESS);
                        AppUtils.playOtherMusic(context, "clap", btn_music.getTag().equals("1"));

                        // The casts expect the view's tag to hold a YoYo.YoYoString. Any other tag
                        // type throws ClassCastException, which the outer catch swallows,
                        // abandoning the rest of the tap. A hint that has not started yet has no
                        // tag and nothing to stop.
                        if (sugAnimatedTextView != null && sugAnimatedTextView.getTag() != null) {

                            ((YoYo.YoYoString) sugAnimatedTextView.getTag()).stop();
                            ((YoYo.YoYoString) sugAnimatedTextView.getTag()).stop(true);
                        }
                        // Finds the first tile whose letter matches the next name character and
                        // schedules its hint; the same runnable turns all fourteen tiles back on
                        // and speaks the "Press" prompt.
                        for (final TextView tv : listSuggestionTextView) {
                            if (tv.getText().toString().equalsIgnoreCase(String.valueOf(article.getName().charAt(curPos)))) {
                                sugAnimatedTextView = tv;
                                tv.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppUtils.animateView(Techniques.Tada, 500, 50000, tv, null);

                                        txt_s_char1.setClickable(true);
                                        txt_s_char2.setClickable(true);
                                        txt_s_char3.setClickable(true);
                                        txt_s_char4.setClickable(true);
                                        txt_s_char5.setClickable(true);
                                        txt_s_char6.setClickable(true);
                                        txt_s_char7.setClickable(true);
                                        txt_s_char8.setClickable(true);
                                        txt_s_char9.setClickable(true);
                                        txt_s_char10.setClickable(true);
                                        txt_s_char11.setClickable(true);
                                        txt_s_char12.setClickable(true);
                                        txt_s_char13.setClickable(true);
                                        txt_s_char14.setClickable(true);

                                        tts.speak("Press " + tv.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                                    }
                                }, 3000);
                                break;
                            }
                        }
                    } else {
                        // On the last letter the running hint is stopped and the full name is
                        // spoken. A win dialog then opens that neither the back key nor an outside
                        // touch can close.
                        if (sugAnimatedTextView != null && sugAnimatedTextView.getTag() != null) {

                            ((YoYo.YoYoString) sugAnimatedTextView.getTag()).stop();
                            ((YoYo.YoYoString) sugAnimatedTextView.getTag()).stop(true);
                        }
                        tts.speak(article.getName(), TextToSpeech.QUEUE_FLUSH, null);
                        final Dialog dialog_win = new Dialog(context);
                        dialog_win.setContentView(R.layout.dialog_win);
                        dialog_win.setCancelable(false);
                        dialog_win.setCanceledOnTouchOutside(false);
                        dialog_win.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                        // The dialog's no button closes both the dialog and the activity, without
                        // the press animation or click sound the other buttons use.
                        ImageView btn_no = (ImageView) dialog_win.findViewById(R.id.btn_no);
                        btn_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog_win.dismiss();
                                finish();
                            }
                        });


                        ImageView img_cup = (ImageView) dialog_win.findViewById(R.id.img_cup);
                        AppUtils.animateView(Techniques.BounceInUp, 1000, 0, img_cup, null);

                        ImageView img_star = (ImageView) dialog_win.findViewById(R.id.img_star);
                        // With a repeat count of 10 on top of the first run, the star flashes 11
                        // times at 1000 ms each.
                        AppUtils.animateView(Techniques.Flash, 1000, 10, img_star, null);

                        TextView txt_name = (TextView) dialog_win.findViewById(R.id.txt_name);
                        txt_name.setTypeface(tFace);
                        txt_name.setText(article.getName());

                        ImageView btn_play_again = (ImageView) dialog_win.findViewById(R.id.btn_play_again);
                        btn_play_again.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {

                                AppUtils.playSound(context, AppUtils.SOUND_TYPE_CLICK);
                                AppUtils.animateView(Techniques.RubberBand, 700, 0, v, new AppUtils.AnimationComplete() {
                                    @Override
                                    public void onFinish(boolean complete) {
                                        dialog_win.dismiss();
                                        // The hint reference is cleared before startGame, so the
                                        // next round begins with no old tile left to stop.
                                        sugAnimatedTextView = null;
                                        // The shared music stays paused here if the user had it
                                        // off.
                                        if (btn_music.getTag().toString().equals("0")) {
                                            Dashboard.mediaPlayer.pause();
                                        }

                                        startGame();
                                    }
                                });
                            }
                        });
                        dialog_win.show();
                        // As soon as the win dialog is shown, onDownloadClick opens the ActAds
                        // activity; the data it is given is ignored there.
                        onDownloadClick("0", PuzzleGame.this);

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the shared music on resume unless the music button shows it off.
        if (btn_music.getTag().equals("1")) {
            Dashboard.mediaPlayer.start();
        }

    }

    @Override
    protected void onDestroy() {
        // The speech engine created in onCreate is shut down before the activity is destroyed.
        tts.shutdown();
        super.onDestroy();
    }

    @Override
    public void onDownloadClick(String strData, Activity activity) {
        // Both arguments are ignored; every call simply opens ActAds.
        Intent intent = new Intent(this, ActAds.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back does not leave at once: it shows the same warning layout as the home button, where
        // no dismisses after its press animation and ok, through FinishOnClickListener, finishes
        // only this activity.
        final Dialog dialog_win = new Dialog(context);
        dialog_win.setContentView(R.layout.dialog_warning);
        dialog_win.setCancelable(true);
        dialog_win.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView btn_no = (ImageView) dialog_win.findViewById(R.id.btn_no);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AppUtils.playSound(context, AppUtils.SOUND_TYPE_CLICK);
                AppUtils.animateView(Techniques.RubberBand, 700, 0, v, new AppUtils.AnimationComplete() {
                    @Override
                    public void onFinish(boolean complete) {
                        dialog_win.dismiss();
                    }
                });
            }
        });
        ImageView btn_ok = (ImageView) dialog_win.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new FinishOnClickListener(this));
        dialog_win.show();

    }

}
