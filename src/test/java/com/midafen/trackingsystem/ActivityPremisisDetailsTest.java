/*
 * Runs the premises screen with a GPS fix set through Flow.gpsFix and compares its distance with
 * Location.distanceBetween from each city's reference point. Proceed registers the premises on the
 * stub server with the fix, the distance, the device id and the photo, then opens haji details.
 * The last test checks the order of the screen's refusals: no GPS, then no distance attempt, then
 * no stored photo.
 */
package com.midafen.trackingsystem;

import static com.midafen.trackingsystem.ActivityHomePageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;

import com.midafen.trackingsystem.helper.MainContainer;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The premises' distance from the Haram, its photo and its registration. */
@RunWith(HmsTestRunner.class)
public class ActivityPremisisDetailsTest
{
	private static String metres(double fromLatitude, double fromLongitude, double latitude, double longitude)
	{
		// Computes the expected distance with the same Android call and formats the float with
		// String.valueOf, so the screen's text must match that exact form.
		float[] results = new float[1];
		Location.distanceBetween(fromLatitude, fromLongitude, latitude, longitude, results);
		return String.valueOf(results[0]);
	}

	@Test
	public void measuresFromTheHaramRegistersAndOpensHajiDetails()
	{
		Flow.gpsFix(21.4320, 39.8300);
		ActivityPremisisDetails premises = Flow.premises("Makkah", "1234");
		// The first pair is the reference point the Makkah screen measures from.
		// Flow.calculateDistance also lets the 20 s watch run out, so no late dialog interferes.
		assertEquals(metres(21.422503, 39.826173, 21.4320, 39.8300), Flow.calculateDistance(premises));

		Flow.takePhoto(premises, R.id.imagebuttontakepremisispicture);
		premises.findViewById(R.id.buttonproceed).performClick();
		ActivityHajiDetails details = Flow.next(premises, ActivityHajiDetails.class);

		// The registration is looked up by the premises id now held in MainContainer.
		Map<String, String> registered = Flow.stub.premises.get(MainContainer.hajiInformation.premises_id);
		assertEquals("1234", registered.get("hgo_enrollment_number"));
		// The position is sent as "latitude,longitude" in Java's double formatting, which drops
		// trailing zeros: 21.4320 becomes 21.432 and 39.8300 becomes 39.83.
		assertEquals("21.432,39.83", registered.get("gps_location"));
		assertEquals(metres(21.422503, 39.826173, 21.4320, 39.8300), registered.get("distance_from_haram"));
		assertEquals(Flow.DEVICE_ID, registered.get("imei_number"));
		assertTrue(Integer.parseInt(registered.get("take_premises_picture")) > 0);
		assertEquals("", text(details, R.id.edittextapplicationno));
	}

	@Test
	public void measuresFromTheProphetsMosqueInMadina()
	{
		Flow.gpsFix(24.4700, 39.6200);
		ActivityPremisisDetails premises = Flow.premises("Madina", "56789");
		assertEquals(metres(24.467573, 39.611454, 24.4700, 39.6200), Flow.calculateDistance(premises));
	}

	@Test
	public void proceedNeedsGpsADistanceTryAndAPhoto() throws Exception
	{
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLocationEnabled(false);
		final ActivityPremisisDetails noFix = Flow.premises("Makkah", "1234");
		// With location off, GPSTracker.showSettingsAlert's dialog appears as soon as the screen
		// opens.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Location is not enabled"));
		assertEquals("Cannot Get GPS Location... Please Try Again", Flow.dialogAfter(() -> noFix.findViewById(R.id.buttoncalculatedistance).performClick()));
		assertEquals("Cannot continue without GPS Location... Please Ensure That GPS is Turned On", proceed(noFix));

		Flow.gpsFix(21.4266, 39.8256);
		ActivityPremisisDetails premises = Flow.premises("Makkah", "1234");
		assertEquals("Please Try Atleast Once to Calculate Distance from Haram", proceed(premises));
		Flow.calculateDistance(premises);
		assertEquals("Please Take Premises Picture", proceed(premises));
		Flow.takeUnsavablePhoto(premises, R.id.imagebuttontakepremisispicture);
		assertEquals("Please Take Premises Picture", proceed(premises));
		// Only the HGO verification reached the server, and no premises registration was
		// attempted.
		assertEquals(Arrays.asList("hgo_verification.php"), Flow.stub.requests);
	}

	private static String proceed(final ActivityPremisisDetails premises)
	{
		return Flow.dialogAfter(() -> premises.findViewById(R.id.buttonproceed).performClick());
	}
}
