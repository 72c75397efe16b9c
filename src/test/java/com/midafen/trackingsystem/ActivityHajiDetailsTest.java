/*
 * Checks the haji details screen reached through Flow.hajiDetails. A valid application number plus
 * a saved photo opens the personal info screen, filled from the verified HGO and the haji's
 * record. An empty or foreign number, or a missing photo, only brings up an alert.
 */
package com.midafen.trackingsystem;

import static com.midafen.trackingsystem.ActivityHomePageTest.text;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A haji of the verified HGO, with a photo, and the haji's personal information. */
@RunWith(HmsTestRunner.class)
public class ActivityHajiDetailsTest
{
	@Test
	public void applicationNumberAndPhotoShowTheHajisPersonalInfo()
	{
		ActivityHajiPersonalInfo info = Flow.personalInfo(Flow.hajiDetails(), "PK-1002");
		assertEquals("Al Safa Hajj Group", text(info, R.id.textviewhgoname));
		assertEquals("1234", text(info, R.id.textviewhgoenrollmentno));
		assertEquals("PK-1002", text(info, R.id.textviewhajiapplicationno));
		assertEquals("Fatima Bibi", text(info, R.id.textviewhajisname));
		assertEquals("Abdul Rehman", text(info, R.id.textviewfathersname));
		assertEquals("AB1234562", text(info, R.id.textviewpassportno));
	}

	@Test
	public void needsANumberOfThisHgoThenAPhoto() throws Exception
	{
		ActivityHajiDetails details = Flow.hajiDetails();
		assertEquals("Please Enter Haji Application Number", proceed(details, ""));
		// PK-2001 is not among the numbers that HGO 1234's verification loads (PK-1001 to PK-1003,
		// see ActivityHomePageTest), so it must be refused.
		assertEquals("Please Enter Valid Haji Application Number", proceed(details, "PK-2001"));
		assertEquals("Please Add Haji's Picture", proceed(details, "PK-1001"));
		// A photo that cannot be written to storage leaves the screen without a picture, so the
		// same prompt comes back.
		Flow.takeUnsavablePhoto(details, R.id.imagebuttontakehajispicture);
		assertEquals("Please Add Haji's Picture", proceed(details, "PK-1001"));
	}

	static String proceed(final ActivityHajiDetails details, String applicationNumber)
	{
		((EditText) details.findViewById(R.id.edittextapplicationno)).setText(applicationNumber);
		// Fills the number field, taps Proceed and returns the first alert message that follows.
		return Flow.dialogAfter(() -> details.findViewById(R.id.buttonproceed).performClick());
	}
}
