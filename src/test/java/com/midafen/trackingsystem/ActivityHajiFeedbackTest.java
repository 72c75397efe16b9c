/*
 * Drives the feedback screen and the complete screen after it through Flow's helpers. Each test
 * checks what reached the stub server (stub.feedback, stub.requests) and what DbAdapter holds on
 * the phone (Flow.saved). A submit sends the checked issues, and validation stops both Proceed and
 * Save before any request. A refused or failed send, or Save, keeps the record on the phone. Add
 * More then leads to the next haji and Complete Activity goes back home.
 */
package com.midafen.trackingsystem;

import static com.midafen.trackingsystem.ActivityHomePageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;

import com.midafen.trackingsystem.helper.MainContainer;
import com.midafen.trackingsystem.model.ClassHajiInformation;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** Feedback submitted or saved on the phone, and the complete screen after it. */
@RunWith(HmsTestRunner.class)
public class ActivityHajiFeedbackTest
{
	@Test
	public void submitsTheCheckedIssueWithItsPhotoAndComment()
	{
		Locale.setDefault(new Locale("ar", "SA")); // its photos' file names come from dates with slashes
		ActivityHajiFeedback feedback = Flow.feedback(Flow.hajiDetails(), "PK-1003");
		Flow.issue(feedback, R.id.checkboxhasaccomodationissue, R.id.imagebuttonhasaccodomationissue, R.id.edittextcommentsaccomodationissue, "No water in the room");
		feedback.findViewById(R.id.buttonproceed).performClick();
		ActivityCompleteHajiInformation complete = Flow.next(feedback, ActivityCompleteHajiInformation.class);
		assertEquals("Information of the Haji has been submitted successfully", text(complete, R.id.textviewmessage));

		// Flow.phone cleared stub.feedback at the start of the test, so the first recorded map is
		// this submission.
		Map<String, String> sent = Flow.stub.feedback.get(0);
		assertEquals("PK-1003", sent.get("haji_application_number"));
		assertEquals(MainContainer.hajiInformation.premises_id, sent.get("premises_id"));
		assertEquals("Makkah", sent.get("location"));
		assertEquals("pre", sent.get("phase"));
		assertEquals(Flow.DEVICE_ID, sent.get("imei_number"));
		assertEquals("yes", sent.get("has_accommodation_issue"));
		assertEquals("No water in the room", sent.get("accommodation_comments"));
		// The picture fields are sent as integers, and the test only requires each to be above
		// zero.
		assertTrue(Integer.parseInt(sent.get("accommodation_picture")) > 0);
		assertTrue(Integer.parseInt(sent.get("take_haji_picture")) > 0);
		// Food was not checked, so its comment and picture keys are missing or null in the sent
		// map, not blank strings.
		assertNull(sent.get("food_issue_comments"));
		assertNull(sent.get("food_issue_picture"));
		// A successful submit leaves nothing stored on the phone.
		assertTrue(Flow.saved().isEmpty());
	}

	@Test
	public void checkedIssueNeedsItsPhotoAndItsComment() throws Exception
	{
		final ActivityHajiFeedback feedback = Flow.feedback(Flow.hajiDetails(), "PK-1001");
		// Checking the box without filling anything in makes both its picture and its comment
		// required, and the picture is asked for first.
		feedback.findViewById(R.id.checkboxhaslogisticortravellingissue).performClick();
		assertEquals("Please Take Logistic or Travelling Issues' Picture", Flow.dialogAfter(() -> feedback.findViewById(R.id.buttonproceed).performClick()));
		Flow.takeUnsavablePhoto(feedback, R.id.imagebuttonhaslogisticissue);
		assertEquals("Please Take Logistic or Travelling Issues' Picture", Flow.dialogAfter(() -> feedback.findViewById(R.id.buttonproceed).performClick()));
		// Only a photo that was actually stored clears the picture prompt, and the comment prompt
		// follows.
		Flow.takePhoto(feedback, R.id.imagebuttonhaslogisticissue);
		assertEquals("Please Enter Logistic or Travelling Issues' Comments", Flow.dialogAfter(() -> feedback.findViewById(R.id.buttonproceed).performClick()));
		// Save applies the same checks as Proceed, and neither reached the feedback endpoint or
		// wrote a record.
		assertEquals("Please Enter Logistic or Travelling Issues' Comments", Flow.dialogAfter(() -> feedback.findViewById(R.id.btn_save).performClick()));
		assertFalse(Flow.stub.requests.contains("hgo_feedback_monitoring.php"));
		assertTrue(Flow.saved().isEmpty());
	}

