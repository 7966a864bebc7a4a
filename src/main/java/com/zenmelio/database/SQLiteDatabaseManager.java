/*
 * Keeps cached profile and search JSON in the local database through one process-wide instance.
 * initialize must run before getInstance, which returns null until then; later initialize calls
 * keep the first instance and its context. Each public read or write opens the writable database,
 * runs one statement and closes the helper again, so no connection stays open between calls.
 */
package com.zenmelio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zenmelio.interfaces.services.ISQLiteDatabase;

public class SQLiteDatabaseManager implements ISQLiteDatabase
{
    private static SQLiteDatabaseManager instance;
    private SQLiteDatabaseHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Projection shared by both getters so each query returns only the JSON column, which is then
     * read back as column 0.
     */
    private String[] JSON_COLUMN = { SQLiteDatabaseHelper.COLUMN_JSON };

    //////////////
    // Initialization
    ////////////
    private SQLiteDatabaseManager(Context context)
    {
        dbHelper = new SQLiteDatabaseHelper(context);
    }

    public static void initialize(Context context)
    {
        if(instance == null)
            instance = new SQLiteDatabaseManager(context);
    }

    public static SQLiteDatabaseManager getInstance()
    {
        return instance;
    }

    ///////
    // Public Methods
    ///////
    public void open() throws SQLException
    {
        database = dbHelper.getWritableDatabase();
    }

    public void close()
    {
        dbHelper.close();
    }

    /**
     * Inserts a new row without removing earlier ones; the id column is not a key, so repeated
     * calls add more rows, and only deleteUserProfileJson empties the table.
     */
    public void addUserProfileJson(String userId, String json)
    {
        open();
        ContentValues values = new ContentValues();
        values.put(SQLiteDatabaseHelper.COLUMN_ID, userId);
        values.put(SQLiteDatabaseHelper.COLUMN_JSON, json);
        database.insert(SQLiteDatabaseHelper.TABLE_PROFILE, null, values);
        close();
    }

    public void deleteUserProfileJson()
    {
        open();
        database.execSQL("DELETE FROM " + SQLiteDatabaseHelper.TABLE_PROFILE);
        close();
    }

    /**
     * Returns the JSON of the first row the unordered query yields, or null when the table is
     * empty; the cursor is closed before the helper.
     */
    public String getUserProfileJson()
    {
        String json = null;
        open();
        Cursor cursor = database.query(SQLiteDatabaseHelper.TABLE_PROFILE, JSON_COLUMN, null, null, null, null, null);
        if(cursor.moveToFirst())
        {
            json = cursor.getString(0);
        }
        cursor.close();
        close();

        return json;
    }

    /**
     * Same pattern as addUserProfileJson for the search table: it appends a row and never replaces
     * one.
     */
    public void addSqlSearchCriteria(String searchCriteriaId, String json)
    {
        open();
        ContentValues values = new ContentValues();
        values.put(SQLiteDatabaseHelper.COLUMN_ID, searchCriteriaId);
        values.put(SQLiteDatabaseHelper.COLUMN_JSON, json);
        database.insert(SQLiteDatabaseHelper.TABLE_SEARCH, null, values);
        close();
    }

    public void deleteSqlSearchCriteriaJson()
    {
        open();
        database.execSQL("DELETE FROM " + SQLiteDatabaseHelper.TABLE_SEARCH);
        close();
    }

    public String getSqlSearchCriteriaJson()
    {
        String json = null;
        open();
        Cursor cursor = database.query(SQLiteDatabaseHelper.TABLE_SEARCH, JSON_COLUMN, null, null, null, null, null);
        if(cursor.moveToFirst())
        {
            json = cursor.getString(0);
        }
        cursor.close();
        close();

        return json;
    }

    @Override
    public SQLiteDatabaseManager DB()
    {
        return this;
    }
}
