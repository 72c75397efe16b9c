package com.midafen.trackingsystem.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

/**
 * Reads the device's location from the GPS and network providers: the last known fix when it is
 * created, then every update they send.
 */
public class GPSTracker implements LocationListener
{
	private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
	private static final long MIN_TIME_BW_UPDATES = 1000 * 10;
	private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

	private final Context context;
	private final LocationManager locationManager;
	private Location location = null;

	public GPSTracker(Context context)
	{
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : PROVIDERS)
		{
			try
			{
				if (!locationManager.isProviderEnabled(provider))
					continue;
				locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
				if (location == null)
					location = locationManager.getLastKnownLocation(provider);
			}
			catch (Exception e)
			{
				Log.e("Exception", getClass().getName() + ":- " + e.getMessage());
			}
		}
	}

	/**
	 * True once a fix is known.
	 */
	public boolean canGetLocation()
	{
		return location != null;
	}

	public double getLatitude()
	{
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude()
	{
		return location == null ? 0 : location.getLongitude();
	}

	/**
	 * True when the GPS or the network location provider is switched on.
	 */
	public boolean isLocationSettingsEnabled()
	{
		for (String provider : PROVIDERS)
		{
			if (locationManager.isProviderEnabled(provider))
				return true;
		}
		return false;
	}

	/**
	 * Tells the user that location is off and offers the location settings screen.
	 */
	public void showSettingsAlert()
	{
		new AlertDialog.Builder(context)
		.setTitle("GPS Settings")
		.setMessage("Location is not enabled. Do you want to go to the settings menu?")
		.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		})
		.show();
	}

	@Override
	public void onLocationChanged(Location location)
	{
		this.location = location;
	}
}
