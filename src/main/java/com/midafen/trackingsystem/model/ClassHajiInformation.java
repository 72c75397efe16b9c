package com.midafen.trackingsystem.model;

import com.midafen.trackingsystem.ActivityHajiDetails;
import com.midafen.trackingsystem.ActivityHajiFeedback;
import com.midafen.trackingsystem.ActivityPremisisDetails;

/**
 * Haji information 
 */
public class ClassHajiInformation {
	
	/**
	 * Row id, -1 when not set
	 */
	public int ID;

	/**
	 * Location on which this entry is created
	 */
	public String location;

	/**
	 * Phase in which this entry is created
	 */
	public String phase;
	
	/**
	 * HGO enrollment number
	 */
	public String hgo_enrollment_number;


	/**
	 * GPS location of the premises
	 */
	public String gps_location;

	/**
	 * How far the premises is from haram
	 */
	public String distance_from_haram;

	/**
	 * Premises picture
	 */
	public byte take_premises_picture[];
	
	/**
	 * Premises id
	 */
	public String premises_id;


	/**
	 * Picture of the Haji
	 */
	public byte take_haji_picture[];
	
	/**
	 * Haji application number
	 */
	public String haji_application_number;

	/**
	 * Does Haji has accommodation issue
	 */
	public String has_accommodation_issue;

	/**
	 * Does haji has logistic or travelling issue
	 */
	public String has_logistic_or_travelling_issue;

	/**
	 * Does haji has food issue
	 */
	public String has_food_issue;
	
	/**
	 * Accommodation picture
	 */
	public byte[] accommodation_picture;
	
	/**
	 * logistic or travelling issue picture
	 */
	public byte[] logistic_or_travelling_picture;
	
	/**
	 * food issue picture
	 */
	public byte[] food_issue_picture;
	
	/**
	 * Accommodation comments
	 */
	
	public String accommodation_comments;
	 
	/**
	 * logistic or travelling issue comments
	 */
	
	public String logistic_or_travelling_comments;
	
	/**
	 * food issue comments
	 */
	
	public String food_issue_comments;


	/**
	 * IMEI number of the device 
	 */
	public String imei_number;

	/**
	 * HGO name
	 */
	public String hgo_name;
	
	/**
	 * Hotel building name
	 */
	public String hotel_building_name;

	/**
	 * Maktab Number
	 */
	public String maktab_number;

	/**
	 * Haji passport number
	 */
	public String passport_number;
	
	/**
	 * Haji name
	 */
	public String haji_name;

	/**
	 * Haji father name
	 */
	public String father_name;
	
	/**
	 * Boolean value to check if this object is selected in list or not
	 */
	public boolean isSelected = false;
	
	/**
	 * Default constructor which will reset all values to default values
	 */
	public ClassHajiInformation(){
		// Every field gets its default from reset, so no string field starts as null.
		reset();
	}
	
	/**
	 * Resets only the haji specific values and the shared haji pictures
	 */
	public void resetHaji(){
		// Clears only per-haji fields; location, phase, premises and HGO fields stay as they are,
		// and ID keeps its value.
		haji_application_number     = "";
		take_haji_picture           = null;
		haji_name                   = "";
		father_name                 = "";
		passport_number             = "";
		has_accommodation_issue     = "";
		has_logistic_or_travelling_issue    = "";
		has_food_issue              = "";
		accommodation_picture       = null;
		logistic_or_travelling_picture  = null;
		food_issue_picture          = null;
		accommodation_comments      = "";
		logistic_or_travelling_comments = "";
		food_issue_comments         = "";
		
		
		// These static activity fields are shared by every instance, so clearing them here affects
		// all. The premises picture in ActivityPremisisDetails is left as is.
		ActivityHajiDetails.ByteArrayPictureTaken 	=	null;
		ActivityHajiFeedback.ByteArrayAccomodationIssuePicture = null;
		ActivityHajiFeedback.ByteArrayLogisticOrTravellingIssuePicture	= null;
		ActivityHajiFeedback.ByteArrayFoodIssuePicture	= null;
		
	}
	/**
	 * Resets all values
	 */
	public void reset(){
		// -1 marks a row id that is not set.
		ID = -1;
		// Strings become empty rather than null and pictures become null; the static activity
		// picture fields are not touched here.
		location                            = "";
		phase                               = "";
		hgo_enrollment_number               = "";  
		gps_location                        = "";
		distance_from_haram                 = "";
		take_premises_picture               = null;
		premises_id                         = "";
		haji_application_number             = "";
		take_haji_picture                   = null;
		has_accommodation_issue              = "";
		has_logistic_or_travelling_issue    = "";
		has_food_issue                      = "";
		accommodation_picture               = null;
		logistic_or_travelling_picture      = null;
		food_issue_picture                  = null;
		accommodation_comments              = "";
		logistic_or_travelling_comments     = "";
		food_issue_comments                 = "";
		imei_number                         = "";
		hgo_name                            = "";
		hotel_building_name					= "";
		maktab_number						= "";
		passport_number						= "";
		haji_name							= "";
		father_name							= "";		
		// Selection state is cleared too, so a reset object does not stay marked as selected in a
		// list.
		isSelected = false;
	}
	
	/**
	 * Full clear: instance fields through reset, then every static activity picture field,
	 * including the premises picture that resetHaji keeps.
	 */
	public void resetAll(){
		reset();
		ActivityPremisisDetails.ByteArrayPictureTaken 	= 	null;
		ActivityHajiDetails.ByteArrayPictureTaken 		=	null;
		ActivityHajiFeedback.ByteArrayAccomodationIssuePicture = null;
		ActivityHajiFeedback.ByteArrayLogisticOrTravellingIssuePicture	= null;
		ActivityHajiFeedback.ByteArrayFoodIssuePicture	= null;
	}
	
}
