/*
 * Shared constants: the response-action codes that ServerCommunication stores in
 * MainContainer.ResponseAction and the callers compare against, the server endpoint URLs, the
 * device IMEI filled in at start-up, and the list of location choices.
 */
package com.midafen.trackingsystem.helper;

import java.util.ArrayList;
import java.util.Arrays;

public class Constants 
{
	public final static int RA_SHOW_RESPONSE_DIALOG = 0;
	public final static int RA_NO_INTERNET = 1;
	public final static int RA_SUBMIT_SUCCESS = 2;
	public final static int RA_SUBMIT_ERROR = 3;
	public final static int RA_SUBMIT_EXCEPTION = 4;	
	
	public final static int nTotalHajis = 3;

	// The system property hms.url points the app at another HMS server, e.g. a local test one.
	private static final String URL_BASE = System.getProperty("hms.url", "https://hms.example/api/");
	public final static String URL_HAJI_FEEDBACK = URL_BASE + "hgo_feedback_monitoring.php";
	public final static String URL_HGO_REGISTRATION = URL_BASE + "hgo_reg.php";
	public final static String URL_HGO_VERIFICATION = URL_BASE + "hgo_verification.php";
	
	/**
	 * Stays null unless MainContainer.initMainContainer runs with READ_PHONE_STATE granted.
	 */
	public static String IMEI_NUMBER;
	
	public final static ArrayList<String> listLocations = new ArrayList<String>(
		Arrays.asList("Select Location",
						"Makkah",
						"Madina",
						"Azizia",
						"Khalidia",
						"Shauqia",
						"Others"
						));
}
