/*
 * Covers the home screen's start-up permission request and its HGO verification form. The
 * permission tests use Flow.phone, so nothing is pre-granted, and pass results to
 * onRequestPermissionsResult by hand. All granted unlocks the form, and a denial with a rationale
 * asks again. A denial without one shows a toast and closes. The form tests check the local
 * validation, which sends nothing, and the server's answer for a known and an unknown HGO.
 */
package com.midafen.trackingsystem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.midafen.trackingsystem.helper.MainContainer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start with its permissions, and the HGO verification form. */
@RunWith(HmsTestRunner.class)
public class ActivityHomePageTest
{
	/**
	 * Shorthand for per-permission results. Each array holds one entry per element of
	 * Flow.PERMISSIONS in the same order, so {G, D, G, G} denies only CAMERA.
	 */
	private static final int G = PackageManager.PERMISSION_GRANTED, D = PackageManager.PERMISSION_DENIED;

	@Test
	public void formWorksOnceAllPermissionsAreGranted()
	{
		Application app = Flow.phone();
		ActivityHomePage home = Robolectric.buildActivity(ActivityHomePage.class).setup().get();
		PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
		assertArrayEquals(Flow.PERMISSIONS, request.requestedPermissions);

		// Granting on the shadow as well keeps later permission checks consistent with the results
		// handed to the callback.
		shadowOf(app).grantPermissions(Flow.PERMISSIONS);
		home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {G, G, G, G});

		assertEquals("Al Safa Hajj Group", text(Flow.verifyHgo(home, "Makkah", "1234"), R.id.textviewhgoname));
	}

	@Test
	public void deniedAsksAgainAndPermanentlyDeniedCloses()
	{
		Application app = Flow.phone();
		ActivityHomePage home = Robolectric.buildActivity(ActivityHomePage.class).setup().get();
		PermissionsRequest first = shadowOf(home).getLastRequestedPermission();

		// With a rationale allowed for the denied CAMERA permission, the screen explains and asks
		// again instead of giving up.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
		home.onRequestPermissionsResult(first.requestCode, first.requestedPermissions, new int[] {G, D, G, G});
		// The rationale dialog can come from posted work, so the test polls for it through
		// Flow.await.
		Flow.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.rationale_permissions), shadowOf(rationale).getMessage().toString());
		rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button must issue a new request, detected by identity against the first
		// one.
		Flow.await(() -> shadowOf(home).getLastRequestedPermission() != first);
		PermissionsRequest again = shadowOf(home).getLastRequestedPermission();
		assertNotSame(first, again);
		assertArrayEquals(Flow.PERMISSIONS, again.requestedPermissions);
		assertFalse(home.isFinishing());

		// Rationale now refused, as after a "don't ask again" choice, so the same denial ends with
		// the settings toast and the screen finishing.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
		home.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, new int[] {G, D, G, G});
		assertEquals(home.getString(R.string.settings_permission_error), ShadowToast.getTextOfLatestToast());
		assertTrue(home.isFinishing());
	}

	@Test
	public void backBeforeThePermissionsAreGrantedCloses()
	{
		Flow.phone();
		ActivityHomePage home = Robolectric.buildActivity(ActivityHomePage.class).setup().get();
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void knownHgoOpensItsInformation()
	{
		ActivityHGOInformation information = Flow.verifyHgo(Flow.home(), "Makkah", "1234");
		assertEquals("Al Safa Hajj Group", text(information, R.id.textviewhgoname));
		assertEquals("1234", text(information, R.id.textviewhgoenrollmentno));
		assertEquals("Ajyad Towers Block B", text(information, R.id.textviewbuildingno));
		assertEquals("1045", text(information, R.id.textviewlongmaktabno));
		assertEquals("45", text(information, R.id.textviewshortmaktabno));
		// Verification also loads the HGO's hajis into MainContainer in the order given, and index
		// 1 is the second haji.
		assertEquals(Arrays.asList("PK-1001", "PK-1002", "PK-1003"), MainContainer.listHajisApplicationNumber);
		assertEquals("Fatima Bibi", MainContainer.listHajis.get(1).haji_name);
	}

	@Test
	public void formChecksSendNothingAndUnknownHgoShowsTheServersText()
	{
		final ActivityHomePage home = Flow.home();
		// "Select Location" is picked by its index in Constants.listLocations, like any real
		// location.
		assertEquals("Please select location from drop down list", proceed(home, "Select Location", "1234"));
		assertEquals("Please enter HGO Enrollment number.", proceed(home, "Makkah", ""));
		assertEquals("Please enter valid 4-6 digits HGO Enrollment number.", proceed(home, "Makkah", "123"));
		// None of the three refusals above reached the server.
		assertTrue(Flow.stub.requests.isEmpty());

		// The unknown-HGO message is the server's own text, after exactly one verification
		// request, and no screen is started.
		assertEquals("HGO Enrollment Number not found", proceed(home, "Madina", "9999"));
		assertEquals(Arrays.asList("hgo_verification.php"), Flow.stub.requests);
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	private static String proceed(final ActivityHomePage home, String location, String hgoNumber)
	{
		Flow.fillHome(home, location, hgoNumber);
		return Flow.dialogAfter(() -> home.findViewById(R.id.buttonproceed).performClick());
	}

	static String text(Activity activity, int id)
	{
		// Reads a TextView's current text by id. The other screen tests use it through a static
		// import.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