	@Test
	public void serverErrorAndFailedSendKeepTheRecordOnThePhone() throws Exception
	{
		final ActivityHajiFeedback refused = Flow.feedback(Flow.hajiDetails(), "PK-1001");
		// Emptying stub.premises makes the server refuse the feedback, and the app reports in the
		// same alert that it kept the record.
		Flow.stub.premises.clear();
		assertEquals("Premises not registered\nActivity saved in your phone", Flow.dialogAfter(() -> refused.findViewById(R.id.buttonproceed).performClick()));
		// Pressing the alert's positive button is what moves on to the complete screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ActivityCompleteHajiInformation complete = Flow.next(refused, ActivityCompleteHajiInformation.class);

		final ActivityHajiFeedback failed = Flow.feedback(Flow.addMore(complete), "PK-1002");
		// With the stub stopped the request fails outright. Starting it again in finally keeps the
		// shared HmsTestRunner.STUB up for later tests.
		Flow.stub.stop();
		try
		{
			assertEquals("Oops! Something went wrong\nPlease try again later", Flow.dialogAfter(() -> failed.findViewById(R.id.buttonproceed).performClick()));
		}
		finally
		{
			Flow.stub.start();
		}
		List<ClassHajiInformation> saved = Flow.saved();
		// Both the refused and the failed record are kept, in the order they were entered, and the
		// stub recorded no accepted feedback.
		assertEquals(2, saved.size());
		assertEquals("PK-1001", saved.get(0).haji_application_number);
		assertEquals("PK-1002", saved.get(1).haji_application_number);
		assertTrue(Flow.stub.feedback.isEmpty());
	}

	@Test
	public void saveKeepsTheRecordOnThePhoneAndAddMoreGoesToTheNextHaji()
	{
		// Flow.save checks the food issue with a photo and "Cold food", then presses Save instead
		// of Proceed.
		ActivityCompleteHajiInformation complete = Flow.save(Flow.hajiDetails(), "PK-1001");
		assertEquals("Information of the Haji has been saved Successfully.", text(complete, R.id.textviewmessage));
		List<ClassHajiInformation> saved = Flow.saved();
		assertEquals(1, saved.size());
		ClassHajiInformation record = saved.get(0);
		assertEquals("PK-1001", record.haji_application_number);
		assertEquals("Muhammad Aslam", record.haji_name);
		assertEquals("AB1234561", record.passport_number);
		assertEquals("Al Safa Hajj Group", record.hgo_name);
		assertEquals(MainContainer.hajiInformation.premises_id, record.premises_id);
		assertEquals("yes", record.has_food_issue);
		assertEquals("Cold food", record.food_issue_comments);
		assertEquals("no", record.has_accommodation_issue);
		// Only the presence of the three stored pictures is checked: the food issue's, the haji's
		// and the premises'.
		assertNotNull(record.food_issue_picture);
		assertNotNull(record.take_haji_picture);
		assertNotNull(record.take_premises_picture);
		assertTrue(Flow.stub.feedback.isEmpty());

		// A state-list drawable lets the Add More button change its look with its pressed or
		// focused state.
		assertTrue(complete.findViewById(R.id.buttonaddmore).getBackground() instanceof StateListDrawable);
		ActivityHajiDetails next = Flow.addMore(complete);
		// After Add More the HGO and premises kept in MainContainer remain, while the application
		// number field starts empty.
		assertEquals("1234", MainContainer.hajiInformation.hgo_enrollment_number);
		assertEquals(record.premises_id, MainContainer.hajiInformation.premises_id);
		assertEquals("", text(next, R.id.edittextapplicationno));
		Flow.takePhoto(next, R.id.imagebuttontakehajispicture);
		// The saved record counts as entered feedback, so the same application number is refused
		// on the next pass even with a fresh photo.
		assertEquals("Haji Feedback Already Entered", ActivityHajiDetailsTest.proceed(next, "PK-1001"));
	}

	@Test
	public void completeActivityClearsEverythingAndReturnsHome()
	{
		ActivityCompleteHajiInformation complete = Flow.save(Flow.hajiDetails(), "PK-1001");
		complete.findViewById(R.id.buttoncompleteactivity).performClick();
		// Idling the main looper runs anything the click posted before the started activity is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent home = shadowOf(complete).getNextStartedActivity();
		assertEquals(ActivityHomePage.class.getName(), home.getComponent().getClassName());
		// With CLEAR_TOP the existing home screen comes forward and the screens above it close,
		// instead of a new copy being stacked.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(complete.isFinishing());
		// Complete Activity resets the shared HGO and premises fields to empty strings and drops
		// the stored premises picture.
		assertEquals("", MainContainer.hajiInformation.hgo_enrollment_number);
		assertEquals("", MainContainer.hajiInformation.premises_id);
		assertNull(ActivityPremisisDetails.ByteArrayPictureTaken);
	}
}
