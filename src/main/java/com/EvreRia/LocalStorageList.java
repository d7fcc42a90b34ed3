/*
 * Queries the media store once for every audio file's title and path, sorted by title, and shows
 * the titles in a plain list. Tapping a row returns that row's title and path as a RESULT_OK
 * intent and finishes. Leaving with Back sets no result, so the caller sees RESULT_CANCELED.
 */
package com.EvreRia;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the audio files on storage; a tap returns SONG_NAME (the title) and SONG_PATH (the file).
 */
public class LocalStorageList extends AppCompatActivity {
    private ListView list_local_song;
    private Cursor crs_music;
    /**
     * listNames and listPaths are filled in the same loop, so index i of each describes the same
     * file. The adapter shows listNames, and the tap handler reads both lists at the tapped
     * position.
     */
    private final ArrayList<String> listNames = new ArrayList<>();
    private final ArrayList<String> listPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.local_storage_list);
        crs_music = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA}, null, null, MediaStore.Audio.Media.TITLE);
        // A null cursor leaves both lists empty, so the screen shows an empty list.
        if (crs_music != null) {
            int title_column_index = crs_music.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
            int music_column_index = crs_music.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
            while (crs_music.moveToNext()) {
                listNames.add(crs_music.getString(title_column_index));
                listPaths.add(crs_music.getString(music_column_index));
            }
            // Every row is copied into the lists before closing, so nothing later depends on the
            // cursor.
            crs_music.close();
        }
        list_local_song = (ListView) findViewById(R.id.list_local_song);
        list_local_song.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, listNames));
        list_local_song.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("SONG_NAME", listNames.get(position));
                data.putExtra("SONG_PATH", listPaths.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
