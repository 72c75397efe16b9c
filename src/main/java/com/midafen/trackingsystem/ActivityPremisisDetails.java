/*
 * Collects premises details for the current record (GPS position, a driving distance to a fixed
 * origin and a camera photo) and posts them to a server as a multipart request. Worker threads
 * report back through shared static state in MainContainer: results go into hajiInformation, and
 * ResponseMessage tells `handler` whether to fill the distance box or show a dialog. Proceed needs
 * a GPS fix, at least one distance attempt or a distance kept from earlier, and a stored picture.
 * It then fills in blank fields and submits on a background thread, opening ActivityHajiDetails
 * when the server replies "ok". The static picture bytes outlive this activity, so returning to
 * the screen shows the earlier picture.
 */
package com.midafen.trackingsystem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.LatLng;
import com.midafen.trackingsystem.helper.Constants;
import com.midafen.trackingsystem.helper.GMapV2Direction;
import com.midafen.trackingsystem.helper.GPSTracker;
import com.midafen.trackingsystem.helper.MainContainer;
import com.midafen.trackingsystem.helper.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences lint about the two anonymous Handler subclasses below, which hold an implicit reference
 * to this activity.
 */
@SuppressLint("HandlerLeak")
public class ActivityPremisisDetails extends Activity {

	/**
	 * View references filled in by generateBody from the inflated layout; they stay null until
	 * then.
	 */
	private LinearLayout linearLayoutYellowBox = null;
	private EditText editTextDistance = null;
	private ImageButton imageButtonTakePremesisPicture = null;
	private Button buttonCalculateDistance = null;
	private Button buttonProceed = null;

	//Image Variables
	private boolean PictureTaken = false;
	/**
	 * Static and public, so the captured JPEG bytes survive after this activity finishes and are
	 * restored by TakePremesisPicture on the next visit.
	 */
	public static byte[] ByteArrayPictureTaken;
	/**
	 * Decoded form of the bytes above, shown on the picture button.
	 */
	private Bitmap BitmapPictureTaken = null;
	//Gps Location
	private GPSTracker gps_tracker = null;
	//Distance is calculated from
	private LatLng fromPosition= null;
	// Distance is calculated to
	private LatLng toPosition = null;
	// travelMode is hardcoded to driving
	private String distanceMode = "driving";
	//Thread to calculate distance
	private Thread thread = null;
	//check to see whether distance is calculated atleast once
	private boolean isCalculatedOnce = false;
	/**
	 * Last fix read from gps_tracker on the main thread; getDistance reads these on the
	 * calculation thread as the destination.
	 */
	private double latitude = 0;
	private double longitude = 0;

