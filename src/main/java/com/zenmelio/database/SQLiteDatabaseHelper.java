/*
 * Creates and versions the local SQLite file that holds two tables, one for profile JSON and one
 * for search JSON, each row pairing a text id with a text JSON body. The framework calls onCreate
 * the first time the file is opened and onUpgrade when the stored version is below
 * DATABASE_VERSION.
 */
package com.zenmelio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteDatabaseHelper extends SQLiteOpenHelper
{
    public static final String TABLE_PROFILE = "profile";
    public static final String TABLE_SEARCH = "search";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_JSON = "json";

    private static final String DATABASE_NAME = "profile.db";
    /**
     * Raising this number makes the next open run onUpgrade, which drops both tables and so
     * discards every stored row before recreating them empty.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_CREATE_1 = "create table "
            + TABLE_PROFILE + "(" + COLUMN_ID
            + " text not null, " + COLUMN_JSON
            + " text not null);";

    private static final String DATABASE_CREATE_2 = "create table "
            + TABLE_SEARCH + "(" + COLUMN_ID
            + " text not null, " + COLUMN_JSON
            + " text not null);";

    public SQLiteDatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database)
    {
        database.execSQL(DATABASE_CREATE_1);
        database.execSQL(DATABASE_CREATE_2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROFILE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCH);
        onCreate(db);
    }
}
