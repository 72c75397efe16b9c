/*
 * Static state shared by the helpers: context and activity, screen size, database adapter,
 * progress dialog, the last server response and the haji lists. context and activity must be
 * assigned before initMainContainer, which uses both, and context before isInternetAvailable.
 * initMainContainer then opens the database, reads the display size, resets the response fields
 * and creates the lists that resetRandomInformation later clears.
 */
package com.midafen.trackingsystem.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.Display;

import com.midafen.trackingsystem.database.DbAdapter;
import com.midafen.trackingsystem.model.ClassHajiDetails;
import com.midafen.trackingsystem.model.ClassHajiInformation;

import java.util.ArrayList;

public class MainContainer 
{
	public static Context context;
	public static Activity activity;
	/**
	 * These 720 defaults hold until initMainContainer reads the real display size.
	 */
	public static int screenWidth = 720; 
	public static int screenHeight = 720;
	public static ProgressDialog progressDialog;
	public static String ResponseMessage;
	/**
	 * ServerCommunication writes ResponseAction and ResponseMessage after each submit, and callers
	 * read them straight afterwards; -1 means no result yet.
	 */
	public static int ResponseAction = -1;
	public static DbAdapter Database;
	public static ArrayList<ClassHajiDetails> listHajis;
	public static ArrayList<String> listHajisApplicationNumber;
	public static ArrayList<Integer> listRandomHajisApplicationNumber;
	public static int nRandomHajis;
	public static ClassHajiInformation hajiInformation;
	
	public static void initMainContainer()
    {
		TelephonyManager telephonyManager;
		Display display;
		
		// context must already be set here, or this call throws a NullPointerException.
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Only the device id waits for READ_PHONE_STATE; the rest is set up either way.
		if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) 
			Constants.IMEI_NUMBER = telephonyManager.getDeviceId();
    	
    	Database = new DbAdapter(context);
    	
    	display = activity.getWindowManager().getDefaultDisplay();
		// Display.getWidth and getHeight give the size in pixels, which the list rows use for
		// their sizes.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		//Response Action
		ResponseAction  = -1;
		//Response Message
		ResponseMessage = "";
		
		hajiInformation = new ClassHajiInformation();
		listHajis = new ArrayList<ClassHajiDetails>();
		listHajisApplicationNumber = new ArrayList<String>();
		listRandomHajisApplicationNumber = new ArrayList<Integer>();
    }
	
	public static void resetRandomInformation()
	{
		nRandomHajis = 0;
		// Needs initMainContainer to have created this list first; before that it is null and this
		// call throws.
		listRandomHajisApplicationNumber.clear();
	}

	public static boolean isInternetAvailable()   
	{  
		NetworkInfo networkInfo;
		ConnectivityManager connectionManager;
		

		connectionManager   = (ConnectivityManager)  context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		// getActiveNetworkInfo returns null when there is no active network, and a network still
		// connecting counts as unavailable.
		networkInfo = connectionManager.getActiveNetworkInfo();   
		if (null != networkInfo && networkInfo.isConnected()) 
			return true;                        
			return false;  
	} 
}
