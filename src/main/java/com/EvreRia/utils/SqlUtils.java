/*
 * Creates articles.db at version 1. On first creation only, it fills the article table with one
 * row per entry in ARTICLE_NAMES, whose image path is the name plus ".png". getRandomArticle then
 * returns one row chosen by SQLite's RANDOM().
 */
package com.EvreRia.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database of articles to spell. Each name is spelled as the child taps it, and the
 * image server holds "<name>.png" for each.
 */
public class SqlUtils extends SQLiteOpenHelper {
    private static final String[] ARTICLE_NAMES = {"Apple", "Ball", "Cat", "Dog", "Duck", "Fish", "Frog", "House", "Lion", "Sun", "Tree", "Banana"};

    public SqlUtils(Context context) {
        super(context, "articles.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE article (name TEXT NOT NULL, image_path TEXT NOT NULL)");
        for (String name : ARTICLE_NAMES) {
            ContentValues values = new ContentValues();
            values.put("name", name);
            // For example "Apple" gets "Apple.png". PuzzleGameTest strips ".png" from the logged
            // picture to get the name back.
            values.put("image_path", name + ".png");
            db.insert("article", null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Article getRandomArticle() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT name, image_path FROM article ORDER BY RANDOM() LIMIT 1", null);
        try {
            cursor.moveToFirst();
            return new Article(cursor.getString(0), cursor.getString(1));
        } finally {
            // Closed in finally so the cursor is released even when reading a column throws.
            cursor.close();
        }
    }
}