	//Handler to show the cancel option if the thread has been running for long
	private Handler threadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Posted by the 20-second watcher thread, which keeps running after the calculation
			// finishes, so the message is applied only while the dialog is still up.
			if (MainContainer.progressDialog!=null && MainContainer.progressDialog.isShowing()) {
				MainContainer.progressDialog.setMessage("Taking Too Long?");
				// The Cancel button is hidden right after the dialog appears; showing it here lets
				// the user abandon a slow calculation.
				MainContainer.progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
			}
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// "Distance" is the success value set by getDistance; any other text, including
			// submission errors from RegisterHGOPremisisDetails, is shown as a dialog.
			if(MainContainer.ResponseMessage.equals("Distance"))
			{
				editTextDistance.setText(MainContainer.hajiInformation.distance_from_haram);
			}
			else
			{
				ShowDialog(MainContainer.ResponseMessage,ActivityPremisisDetails.this);
			}
		}
	};

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception while building the screen is logged and swallowed, leaving whatever was
		// built so far.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_premesisdetails);
			initApplication();
		} catch (Exception e) {
			Log.e("Exception", getClass().getName()+":- " + e.getMessage());
		}
	}

	@Override
	protected void onStart() {
		// gps_tracker is created in initApplication during onCreate, so it exists by the time
		// onStart runs.
		super.onStart();

		//show error dialog if GPS is not enabled
		if (!gps_tracker.isLocationSettingsEnabled()) {
			gps_tracker.showSettingsAlert();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-points the shared activity and context to this screen whenever it returns to the
		// front; the submit thread builds its next Intent from MainContainer.context.
		MainContainer.activity = ActivityPremisisDetails.this;
		MainContainer.context = ActivityPremisisDetails.this;
	}

	private void initApplication()
	{
		try
		{
			// Set before GPSTracker and the view builders run, so shared state refers to this
			// screen from the start.
			MainContainer.activity = ActivityPremisisDetails.this;
			MainContainer.context = ActivityPremisisDetails.this;
			//For Gps Location
			gps_tracker = new GPSTracker(this);

			generateHeader();
			generateBody();
		}
		catch(Exception e)
		{
			Log.e("Exception", getClass().getName()+":- " + e.getMessage());
		}
	}

	private void generateHeader()
	{
		try
		{
			LinearLayout header = (LinearLayout) findViewById(R.id.header);
			Button headerButton = new Button(getApplicationContext());
			// Full screen width and 18% of that width as height; a 720-pixel-wide screen gives a
			// 720×129 header.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MainContainer.screenWidth *1,(int)(MainContainer.screenWidth*0.18));

			layoutParams.setMargins(0,0, 0, 0);
			headerButton.setLayoutParams(layoutParams);
			headerButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
			header.addView(headerButton);	
		}
		catch(Exception e)
		{
			Log.e("Exception", getClass().getName()+":- " + e.getMessage());
		}
	}

	private void generateBody()
	{
		// Looks up the views, sizes them relative to the screen, wires the two buttons, then
		// restores any earlier distance and picture.
		linearLayoutYellowBox = (LinearLayout)findViewById(R.id.linearlayoutyellowbox);
		buttonCalculateDistance = (Button)findViewById(R.id.buttoncalculatedistance);
		editTextDistance = (EditText)findViewById(R.id.edittextdistance);
		imageButtonTakePremesisPicture = (ImageButton)findViewById(R.id.imagebuttontakepremisispicture);
		buttonProceed = (Button)findViewById(R.id.buttonproceed);

		//Set the width and height of the calculate distance button
		LinearLayout.LayoutParams calculatebutton = new LinearLayout.LayoutParams((int) (MainContainer.screenWidth*0.90),(int) (MainContainer.screenWidth*0.13));
		// Widths are fractions of the screen width, and vertical margins fractions of its height;
		// at width 720 this button is 648×93.
		calculatebutton.setMargins(0,(int)(MainContainer.screenHeight*0.04),0, 0);
		buttonCalculateDistance.setLayoutParams(calculatebutton);

		//Set the width and height of the linearLayout
		LinearLayout.LayoutParams linearlayout = new LinearLayout.LayoutParams((int) (MainContainer.screenWidth*0.90),LinearLayout.LayoutParams.WRAP_CONTENT);
		linearlayout.setMargins(0,(int)(MainContainer.screenHeight*0.04),0, (int)(MainContainer.screenHeight*0.04));
		linearLayoutYellowBox.setLayoutParams(linearlayout);		
		linearLayoutYellowBox.setPadding((int)(MainContainer.screenHeight*0.02), (int)(MainContainer.screenHeight*0.02), (int)(MainContainer.screenHeight*0.02), (int)(MainContainer.screenHeight*0.02));

		//Set the width and height of the TextBox
		LinearLayout.LayoutParams textbox = new LinearLayout.LayoutParams((int) (MainContainer.screenWidth*0.85),(int) (MainContainer.screenWidth*0.12));
		editTextDistance.setLayoutParams(textbox);

		//Set the width and height of the take picture button
		LinearLayout.LayoutParams takepremisispicturebutton = new LinearLayout.LayoutParams((int) (MainContainer.screenWidth*0.90),(int) (MainContainer.screenWidth*0.40));
		imageButtonTakePremesisPicture.setLayoutParams(takepremisispicturebutton);

		//Set the width and height of the proceed button
		LinearLayout.LayoutParams proceedbutton = new LinearLayout.LayoutParams((int) (MainContainer.screenWidth*0.90),(int) (MainContainer.screenWidth*0.13));
		proceedbutton.setMargins(0,(int)(MainContainer.screenHeight*0.04),0, (int)(MainContainer.screenHeight*0.04));
		buttonProceed.setLayoutParams(proceedbutton);		

		//change the background color of button in different states
		StateListDrawable states_calculatebtn = new StateListDrawable();
		// The pressed entry must come before the empty state set, because a StateListDrawable uses
		// the first matching entry and an empty set matches every state.
		states_calculatebtn.addState(new int[] {android.R.attr.state_pressed}, 
				getResources().getDrawable(R.drawable.greybutton_calculatedistance));
		states_calculatebtn.addState(new int[] { },
				getResources().getDrawable(R.drawable.button_calculatedistance));
		buttonCalculateDistance.setBackgroundDrawable(states_calculatebtn);

		buttonCalculateDistance.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Create progress Dialog
				MainContainer.progressDialog= new ProgressDialog(ActivityPremisisDetails.this);
				// A fresh dialog is stored in MainContainer so threadHandler, the calculation
				// thread and Cancel all reach the same one.
				MainContainer.progressDialog.setTitle("Calculating Distance");
				MainContainer.progressDialog.setMessage("Please wait...");
				// Not cancelable, so the back key cannot close it; the hidden Cancel button is the
				// only way out before the calculation ends.
				MainContainer.progressDialog.setCancelable(false);	
				MainContainer.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						try {
							MainContainer.progressDialog.dismiss();
							stopThread(thread);
						} catch (Exception e) {
							Log.e("Thread", e.getMessage());
						}
					}
				});				
				MainContainer.progressDialog.show();

				//Hide the cancel Button
				MainContainer.progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);

				// Request Location from GPS
				if(!gps_tracker.canGetLocation())
				{
					// No fix: the dialog closes and the message goes through `handler`, which
					// shows it as a dialog because it is not "Distance".
					MainContainer.progressDialog.dismiss();
					MainContainer.ResponseMessage = "Cannot Get GPS Location... Please Try Again";
					handler.sendEmptyMessage(0);	
				}
				else
				{
					//if location is found
					latitude = gps_tracker.getLatitude();
					longitude = gps_tracker.getLongitude();
					// Stored as "latitude,longitude" text; for example 1.5 and 2.25 give
					// "1.5,2.25".
					MainContainer.hajiInformation.gps_location = latitude+","+longitude;
					// Marked as soon as an attempt starts, not when a distance comes back, so
					// proceed is allowed after a failed attempt and then sends "-1".
					isCalculatedOnce = true;

					//start calculate Haji Information thread   
					thread = new Thread(){

						@Override 
						public void run() { 
							isCalculatedOnce = true;
							//get distance from haram
							getDistance();
							// Dismissed after getDistance has already posted its result to
							// `handler`.
							MainContainer.progressDialog.dismiss();
						} 
					};  
					thread.start();

					// Start Thread To Handle Slow Response
					new Thread() {
						@Override
						public void run() {							
							// Spins until 20000 ms have passed on
							// SystemClock.currentThreadTimeMillis, then posts once to
							// threadHandler whether or not the calculation is done.
							long startTime = SystemClock.currentThreadTimeMillis();
							while ((SystemClock.currentThreadTimeMillis() - startTime) <= 20000) {								
							}									
							threadHandler.sendEmptyMessage(0);
						}
					}.start();
				}
			}
		});

		//change the background color of button in different states
		StateListDrawable states_proceed = new StateListDrawable();
		states_proceed.addState(new int[] {android.R.attr.state_pressed}, 
				getResources().getDrawable(R.drawable.greybutton_proceed));
		states_proceed.addState(new int[] { },
				getResources().getDrawable(R.drawable.button_proceed));
		buttonProceed.setBackgroundDrawable(states_proceed);

		buttonProceed.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				proceedButtonPressed(v);
			}
		});

		// Restores a distance kept from an earlier visit, and a non-empty value counts as already
		// calculated; distance_from_haram must not be null here or length() throws.
		editTextDistance.setText(MainContainer.hajiInformation.distance_from_haram);
		if(MainContainer.hajiInformation.distance_from_haram.length()>0)
		{
			isCalculatedOnce = true;
		}
		
		// Sets up the picture button from the static bytes.
		TakePremesisPicture();
	}

	//get distance from the haram which is hardcoded
	private void getDistance() {
		// Only the exact text "Madina" selects the first origin; any other location, blank
		// included, selects the second.
		if(MainContainer.hajiInformation.location.equals("Madina"))
		{
			//calculate distance from madina
			fromPosition = new LatLng(24.467573,39.611454);
		}
		else
		{
			//calculate distance from mecca
			fromPosition= new LatLng(21.422503,39.826173);
		}
		// toPosition is the current GPS location
		toPosition = new LatLng(latitude,longitude);

		try
		{		
			// Driving distance from the fixed origin to the current fix; getDistanceText's display
			// text is stored as is and shown in the box.
			GMapV2Direction md = new GMapV2Direction(fromPosition,toPosition,distanceMode);			
			MainContainer.hajiInformation.distance_from_haram = md.getDistanceText();
			MainContainer.ResponseMessage = "Distance";			
		}
		catch(Exception ex)
		{
			// On failure the previously stored distance is left untouched.
			MainContainer.ResponseMessage = "Distance cannot be calculated";
		}

		// Posted in both outcomes so the text box or dialog is updated on the main thread.
		handler.sendEmptyMessage(0);
	}

	//Interrupt the current thread; Thread.stop only throws on Android
	private synchronized void stopThread(Thread theThread) {
		// thread stays null until the first calculation starts.
		if (theThread!= null) {
			theThread.interrupt();
		}
	}

	/**
	 * PictureTaken, set here and kept in step below, decides whether a click previews or launches
	 * the camera and whether a long click offers deletion.
	 */
	void TakePremesisPicture()
	{
		//Check if Premises picture is already taken
		if(ByteArrayPictureTaken!=null)
		{
			BitmapPictureTaken = Utilities.getImage(ByteArrayPictureTaken);
			imageButtonTakePremesisPicture.setImageBitmap(BitmapPictureTaken);
			imageButtonTakePremesisPicture.setScaleType(ImageView.ScaleType.FIT_XY);
			PictureTaken = true;

		}
		else
		{
			imageButtonTakePremesisPicture.setImageDrawable(getResources().getDrawable(R.drawable.button_takepremisispicture));
			imageButtonTakePremesisPicture.setScaleType(ImageView.ScaleType.FIT_XY);
			PictureTaken = false;
		}

		// No padding and a transparent background let the FIT_XY image fill the whole button.
		imageButtonTakePremesisPicture.setPadding(0, 0, 0, 0);
		imageButtonTakePremesisPicture.setBackgroundColor(Color.TRANSPARENT);
		imageButtonTakePremesisPicture.setScaleType(ImageView.ScaleType.FIT_XY);

		// Preview the picture if taken, otherwise take a new one
		imageButtonTakePremesisPicture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if(PictureTaken)
				{
					// Decodes the static bytes again instead of reusing BitmapPictureTaken.
					PreviewPicture(Utilities.getImage(ByteArrayPictureTaken), "Premisis Picture");
				}
				else
				{
					//Create an Intent for action image capturing.
					Intent getImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

					//Start the intent, using startActivityForResult method to get the return value
					//after the action is finished.
					startActivityForResult(getImage, 2);
				}
			}
		});

		// Delete the picture on long click
		imageButtonTakePremesisPicture.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				if(PictureTaken)
				{
					new AlertDialog.Builder(v.getContext())
					.setTitle("Delete Picture")
					.setMessage("Are you sure you want to delete this Picture?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) { 
							// Clears the static bytes and resets the button;
							// hajiInformation.take_premises_picture is not changed here.
							ByteArrayPictureTaken= null;
							imageButtonTakePremesisPicture.setImageDrawable(getResources().getDrawable(R.drawable.button_takepremisispicture));
							imageButtonTakePremesisPicture.setScaleType(ImageView.ScaleType.FIT_XY);
							PictureTaken = false;
						}
					})
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) { 
							// do nothing
						}
					})
					.show();
				}

				// Consumed when it offers the delete, so the click does not also open the preview.
				return PictureTaken;
			}           
		});
	}

	//Low Level Picture Preview 
	private void PreviewPicture(Bitmap bitmap,String pic_name) {
		// A new dialog is built for each preview: blur behind the window, layout_imagepreview as
		// content, and the bitmap set after show().
		final Dialog imageDialog = new Dialog(this);
		imageDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		imageDialog.setTitle(pic_name);

		LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = li.inflate(R.layout.layout_imagepreview, null);
		imageDialog.setContentView(customView);
		imageDialog.show();

		ImageView previewPicture = (ImageView) customView.findViewById(R.id.previewpicture);
		previewPicture.setImageBitmap(bitmap);
		previewPicture.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	/*This method retrieves the Image Captured */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		//Check if the result of the capturing is Ok.
		if (requestCode != 1)
		{
			// Any request code other than 1 gets here, which includes the camera request made with
			// code 2; cancelled captures and null data change nothing.
			if (resultCode == Activity.RESULT_OK) {
				//Check if there is image returned.
				if (data != null) {

					try
					{
						// Without an output URI the camera returns a small bitmap in the "data"
						// extra.
						Bitmap bitmap = (Bitmap) data.getExtras().get("data");

						// Doubles both sides with filtering; a 160×120 thumbnail becomes 320×240.
						Bitmap bmpNew = Bitmap.createScaledBitmap(bitmap, (bitmap.getWidth()*2), (bitmap.getHeight()*2), true);

						// The file name is the default date-time text with spaces, colons, commas
						// and slashes removed, plus ".jpg", so its exact form depends on the
						// device locale.
						String myTimeStamp = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()).replaceAll(" ", "").replaceAll(":", "").replaceAll(",", "").replaceAll("/", "")+".jpg";
						File file = new File(Environment.getExternalStorageDirectory(),myTimeStamp);

						// Writes a quality-100 JPEG to the external storage root, then
						// Utilities.getBytes produces the bytes from the bitmap and file path.
						FileOutputStream outstream = new FileOutputStream(file);
						bmpNew.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
						outstream.close();
						// Assigned last in the try, so any earlier failure returns with the
						// previous picture bytes and PictureTaken unchanged.
						ByteArrayPictureTaken = Utilities.getBytes(bmpNew, Uri.fromFile(file).getPath());
					}
					catch(Exception ex)
					{
						// A picture that could not be saved is not taken.
						return;
					}

					// Proceed checks this field, not the static one, for a picture.
					MainContainer.hajiInformation.take_premises_picture = ByteArrayPictureTaken;

					//Set the image to the ImageView
					BitmapPictureTaken = Utilities.getImage(ByteArrayPictureTaken);

					imageButtonTakePremesisPicture.setImageBitmap(BitmapPictureTaken);
					imageButtonTakePremesisPicture.setScaleType(ImageView.ScaleType.FIT_XY);
					PictureTaken = true;
				}
			}
		}
	}

	public void proceedButtonPressed(View v)
	{
		// Checks run in order (GPS available, distance attempted, picture stored), and the first
		// failure shows its message without submitting.
		try
		{
			// Request Location from gps
			if(!gps_tracker.canGetLocation())
			{
				ShowDialog("Cannot continue without GPS Location... Please Ensure That GPS is Turned On", v.getContext());
			}
			else if(!isCalculatedOnce)
			{
				ShowDialog("Please Try Atleast Once to Calculate Distance from Haram", v.getContext());
			}
			else if(MainContainer.hajiInformation.take_premises_picture==null)
			{
				ShowDialog("Please Take Premises Picture", v.getContext());
			}
			else
			{
				//Refresh The GPS Location
				if(MainContainer.hajiInformation.gps_location.equals(""))
				{
					// A blank position, for example from a record that never calculated, is filled
					// from the tracker just before submission.
					latitude = gps_tracker.getLatitude();
					longitude = gps_tracker.getLongitude();
					MainContainer.hajiInformation.gps_location = latitude+","+longitude;
				}

				//Refresh The Distance From Haram 
				if(MainContainer.hajiInformation.distance_from_haram.equals(""))
				{
					// A blank distance is sent as "-1".
					MainContainer.hajiInformation.distance_from_haram = "-1";
				}

				RegisterHGOPremisisDetails(v);
			}
		}
		catch(Exception e)
		{
			Log.e("Exception", getClass().getName() +":- "+ e.getMessage());
		}

	}

	void RegisterHGOPremisisDetails(View v)
	{
		// Modal dialog shown on the main thread before the worker starts; the worker dismisses it
		// whatever the outcome.
		MainContainer.progressDialog = ProgressDialog.show(ActivityPremisisDetails.this, "", "Please wait...");

		new Thread() {

			public void run() {
				try {

					// Reuses the shared ResponseMessage: "ok" means success, and any other text is
					// shown by `handler` as a dialog.
					MainContainer.ResponseMessage = SubmitActivityPerformed();

					MainContainer.progressDialog.dismiss();

					// On "ok" the next screen is started from this worker thread using
					// MainContainer.context.
					if(!MainContainer.ResponseMessage.equals("ok"))
					{
						handler.sendEmptyMessage(0);
					}
					else
					{
						//Create an Intent.
						Intent hajiDetailsActivity = new Intent(MainContainer.context, ActivityHajiDetails.class);						

						//Transfer Control to the Next Screen.
						startActivity(hajiDetailsActivity);
					}
				}
				catch(Exception ex)
				{
					// An exception in the worker closes the dialog and finishes this screen
					// instead of showing a message.
					MainContainer.progressDialog.dismiss();
					finish();
					Log.e("tag", ex.getMessage());
				}
			}
		}.start();
	}


	private String SubmitActivityPerformed() {
		try
		{
			//SUBMIT HAJI MODULE TO SERVER
			HttpClient httpclient = new DefaultHttpClient();							

			// Set timeout in milliseconds
			httpclient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 160000);
			// The socket read timeout set just above is 160000 ms, which is 160 seconds; the
			// request goes to Constants.URL_HGO_REGISTRATION.
			HttpPost httppost = new HttpPost(Constants.URL_HGO_REGISTRATION);

			//Creating HttpMultipart Entity
			MultipartEntity requestEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

			//Using entity to attach Premises Picture to Http Post
			if(ByteArrayPictureTaken !=null)
			{
				// The picture part is added only when the static bytes exist; the text parts
				// follow in every case.
				requestEntity.addPart("take_premises_picture", new ByteArrayBody(ByteArrayPictureTaken,"image/jpeg","premisesPicture.jpg"));
			}

			// The IMEI comes from Constants before sending, and a null value is posted as an empty
			// string.
			MainContainer.hajiInformation.imei_number = Constants.IMEI_NUMBER;

			//Posting Other Items
			requestEntity.addPart("hgo_enrollment_number",new StringBody(MainContainer.hajiInformation.hgo_enrollment_number));
			requestEntity.addPart("gps_location",new StringBody(MainContainer.hajiInformation.gps_location));
			requestEntity.addPart("distance_from_haram",new StringBody(MainContainer.hajiInformation.distance_from_haram));
			requestEntity.addPart("imei_number",new StringBody(MainContainer.hajiInformation.imei_number==null? "":MainContainer.hajiInformation.imei_number));
			httppost.setEntity(requestEntity);

			//Execute HTTP post request 
			org.apache.http.HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();

			InputStream is = resEntity.getContent();
			// Only the first line of the body is read, decoded as ISO-8859-1 with an 8-character
			// buffer, so the JSON reply must sit on a single line.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
			String line = reader.readLine() + "\n";
			is.close();

			return parseResponse(line);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			// Any failure, including a malformed or incomplete JSON reply from parseResponse,
			// returns this text, which `handler` then shows.
			return "Request Failed... Please Ensure that You Are Connected to the Internet";
		}
	}

	/**
	 * Expects "error"; "0" stores premises_id and returns "ok", while any other value returns
	 * response_message, and missing keys throw JSONException.
	 */
	private String parseResponse(String response)throws JSONException {
		JSONObject json = new JSONObject(response);

		String error = json.getString("error");

		if(error.equals("0"))
		{
			//store the premises id
			MainContainer.hajiInformation.premises_id = json.getString("premises_id");
			return "ok";					
		}
		else
		{
			return json.getString("response_message");
		}
	}

	// Displays a popup dialog to the user with some simple text
	void ShowDialog(String message, Context ctx)
	{
		// Okay has an empty listener; the button click alone closes the dialog.
		new AlertDialog.Builder(ctx)
		.setMessage(message).setPositiveButton("Okay", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}

		})
		.show();

	}

}
