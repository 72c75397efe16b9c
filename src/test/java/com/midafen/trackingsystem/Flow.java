package com.midafen.trackingsystem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.midafen.trackingsystem.database.DbAdapter;
import com.midafen.trackingsystem.helper.Constants;
import com.midafen.trackingsystem.helper.MainContainer;
import com.midafen.trackingsystem.model.ClassHajiInformation;

import hms.HmsStubServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Walks the app's screens the way a field officer does, against the HMS stub server. The phone's
 * part (granted permissions, device id, GPS fix, camera result) comes from Robolectric's shadows.
 */
final class Flow
{
	static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
	static final String DEVICE_ID = "356938035643809";
	static final HmsStubServer stub = HmsTestRunner.STUB;

	/** A phone just switched on: the app's shared state and the stub's records emptied. */
	static Application phone()
	{
		stub.premises.clear();
		stub.feedback.clear();
		stub.requests.clear();
		new ClassHajiInformation().resetAll();
		MainContainer.hajiInformation = null;
		ActivityUnsentListHajis.ListHajisInformation.clear();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE_ID);
		return app;
	}

	/** The app started with its permissions granted. */
	static ActivityHomePage home()
	{
		shadowOf(phone()).grantPermissions(PERMISSIONS);
		return Robolectric.buildActivity(ActivityHomePage.class).setup().get();
	}

	static void fillHome(ActivityHomePage home, String location, String hgoNumber)
	{
		((Spinner) home.findViewById(R.id.spinnerlocation)).setSelection(Constants.listLocations.indexOf(location));
		((EditText) home.findViewById(R.id.edittexthgoenrollementnumber)).setText(hgoNumber);
	}

	static ActivityHGOInformation verifyHgo(ActivityHomePage home, String location, String hgoNumber)
	{
		fillHome(home, location, hgoNumber);
		home.findViewById(R.id.buttonproceed).performClick();
		return next(home, ActivityHGOInformation.class);
	}

	/** Sets the GPS fix that the premises screen will find. */
	static void gpsFix(double latitude, double longitude)
	{
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		ShadowLocationManager locationManager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
		locationManager.setLocationEnabled(true);
		locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	static ActivityPremisisDetails premises(String location, String hgoNumber)
	{
		return premises(home(), location, hgoNumber);
	}

	static ActivityPremisisDetails premises(ActivityHomePage home, String location, String hgoNumber)
	{
		ActivityHGOInformation information = verifyHgo(home, location, hgoNumber);
		information.findViewById(R.id.buttonproceed).performClick();
		return next(information, ActivityPremisisDetails.class);
	}

	/** Calculate Distance, then lets the screen's 20 s "Taking Too Long?" watch run out. */
	static String calculateDistance(ActivityPremisisDetails premises)
	{
		final EditText distance = (EditText) premises.findViewById(R.id.edittextdistance);
		premises.findViewById(R.id.buttoncalculatedistance).performClick();
		await(() -> distance.getText().length() > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		return distance.getText().toString();
	}

	/** Verified HGO 1234 in Makkah, premises registered: the haji details screen. */
	static ActivityHajiDetails hajiDetails()
	{
		return hajiDetails(home(), "Makkah", "1234");
	}

	static ActivityHajiDetails hajiDetails(ActivityHomePage home, String location, String hgoNumber)
	{
		gpsFix(21.4266, 39.8256);
		ActivityPremisisDetails premises = premises(home, location, hgoNumber);
		calculateDistance(premises);
		takePhoto(premises, R.id.imagebuttontakepremisispicture);
		premises.findViewById(R.id.buttonproceed).performClick();
		return next(premises, ActivityHajiDetails.class);
	}

	static ActivityHajiPersonalInfo personalInfo(ActivityHajiDetails details, String applicationNumber)
	{
		((EditText) details.findViewById(R.id.edittextapplicationno)).setText(applicationNumber);
		takePhoto(details, R.id.imagebuttontakehajispicture);
		details.findViewById(R.id.buttonproceed).performClick();
		return next(details, ActivityHajiPersonalInfo.class);
	}

	static ActivityHajiFeedback feedback(ActivityHajiDetails details, String applicationNumber)
	{
		ActivityHajiPersonalInfo info = personalInfo(details, applicationNumber);
		info.findViewById(R.id.buttonproceed).performClick();
		return next(info, ActivityHajiFeedback.class);
	}

	/** Checks an issue box, takes its photo and writes its comment. */
	static void issue(ActivityHajiFeedback feedback, int checkBox, int picture, int comment, String text)
	{
		feedback.findViewById(checkBox).performClick();
		if (picture != 0)
			takePhoto(feedback, picture);
		((EditText) feedback.findViewById(comment)).setText(text);
	}

	/** Saves one haji's feedback on the phone: the complete screen that follows. */
	static ActivityCompleteHajiInformation save(ActivityHajiDetails details, String applicationNumber)
	{
		ActivityHajiFeedback feedback = feedback(details, applicationNumber);
		issue(feedback, R.id.checkboxhasfoodissue, R.id.imagebuttonhasfoodissue, R.id.edittextcommentshasfoodissue, "Cold food");
		feedback.findViewById(R.id.btn_save).performClick();
		return next(feedback, ActivityCompleteHajiInformation.class);
	}

	/** Add More: the screens back to haji details are started again; the last one, on top, opens. */
	static ActivityHajiDetails addMore(ActivityCompleteHajiInformation complete)
	{
		complete.findViewById(R.id.buttonaddmore).performClick();
		return next(complete, ActivityHajiDetails.class);
	}

	/** Complete Activity: back to the home page. */
	static ActivityHomePage completeActivity(ActivityCompleteHajiInformation complete)
	{
		complete.findViewById(R.id.buttoncompleteactivity).performClick();
		return next(complete, ActivityHomePage.class);
	}

	/** The records saved on the phone. */
	static List<ClassHajiInformation> saved()
	{
		return new DbAdapter(RuntimeEnvironment.getApplication()).SelectAllActivities();
	}

	/** The camera: the tap opens it, and it answers with a small bitmap in "data". */
	static void takePhoto(Activity activity, int button)
	{
		activity.findViewById(button).performClick();
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The same, while the external storage "directory" is a plain file, so the photo can't be saved. */
	static void takeUnsavablePhoto(Activity activity, int button) throws IOException
	{
		Path storage = Files.createTempDirectory("storage");
		ShadowEnvironment.setExternalStorageDirectory(Files.createFile(storage.resolve("file")));
		takePhoto(activity, button);
		ShadowEnvironment.setExternalStorageDirectory(storage);
	}

	/** Waits for the screen that the activity started, maybe from a worker thread, and opens it. */
	static <T extends Activity> T next(final Activity from, Class<T> expected)
	{
		await(() -> {
			Intent started = shadowOf(from).peekNextStartedActivity();
			if (started != null && started.getComponent() == null)
				shadowOf(from).getNextStartedActivity(); // the system's permission screen
			return started != null && started.getComponent() != null;
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Runs the action and returns the message of the first dialog it shows, besides progress. */
	static String dialogAfter(Runnable action)
	{
		final int shown = ShadowDialog.getShownDialogs().size();
		action.run();
		await(() -> message(shown) != null);
		return message(shown).toString();
	}

	static CharSequence message(int from)
	{
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = from; i < dialogs.size(); i++)
		{
			if (dialogs.get(i) instanceof AlertDialog && !(dialogs.get(i) instanceof ProgressDialog))
				return shadowOf((AlertDialog) dialogs.get(i)).getMessage();
		}
		return null;
	}

	/** The app's worker threads report through the main looper: runs it until done holds. */
	static void await(BooleanSupplier done)
	{
		long end = System.currentTimeMillis() + 20000;
		while (true)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try
			{
				Thread.sleep(5);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
	}

	private Flow()
	{
	}
}
