/*
 * Runs the home screen, which collects a location, a pre or post phase and an HGO enrollment
 * number, checks them, and posts the number to Constants.URL_HGO_VERIFICATION on a worker thread.
 * On an "error" value of "0", the HGO fields and a haji list from the response are stored in
 * MainContainer and ActivityHGOInformation opens. Any other outcome reaches the main thread
 * through handler, which shows MainContainer.ResponseMessage in a dialog. Form values live in
 * MainContainer.hajiInformation, which generateBody reads to prefill the form. On creation,
 * runtime permissions are requested through EasyPermissions, and the activity closes if one is
 * permanently denied.
 */
package com.midafen.trackingsystem;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.midafen.trackingsystem.helper.Constants;
import com.midafen.trackingsystem.helper.MainContainer;
import com.midafen.trackingsystem.model.ClassHajiDetails;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The suppression covers the anonymous handler field, which keeps an implicit reference to this
 * activity.
 */
@SuppressLint("HandlerLeak")
public class ActivityHomePage extends Activity implements EasyPermissions.PermissionCallbacks{
	private int screenWidth;
	private static final int RC_PERM = 123;	
	/**
	 * hasPermission is true only when all four of these are granted.
	 */
	private static final String[] ALL_PERM = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
	private Spinner spinnerLocations = null;
	private RadioGroup radioGroupPhase = null;
	private EditText editTextHGOEnrollementNumber = null;
	private Button buttonProceed = null;
	private LinearLayout linearLayoutYellowBox = null;
	private View submitView = null;
	private int screenHeight = 0;
	@Override
    public void onBackPressed() {
		finish();
		// Resets the shared record that generateBody reads when it prefills the form.
		MainContainer.hajiInformation.resetAll();
    }
	@Override
	protected void onCreate(Bundle savedInstanceState){
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_homepage);
			askPermission();
			initApplication();
		}catch(Exception e){
			Log.e("Exception", getClass().getName() + ":- " + e.getMessage());
		}
	}
	@Override
	protected void onResume(){
		super.onResume();
		MainContainer.activity = this;
		MainContainer.context = this;
	}
	private void initApplication(){
		try{
			MainContainer.activity = this;
			MainContainer.context = this;
			// Runs before generateBody, which sizes views from MainContainer.screenWidth and
			// screenHeight and prefills from MainContainer.hajiInformation.
			MainContainer.initMainContainer();
			generateHeader();
			generateBody();
			
		}catch(Exception e){
			Log.e("Exception", getClass().getName() + ":- " + e.getMessage());
		}
	}
	public void generateHeader(){
		
		try{
			 
			Display display = getWindowManager().getDefaultDisplay();
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
			// The title button takes 83% of the width and the unsent-list button is a 17% square,
			// so together they fill the row; for example, 1080 px gives 896 x 183 and 183 x 183.
			final double heightButton = screenWidth * 0.17;
	        int widthHeaderButton = (int)(screenWidth * 0.83);
	        LinearLayout header = (LinearLayout) findViewById(R.id.header);
			Button headerButton = new Button(getApplicationContext());
			final Button unsentHajisList = new Button(getApplicationContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthHeaderButton,(int) (heightButton));
			layoutParams.setMargins(0, 0, 0, 0);		    
			headerButton.setLayoutParams(layoutParams);
			unsentHajisList.setLayoutParams(new LinearLayout.LayoutParams((int)heightButton, (int)heightButton));

			headerButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_small));
			
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[] {android.R.attr.state_pressed},
				getResources().getDrawable(R.drawable.greybutton_unsent));
			states.addState(new int[] { },
				getResources().getDrawable(R.drawable.button_unsent));
			unsentHajisList.setBackgroundDrawable(states);

	        header.addView(headerButton); 
	        header.addView(unsentHajisList);
	     
	        unsentHajisList.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View view) {
	            	try{
	        			Intent intent = new Intent(ActivityHomePage.this, ActivityUnsentListHajis.class);
	        			startActivity(intent);
	            	}catch(Exception e){
	            		Log.e("Exception", getClass().getName() + ":- " + e.getMessage());	            		
	            	}
	            }
	        });
		}
		catch(Exception e)
		{
			Log.e("Exception", getClass().getName() + ":- " + e.getMessage());
		}
		 
	}
	void generateBody()
    {   	
		linearLayoutYellowBox = (LinearLayout) findViewById(R.id.linearlayoutyellowbox);
		spinnerLocations = (Spinner)findViewById(R.id.spinnerlocation);
		radioGroupPhase = (RadioGroup)findViewById(R.id.radiogroupphase);
		editTextHGOEnrollementNumber = (EditText)findViewById(R.id.edittexthgoenrollementnumber);
		buttonProceed = (Button)findViewById(R.id.buttonproceed);
		
		LinearLayout.LayoutParams layoutParamsYellowBox = new LinearLayout.LayoutParams((int)(MainContainer.screenWidth * 0.90),ViewGroup.LayoutParams.WRAP_CONTENT);		     
		layoutParamsYellowBox.setMargins(0,(int)(MainContainer.screenHeight*0.05),0,(int)(MainContainer.screenHeight*0.05));
		linearLayoutYellowBox.setLayoutParams(layoutParamsYellowBox);
      
		// The spinner, radio group and edit text are each 85% of the width wide and 12% of it
		// tall; for example, 1080 px gives 918 x 129.
		LinearLayout.LayoutParams layoutParamsSpinner = new LinearLayout.LayoutParams((int)(MainContainer.screenWidth * 0.85),(int)(MainContainer.screenWidth * 0.12));		     
		layoutParamsSpinner.setMargins(0,(int)(MainContainer.screenHeight*0.04),0,(int)(MainContainer.screenHeight*0.02));
		spinnerLocations.setLayoutParams(layoutParamsSpinner);
      
		LinearLayout.LayoutParams layoutParamsRadioGroup = new LinearLayout.LayoutParams((int)(MainContainer.screenWidth * 0.85),(int)(MainContainer.screenWidth * 0.12));    	     
		layoutParamsRadioGroup.setMargins(0,0,0,(int)(MainContainer.screenHeight*0.02));
		radioGroupPhase.setLayoutParams(layoutParamsRadioGroup);
		
		LinearLayout.LayoutParams layoutParamsEditText = new LinearLayout.LayoutParams((int)(MainContainer.screenWidth * 0.85),(int)(MainContainer.screenWidth * 0.12));		     
		layoutParamsEditText.setMargins(0,0,0,(int)(MainContainer.screenHeight*0.04));
		editTextHGOEnrollementNumber.setLayoutParams(layoutParamsEditText);
      
		LinearLayout.LayoutParams layoutParamsButton = new LinearLayout.LayoutParams((int)(MainContainer.screenWidth * 0.90),(int)(MainContainer.screenWidth * 0.13));      		     
		layoutParamsButton.setMargins(0, 0, 0, (int)(MainContainer.screenHeight*0.02));
		buttonProceed.setLayoutParams(layoutParamsButton);

		ArrayAdapter<String> locationsArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Constants.listLocations);
		locationsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerLocations.setAdapter(locationsArrayAdapter);
		locationsArrayAdapter.notifyDataSetChanged();
      
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] {android.R.attr.state_pressed},
			getResources().getDrawable(R.drawable.greybutton_proceed));
		states.addState(new int[] { },
			getResources().getDrawable(R.drawable.button_proceed));
		buttonProceed.setBackgroundDrawable(states);
      
		editTextHGOEnrollementNumber.setPadding((int)(MainContainer.screenWidth * 0.02),0,0,0);
		spinnerLocations.setPadding((int)(MainContainer.screenWidth * 0.02),0,0,0);
		
		buttonProceed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	proceedButtonPressed(view);
            }
        });
		
		// The stored location is restored by looking up its text in Constants.listLocations.
		if(!MainContainer.hajiInformation.location.equals(""))
		{
			int indexLocation = Constants.listLocations.indexOf(MainContainer.hajiInformation.location);
			spinnerLocations.setSelection(indexLocation);
		}
		if(!MainContainer.hajiInformation.hgo_enrollment_number.equals(""))
		{
			editTextHGOEnrollementNumber.setText(MainContainer.hajiInformation.hgo_enrollment_number);
		}
		// Only "post" checks afterHajj; any other stored phase leaves the radio group as the
		// layout defines it.
		if(MainContainer.hajiInformation.phase.equals("post"))
		{
			RadioButton radioButtonPhase = (RadioButton) findViewById(R.id.afterHajj);
            radioButtonPhase.setChecked(true);
		}

    }  	
	
    public void proceedButtonPressed(View view)
    {
    	try
    	{
	    	// Values are stored before validation, so even rejected input is kept in the shared
	    	// record and prefilled the next time the screen is built.
	    	MainContainer.hajiInformation.location = spinnerLocations.getSelectedItem().toString();
	    	// If no radio button is checked, neither branch matches and phase keeps its earlier
	    	// value.
	    	int radioPhaseId = radioGroupPhase.getCheckedRadioButtonId();
	    	if (radioPhaseId == R.id.beforeHajj) {
	    		MainContainer.hajiInformation.phase = "pre";
	        } else if (radioPhaseId == R.id.afterHajj) {
	        	MainContainer.hajiInformation.phase = "post";
	        }
	    	MainContainer.hajiInformation.hgo_enrollment_number = editTextHGOEnrollementNumber.getText().toString();
	
	    	if(MainContainer.hajiInformation.location.equals("Select Location"))
	    	{
	    		ShowDialog("Please select location from drop down list", view.getContext());
	    	}
	    	else if(MainContainer.hajiInformation.hgo_enrollment_number.equals(""))
	    	{
	    		ShowDialog("Please enter HGO Enrollment number.", view.getContext());
	    	}
	    	else if(MainContainer.hajiInformation.hgo_enrollment_number.length()<4)
	    	{
	    		ShowDialog("Please enter valid 4-6 digits HGO Enrollment number.", view.getContext());
	    	}
	    	
	    	else
	    	{   		
		    	VerifyHGO(view);
	    	}    		
    			
    	}catch(Exception e){
    		Log.e("Exception", getClass().getName() + ":- " + e.getMessage());
    	}
    	
    }
	void VerifyHGO(View view) 
	{
		// Kept so the worker thread can build its Intent from the clicked view's context.
		submitView = view;
		// The progress dialog is stored in MainContainer so the worker thread can dismiss it.
		MainContainer.progressDialog = ProgressDialog.show(this,"", "Please wait...");
        Thread thread = new Thread() 
        {
			public void run() 
			{
				try
				{
					// The network call runs off the main thread. Its result is either "ok" or a
					// message, stored where handler reads it.
					MainContainer.ResponseMessage = SubmitActivityPerformed();
					MainContainer.progressDialog.dismiss();
					
					if(!MainContainer.ResponseMessage.equals("ok"))
					{
						// Dialogs must be shown on the UI thread, so a failure is signalled
						// through handler instead of calling ShowDialog here.
						handler.sendEmptyMessage(0);
					}
					else
					{
						Intent intent = new Intent(submitView.getContext(), ActivityHGOInformation.class);
		        		startActivity(intent);	
					}
				}
				catch(Exception e)
				{
					// On an exception, the handler shows whatever MainContainer.ResponseMessage
					// holds at that moment, and this activity finishes.
					MainContainer.progressDialog.dismiss();
					handler.sendEmptyMessage(0);
					finish();
					Log.e("tag", e.getMessage());
				}
  			}
			
  		};
  		thread.start();
	}
	private String SubmitActivityPerformed()
	{
        String responseString = "";
        try
        {
        	HttpClient httpClient = new DefaultHttpClient();
            // The socket read timeout is 160000 ms, which is 160 seconds.
            httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT,160000);
            HttpPost httpPost = new HttpPost(Constants.URL_HGO_VERIFICATION);
            
            // The request is a multipart form with the single field hgo_enrollment_number.
            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            reqEntity.addPart("hgo_enrollment_number", new StringBody(MainContainer.hajiInformation.hgo_enrollment_number));
            httpPost.setEntity(reqEntity);

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            responseString = EntityUtils.toString(httpEntity);
            responseString = parseResponse(responseString);
            
        }
        catch(Exception e)
        {
            // Every failure, including a JSONException from parseResponse, becomes this fixed
            // message, so VerifyHGO only ever receives a string.
            e.printStackTrace();
            responseString = "Request Failed... Please Ensure that You Are Connected to the Internet";
        }
        
        return responseString;
	}
    /**
     * Expects a JSON object whose "error" value of "0" means success; for example,
     * {"error":"1","data":"Invalid"} returns "Invalid", which the handler then shows.
     */
    private String parseResponse(String responseString) throws JSONException {		
		JSONObject jsonData = new JSONObject(responseString);
		
		String errorCode = jsonData.getString("error");

		if(errorCode.equals("0"))
		{
			MainContainer.hajiInformation.hgo_name = jsonData.getString("hgo_name");
			MainContainer.hajiInformation.hotel_building_name = jsonData.getString("hotel_building_name");
			MainContainer.hajiInformation.maktab_number = jsonData.getString("maktab_number");
			// On success, "data" holds a JSON array in string form, parsed by getHajisList; "ok"
			// is returned only if that parsing completes.
			getHajisList(jsonData.getString("data"));
			responseString = "ok";
		}
		else
		{
			responseString = jsonData.getString("data");
		}
		
		return responseString;		  	 	 	 	        
	}
	void getHajisList(String hajisInformation) throws JSONException
	{
		MainContainer.resetRandomInformation();
		
		JSONArray jsonArrayHaji = new JSONArray(hajisInformation);
		// Both lists are cleared and refilled in step, so the application number at index i
		// belongs to the haji at index i. A JSONException on one entry stops the loop and leaves
		// only the earlier entries.
		MainContainer.listHajis.clear();
		MainContainer.listHajisApplicationNumber.clear();
		for(int index = 0; index < jsonArrayHaji.length(); index++)
		{
			JSONObject jsonObjectData = jsonArrayHaji.getJSONObject(index);
			ClassHajiDetails objHajiDetail = new ClassHajiDetails();
			objHajiDetail.haji_application_number = jsonObjectData.getString("haji_application_number");
			objHajiDetail.haji_name = jsonObjectData.getString("haji_name");
			objHajiDetail.father_name = jsonObjectData.getString("father_name");
			objHajiDetail.passport_number = jsonObjectData.getString("passport_number");
			objHajiDetail.is_repeated = false;
			
			MainContainer.listHajisApplicationNumber.add(objHajiDetail.haji_application_number);
			MainContainer.listHajis.add(objHajiDetail);
		}		
	}
	/**
	 * The handler is created with this activity on the main thread, so handleMessage runs there.
	 * The message content is ignored, and the text comes from MainContainer.ResponseMessage.
	 */
	private Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
	        ShowDialog(MainContainer.ResponseMessage,ActivityHomePage.this);
		}
	};
	void ShowDialog(String message, Context context) 
	{
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
	 	adb.setMessage(message);
	  	adb.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
	  		// The Okay button only closes the dialog.
	  		public void onClick(DialogInterface dialog, int which){}});
	  		
	  		adb.show();
	  		
    }
	
	private boolean hasPermission() {
        return EasyPermissions.hasPermissions(this, ALL_PERM);
    }
	@Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and re-runs the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode,@NonNull List<String> perms) {
        Log.d("", "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    /**
     * EasyPermissions calls this again once every permission under RC_PERM is granted; the device
     * id, which waits for READ_PHONE_STATE, is then read.
     */
    @AfterPermissionGranted(RC_PERM)
    public void askPermission() {
    	
        if (!hasPermission()) {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_permissions), RC_PERM, ALL_PERM);
        } else if (linearLayoutYellowBox != null) {
            MainContainer.initMainContainer();
        }
    }
    
    @Override
    public void onPermissionsDenied(int requestCode,@NonNull List<String> perms) {
        Log.d("", "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // If a permission is permanently denied, the activity shows a toast and closes; otherwise
        // it asks again, repeating until all are granted or one is permanently denied.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.settings_permission_error), Toast.LENGTH_SHORT).show();
            finish();
        }else{
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_permissions), RC_PERM, ALL_PERM);
        }
    }
}
