/*
 * Computes the straight-line distance between two coordinates once, in the constructor, with
 * Location.distanceTo, and keeps it as text for getDistanceText.
 */
package com.midafen.trackingsystem.helper;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public class GMapV2Direction {
	
	String distanceFromHaram ="";
	
    public GMapV2Direction(LatLng start , LatLng end , String mode) throws Exception
    {
    	  Location startPoint;	
    	  Location endPoint;	
    	  
        startPoint = new Location("");
        startPoint.setLatitude(start.latitude);
        startPoint.setLongitude(start.longitude);
        
        endPoint = new Location("");
        endPoint.setLatitude(end.latitude);
        endPoint.setLongitude(end.longitude);
        
        // distanceTo gives metres as a float, so the text is a plain float such as "1523.7", with
        // no unit and no rounding.
        distanceFromHaram = String.valueOf((startPoint.distanceTo(endPoint)));
    }
	
	public String getDistanceText()
	{
		return distanceFromHaram;
	}
}
