/*
 * Reads and writes saved records in the SavedHajisInfo table, mapping each row to and from
 * ClassHajiInformation. Each public operation calls open() to get a fresh writable database
 * through DbHelper, does one insert, query or delete, and then calls close(), so no connection is
 * held between calls. The column name constants are shared by createContentValues, PROJECTION_ALL
 * and the cursor reads, and they must match the columns DbHelper creates.
 */
package com.midafen.trackingsystem.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.midafen.trackingsystem.model.ClassHajiInformation;

import java.util.ArrayList;

public class DbAdapter 
{  
	/**
	 * Both the helper and the database are replaced on every open(); they are null until the first
	 * operation runs.
	 */
	private DbHelper    mDbHelper;
    private SQLiteDatabase mDb;
    private Context mContext;
    
    /**
     * Must equal the table name in DbHelper's SQL_CREATE, or every query, insert and delete fails.
     */
    public final String TABLE_NAME 		= "SavedHajisInfo";

    /**
     * An autoincrement primary key. createContentValues never writes it, so SQLite assigns it on
     * insert, and DeleteActivity selects rows by it.
     */
    public final String ID 								= "_id";
    public final String location 						= "location";
    public final String phase 							= "phase";
    public final String hgo_enrollment_number 			= "hgo_enrollment_number";
	public final String hgo_name 						= "hgo_name";
	public final String hotel_building_name 			= "hotel_building_name";
    public final String maktab_number 					= "maktab_number";
    public final String gps_location 					= "gps_location";
    public final String distance_from_haram 			= "distance_from_haram";
    public final String take_premises_picture 			= "take_premises_picture";
    public final String imei_number 					= "imei_number";
    public final String premises_id 					= "premises_id";
    public final String haji_application_number 		= "haji_application_number";
    public final String passport_number 				= "passport_number";
    public final String haji_name 						= "haji_name";
    public final String father_name 					= "father_name";
    public final String take_haji_picture 				= "take_haji_picture";
    public final String has_accommodation_issue 		= "has_accommodation_issue";
    public final String has_logistic_or_travelling_issue= "has_logistic_or_travelling_issue";
    public final String has_food_issue 					= "has_food_issue";
    public final String accommodation_picture 			= "accommodation_picture";
    public final String logistic_or_travelling_picture 	= "logistic_or_travelling_picture";
    public final String food_issue_picture 				= "food_issue_picture";
    public final String accommodation_comments 			= "accommodation_comments";
    public final String logistic_or_travelling_comments = "logistic_or_travelling_comments";
    public final String food_issue_comments 			= "food_issue_comments";
    
	/**
	 * Adding a column means adding it here, in createContentValues, in SelectAllActivities and in
	 * DbHelper's SQL_CREATE. Reads look columns up by name, so the order here does not matter.
	 */
	public final String[] PROJECTION_ALL = new String[] {
    	ID,
    	location,
    	phase,
    	hgo_enrollment_number,
    	hgo_name,
    	hotel_building_name,
    	maktab_number,
    	gps_location,
    	distance_from_haram,
    	take_premises_picture,
    	imei_number,
    	premises_id,
    	haji_application_number,
    	passport_number,
    	haji_name,
    	father_name,
    	take_haji_picture,
    	has_accommodation_issue,
    	has_logistic_or_travelling_issue,
    	has_food_issue,
    	accommodation_picture,
    	logistic_or_travelling_picture,
    	food_issue_picture,
    	accommodation_comments,
    	logistic_or_travelling_comments,
    	food_issue_comments
	};

    /**
     * Only keeps the context; no database is opened until an operation calls open().
     */
    public DbAdapter(Context context)
    {
    	this.mContext = context;
    }
    
