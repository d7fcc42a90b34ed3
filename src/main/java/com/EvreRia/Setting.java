/*
 * Lets the user enter a name and pick a background song, either one of six bundled raw tracks
 * shown in a list or a file chosen through LocalStorageList, then saves both to preferences and
 * restarts Dashboard. onCreate initialises the preference store and then calls bindMusicList,
 * which builds the list, marks the stored track and seeds music_raw_id. A later storage pick in
 * onActivityResult or a tap in SongListAdapter overwrites music_raw_id. The save button writes it
 * out and plays it through AppUtils, which swaps the shared Dashboard.mediaPlayer.
 */
package com.EvreRia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.EvreRia.utils.AppUtils;
import com.EvreRia.utils.PrefUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class Setting extends AppCompatActivity implements IClickDownload {
    private Context context;
    private EditText edt_user_name;
    private TextView txt_custom_song;
    private ListView list_song_list;
    private ImageView btn_select_from_storage, btn_save, btn_cancel;
    private int music_column_index;
    private Cursor crs_music;
    private Typeface tFace;
    // Raw resource name or file path of the chosen song; "0" means none chosen
    private String music_raw_id = "0";
    /**
     * Bundled tracks shown by SongListAdapter, each carrying its selected flag; bindMusicList must
     * fill it before the adapter is attached.
     */
    private ArrayList<Song> listMusics;
    private AdView mAdView;
    /**
     * Request code for the storage song picker; onActivityResult only takes a song from results
     * that carry it.
     */
    private final int PERMISSIONS_READ_REQ_CODE = 2403;
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,	WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.setting);
        context = this;
        System.gc();
        // Must come after setContentView, because the banner is added to a layout looked up in the
        // inflated view.
        setDisplayBanner();
        tFace = AppUtils.getTypeface(context);
        PrefUtils.initPreference(Setting.this);
        // Starts "kidzy" only when nothing is playing, so a track already running from Dashboard
        // carries on unbroken into this screen.
        if (Dashboard.mediaPlayer == null || !Dashboard.mediaPlayer.isPlaying()) {
            AppUtils.playMusic(context,"kidzy");
        }
        // Runs after initPreference so the stored song can be read, and before the adapter is set
        // so listMusics exists.
        bindMusicList();
        edt_user_name = (EditText)findViewById(R.id.edt_user_name);
        edt_user_name.setTypeface(tFace);
        txt_custom_song = (TextView)findViewById(R.id.txt_custom_song);
        txt_custom_song.setTypeface(tFace);
        // A stored value that names an existing file overrides the music_raw_id set by
        // bindMusicList and is shown by its file name. A bundled name such as "kidzy" is also
        // checked as a path, and when no such file exists the value from bindMusicList stays.
        if (PrefUtils.contains("PREF_SELECTED_SONG")) {
            File fil = new File(PrefUtils.getString("PREF_SELECTED_SONG"));
            if (fil.exists()) {
                music_raw_id = PrefUtils.getString("PREF_SELECTED_SONG");
                txt_custom_song.setVisibility(View.VISIBLE);
                txt_custom_song.setText(fil.getName());
            }
        }
        list_song_list = (ListView)findViewById(R.id.list_song_list);
        list_song_list.setAdapter(new SongListAdapter());
        btn_select_from_storage = (ImageView)findViewById(R.id.btn_select_from_storage);
        btn_select_from_storage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AppUtils.playSound(context,AppUtils.SOUND_TYPE_CLICK);
                // The picker opens only after the 700 ms rubber-band animation ends, so the click
                // feedback is seen first.
                AppUtils.animateView(Techniques.RubberBand, 700, 0, v, new AppUtils.AnimationComplete() {
                    @Override
                    public void onFinish(boolean isSuccess) {
                        startActivityForResult(new Intent(context,LocalStorageList.class),PERMISSIONS_READ_REQ_CODE);
                        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                    }
                });
            }
        });
        btn_cancel = (ImageView)findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AppUtils.playSound(context,AppUtils.SOUND_TYPE_CLICK);
                AppUtils.animateView(Techniques.RubberBand, 700, 0, v, new AppUtils.AnimationComplete() {
                    @Override
                    public void onFinish(boolean isSuccess) {
                        onBackPressed();
                    }
                });

            }
        });
        btn_save = (ImageView)findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // An empty name blocks saving and shakes the field instead. The check is not
                // trimmed, so a name of only spaces, such as "  ", is accepted and stored.
                if (edt_user_name.getText().toString().isEmpty()) {
                    AppUtils.playSound(context,AppUtils.SOUND_TYPE_WRONG);
                    AppUtils.animateView(Techniques.Tada, 700, 0, edt_user_name, null);
                } else {
                    AppUtils.playSound(context,AppUtils.SOUND_TYPE_CLICK);
                    AppUtils.animateView(Techniques.RubberBand, 700, 0, v, new AppUtils.AnimationComplete() {
                        @Override
                        public void onFinish(boolean isSuccess) {
                            // Whichever choice came last wins: a list tap or a storage pick. If
                            // neither happened, the stored song that the screen shows is kept, else
                            // "0" is stored.
                            PrefUtils.putString("PREF_USER_NAME",edt_user_name.getText().toString());
                            PrefUtils.putString("PREF_SELECTED_SONG",music_raw_id);
                            // An existing file path is played from the file. Anything else is
                            // taken as a raw resource name. For "0", playMusic does nothing, so
                            // the current track keeps playing.
                            File fil = new File(PrefUtils.getString("PREF_SELECTED_SONG"));
                            if (fil.exists()) {
                                AppUtils.playMusicFromFile(context,PrefUtils.getString("PREF_SELECTED_SONG"));
                            } else {
                                AppUtils.playMusic(context,PrefUtils.getString("PREF_SELECTED_SONG"));
                            }
                            finish();
                            Intent intent = new Intent(context,Dashboard.class);
                            // Clearing the task replaces any Dashboard below this screen with a
                            // fresh one that starts from the saved name and song.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                        }
                    });
                }
            }
        });
        // The caller must pass the "forcefully" extra. "no" hides cancel, so the user can only
        // leave by saving; any other value shows it.
        if (getIntent().getStringExtra("forcefully").equals("no")) {
            btn_cancel.setVisibility(View.GONE);
        } else {
            btn_cancel.setVisibility(View.VISIBLE);
        }
        // Prefills the saved name, so saving without edits keeps it.
        edt_user_name.setText(PrefUtils.getString("PREF_USER_NAME"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A canceled pick is ignored and leaves music_raw_id and the label as they were. An OK
        // result with another request code only shows a retry toast.
        if (resultCode == RESULT_OK) {
            if (requestCode == PERMISSIONS_READ_REQ_CODE) {
                // Expects LocalStorageList to return both SONG_NAME and SONG_PATH extras in a
                // non-null intent.
                String sName = data.getStringExtra("SONG_NAME");
                String sPath = data.getStringExtra("SONG_PATH");
                txt_custom_song.setText(sName);
                txt_custom_song.setTag(sPath);
                txt_custom_song.setVisibility(View.VISIBLE);
                // The path replaces any list choice in music_raw_id, while the list's check marks
                // are left as they are.
                music_raw_id = sPath;
            } else {
                Toast.makeText(context,"Please try again",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Binds listMusics to rows that show each name and a check mark. A tap moves the single
     * selection and the chosen path into music_raw_id.
     */
    public class SongListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        public SongListAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return listMusics.size();
        }

        @Override
        public Song getItem(int position) {
            return listMusics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row stores its ViewHolder as its tag, and a reused row gets
            // that holder back and is rebound below.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_song, null);
                holder = new ViewHolder();
                holder.item_layout_song = (LinearLayout)convertView.findViewById(R.id.item_layout_song);
                holder.item_txt_song_name = (TextView)convertView.findViewById(R.id.item_txt_song_name);
                holder.item_txt_song_name.setTypeface(tFace);
                holder.item_txt_song_name.setSelected(true);
                holder.item_check_song_name = (ImageView)convertView.findViewById(R.id.item_check_song_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Song song = getItem(position);
            holder.item_check_song_name.setVisibility(song.isMediaSelected() ? View.VISIBLE : View.INVISIBLE);
            holder.item_txt_song_name.setText(song.getMediaName());
            holder.item_txt_song_name.setTag(position);
            holder.item_txt_song_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag and the captured position are set in the same getView call, so both
                    // name the same row.
                    int taggedPosition = (int)v.getTag();
                    music_raw_id = listMusics.get(taggedPosition).getMediaPath();
                    // Clears every flag before setting one, so at most one row is checked. For
                    // example, tapping row 3 after row 1 unchecks row 1 once notifyDataSetChanged
                    // redraws.
                    for (int i=0;i<listMusics.size();i++) {
                        listMusics.get(i).setMediaSelected(false);
                    }
                    listMusics.get(position).setMediaSelected(true);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private LinearLayout item_layout_song;
            private TextView item_txt_song_name;
            private ImageView item_check_song_name;
        }
    }

    /**
     * The two arrays are paired by index: a display name and the raw resource name played for it,
     * such as "Jingle Bells Funny" with "jingle_bell". Both must keep the same length. A stored
     * value equal to one raw name marks that song and puts it in music_raw_id; for example,
     * "twinkle_twinkle" checks "Twinkle Twinkle". When no song is stored, the flags are left
     * untouched.
     */
    public void bindMusicList() {
        String list_music_name[] = {"Jingle Bells","Jingle Bells Funny","Kidzy","Twinkle Twinkle","Wakeup Morning","Bicycle Race"};
        String list_music_file[] = {"jingle_bells","jingle_bell","kidzy","twinkle_twinkle","wakeup_morning","bicycle_race"};
        listMusics = new ArrayList<>();
        for (int i=0;i<list_music_name.length;i++) {
            Song song = new Song();
            song.setMediaName(list_music_name[i]);
            song.setMediaPath(list_music_file[i]);
            if (PrefUtils.contains("PREF_SELECTED_SONG")) {
                if (list_music_file[i].equals(PrefUtils.getString("PREF_SELECTED_SONG"))) {
                    song.setMediaSelected(true);
                    music_raw_id = list_music_file[i];
                } else {
                    song.setMediaSelected(false);
                }
            }
            listMusics.add(song);
        }
    }

    /**
     * Builds the banner in code, adds it to the layout with id test and requests an ad. The
     * listener only logs each ad event.
     */
    private void setDisplayBanner() {
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(AppUtils.adsAppBnrId);
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.test);
        layout.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("Ads", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Ads", "onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                Log.e("Ads", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.e("Ads", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.e("Ads", "onAdClosed");
            }
        });
    }

    @Override
    public void onDownloadClick(String strData, Activity activity) {
        Intent intent = new Intent(this,ActAds.class);
        startActivity(intent);
    }
}
