/*
 * Creates and versions the SQLite file behind DbAdapter. SQLiteOpenHelper calls onCreate the first
 * time the file is opened, and onUpgrade when DB_VERSION is higher than the stored version.
 */
package com.midafen.trackingsystem.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper
{
	public static final String DB_NAME = "hgotrackingsystem.db";
    /**
     * Raising this runs onUpgrade, which drops the table and discards every saved, unsent record.
     */
    public static final int DB_VERSION = 1;
    
    public DbHelper (Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * The column names must match DbAdapter's constants; the pictures are BLOBs and all other
     * fields are VARCHAR.
     */
    private static final String SQL_CREATE =
     "CREATE TABLE SavedHajisInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, location VARCHAR, phase VARCHAR, hgo_enrollment_number VARCHAR, hgo_name VARCHAR, hotel_building_name VARCHAR, maktab_number VARCHAR, gps_location VARCHAR, distance_from_haram VARCHAR, take_premises_picture BLOB, imei_number VARCHAR, premises_id VARCHAR, haji_application_number VARCHAR, passport_number VARCHAR, haji_name VARCHAR, father_name VARCHAR, take_haji_picture BLOB, has_accommodation_issue VARCHAR, has_logistic_or_travelling_issue VARCHAR, has_food_issue VARCHAR, accommodation_picture BLOB, logistic_or_travelling_picture BLOB, food_issue_picture BLOB, accommodation_comments VARCHAR, logistic_or_travelling_comments VARCHAR, food_issue_comments VARCHAR);";

    private static final String SQL_DROP ="DROP TABLE IF EXISTS SavedHajisInfo;";

    @Override
    public void onCreate(SQLiteDatabase db) 
    {
        db.execSQL(SQL_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // The old table is dropped and recreated empty, with no data carried over.
        db.execSQL(SQL_DROP);
        onCreate(db);
    }    
}