    /**
     * Builds a new helper each time and opens the file for writing, creating or upgrading the
     * table first if needed. It throws SQLException when the file cannot be opened.
     */
    public DbAdapter open() throws SQLException
    {
        mDbHelper = new DbHelper(mContext);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closing the helper also closes the database it opened. It must follow open(), since before
     * that mDbHelper is null.
     */
    public void close()
    {
        mDbHelper.close();
    }
    
    /**
     * Returns the new row's _id, or -1 when SQLiteDatabase.insert fails. The connection is closed
     * before returning either way.
     */
    public long InsertActivity(ClassHajiInformation activity)
    {
    	open();
    	long id = mDb.insert(TABLE_NAME, null, createContentValues(activity));
    	close();
    	return id;    	
    }

    /**
     * Maps every column except _id. Picture byte arrays become BLOBs, and null fields are stored
     * as SQL NULL.
     */
    private ContentValues createContentValues(ClassHajiInformation hajiInformation) 
    {
    	ContentValues values = new ContentValues();
    	values.put(location, hajiInformation.location);
    	values.put(phase, hajiInformation.phase);
    	values.put(hgo_enrollment_number, hajiInformation.hgo_enrollment_number);
    	values.put(hgo_name, hajiInformation.hgo_name);
    	values.put(hotel_building_name, hajiInformation.hotel_building_name);
    	values.put(maktab_number, hajiInformation.maktab_number);
    	values.put(gps_location, hajiInformation.gps_location);
    	values.put(distance_from_haram, hajiInformation.distance_from_haram);
    	values.put(take_premises_picture, hajiInformation.take_premises_picture);
    	values.put(imei_number, hajiInformation.imei_number);
    	values.put(premises_id, hajiInformation.premises_id);
    	values.put(haji_application_number, hajiInformation.haji_application_number);
    	values.put(passport_number, hajiInformation.passport_number);
    	values.put(haji_name, hajiInformation.haji_name);
    	values.put(father_name, hajiInformation.father_name);
    	values.put(take_haji_picture, hajiInformation.take_haji_picture);
    	values.put(has_accommodation_issue, hajiInformation.has_accommodation_issue);
    	values.put(has_logistic_or_travelling_issue, hajiInformation.has_logistic_or_travelling_issue);
    	values.put(has_food_issue, hajiInformation.has_food_issue);
    	values.put(accommodation_picture, hajiInformation.accommodation_picture);
    	values.put(logistic_or_travelling_picture, hajiInformation.logistic_or_travelling_picture);
    	values.put(food_issue_picture, hajiInformation.food_issue_picture);
    	values.put(accommodation_comments, hajiInformation.accommodation_comments);
    	values.put(logistic_or_travelling_comments, hajiInformation.logistic_or_travelling_comments);
    	values.put(food_issue_comments, hajiInformation.food_issue_comments);
    	return values;
    }
 
    /**
     * Returns every row as a new object, in no guaranteed order since no ordering is given; an
     * empty table gives an empty list.
     */
    public ArrayList<ClassHajiInformation> SelectAllActivities()
    {
    	open();
    	ArrayList<ClassHajiInformation> allActivity; 
    	allActivity  = new  ArrayList<ClassHajiInformation>();
    	
    	Cursor cursor = mDb.query(TABLE_NAME,PROJECTION_ALL,null, null, null, null, null);
    	
        // This branch returns null instead of a list, so callers that use the result directly
        // would fail on it.
        if (cursor == null) 
        {
        	mDbHelper.close();
        	return null;
        }
        // A new cursor starts before the first row, so moveToNext visits each row exactly once and
        // stops after the last.
        while (cursor.moveToNext()) 
        {
        	ClassHajiInformation hajiInformation=new ClassHajiInformation();
        	
        	hajiInformation.ID = cursor.getInt(cursor.getColumnIndexOrThrow(ID));
        	hajiInformation.location = cursor.getString(cursor.getColumnIndexOrThrow(location));
        	hajiInformation.phase = cursor.getString(cursor.getColumnIndexOrThrow(phase));
        	hajiInformation.hgo_enrollment_number = cursor.getString(cursor.getColumnIndexOrThrow(hgo_enrollment_number));
        	hajiInformation.hgo_name = cursor.getString(cursor.getColumnIndexOrThrow(hgo_name));
        	hajiInformation.hotel_building_name = cursor.getString(cursor.getColumnIndexOrThrow(hotel_building_name));
        	hajiInformation.maktab_number = cursor.getString(cursor.getColumnIndexOrThrow(maktab_number));
        	hajiInformation.gps_location = cursor.getString(cursor.getColumnIndexOrThrow(gps_location));
        	hajiInformation.distance_from_haram = cursor.getString(cursor.getColumnIndexOrThrow(distance_from_haram));
        	// A NULL BLOB column reads back as null, which is what the picture null checks before
        	// upload rely on.
        	hajiInformation.take_premises_picture = cursor.getBlob(cursor.getColumnIndexOrThrow(take_premises_picture));
        	hajiInformation.imei_number = cursor.getString(cursor.getColumnIndexOrThrow(imei_number));
        	hajiInformation.premises_id = cursor.getString(cursor.getColumnIndexOrThrow(premises_id));
        	hajiInformation.haji_application_number = cursor.getString(cursor.getColumnIndexOrThrow(haji_application_number));
        	hajiInformation.passport_number = cursor.getString(cursor.getColumnIndexOrThrow(passport_number));
        	hajiInformation.haji_name = cursor.getString(cursor.getColumnIndexOrThrow(haji_name));
        	hajiInformation.father_name = cursor.getString(cursor.getColumnIndexOrThrow(father_name));
        	hajiInformation.take_haji_picture = cursor.getBlob(cursor.getColumnIndexOrThrow(take_haji_picture));
        	hajiInformation.has_accommodation_issue = cursor.getString(cursor.getColumnIndexOrThrow(has_accommodation_issue));
        	hajiInformation.has_logistic_or_travelling_issue = cursor.getString(cursor.getColumnIndexOrThrow(has_logistic_or_travelling_issue));
        	hajiInformation.has_food_issue = cursor.getString(cursor.getColumnIndexOrThrow(has_food_issue));
        	hajiInformation.accommodation_picture = cursor.getBlob(cursor.getColumnIndexOrThrow(accommodation_picture));
        	hajiInformation.logistic_or_travelling_picture = cursor.getBlob(cursor.getColumnIndexOrThrow(logistic_or_travelling_picture));
        	hajiInformation.food_issue_picture = cursor.getBlob(cursor.getColumnIndexOrThrow(food_issue_picture));
        	hajiInformation.accommodation_comments = cursor.getString(cursor.getColumnIndexOrThrow(accommodation_comments));
        	hajiInformation.logistic_or_travelling_comments = cursor.getString(cursor.getColumnIndexOrThrow(logistic_or_travelling_comments));
        	hajiInformation.food_issue_comments = cursor.getString(cursor.getColumnIndexOrThrow(food_issue_comments));

        	allActivity.add(hajiInformation);
        }
        cursor.close();
 	   	// The cursor is closed before the connection it came from.
 	   	close();
        return allActivity;        
    }
    
    /**
     * The id is concatenated into the clause, for example 7 gives "_id = 7". Because _id is the
     * primary key, at most one row goes, and an unknown id deletes nothing.
     */
    public void DeleteActivity(int _id)
    {
    	open();
    	 String where = ID + " = " + _id;
    	 mDb.delete(TABLE_NAME, where, null);
    	 close();
    }
}
