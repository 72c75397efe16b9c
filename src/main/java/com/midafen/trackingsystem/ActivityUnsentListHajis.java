/*
 * Shows the saved, not yet sent records and lets the user submit one, send all, or delete one. The
 * static ListHajisInformation is filled from DbAdapter.SelectAllActivities only when it is empty,
 * so every path that changes the table clears it, finishes this screen and starts a fresh instance
 * that reloads it. Submitting one record runs on a worker thread: SubmitActivityPerformed posts
 * the record as a multipart form and parseResponse turns the JSON reply into "ok" or the server's
 * message. On failure the message is shown through the handler; on success the row is deleted and
 * the relaunched screen shows a "message" extra from initApplication.
 */
package com.midafen.trackingsystem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.midafen.trackingsystem.database.DbAdapter;
import com.midafen.trackingsystem.helper.ArrayAdapterListHajiInformation;
import com.midafen.trackingsystem.helper.AsyncTaskSendSaved;
import com.midafen.trackingsystem.helper.Constants;
import com.midafen.trackingsystem.helper.MainContainer;
import com.midafen.trackingsystem.model.ClassHajiInformation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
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

@SuppressLint("HandlerLeak")
public class ActivityUnsentListHajis extends Activity
{
	/**
	 * Static, so the list outlives this instance; generateBody reloads it only when it is empty,
	 * which is why each path below clears it before relaunching.
	 */
	public static  ArrayList<ClassHajiInformation> ListHajisInformation = new ArrayList<ClassHajiInformation>();
	private ArrayAdapterListHajiInformation dataAdapter = null;
	private ListView listView = null;
	private boolean sent = false;
	private ClassHajiInformation hajiInformation = null;
	private int selectedIndex = 0;
	
	@Override  
	protected void onDestroy() {
		super.onDestroy();

		// Detaches the adapter and its row views so the list view holds nothing from this instance
		// once it is destroyed.
		listView.removeAllViewsInLayout();  
		listView.setAdapter(null);  
	}
	
	@Override
	public void onBackPressed() 
	{
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unsenthajislist);
		initApplication();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Re-points the shared MainContainer references at this instance each time it returns to
		// the front, since another screen may have set them meanwhile.
		MainContainer.activity		= this;
		MainContainer.context		= this;
	}
	
	private void initApplication()
	{
		try
		{
			MainContainer.activity		= this;
			MainContainer.context		= this;
        	generateHeader();	
        	generateBody();
        	// In this file only SubmitHajiFeedback's success path puts this extra, so the
        	// confirmation appears once on the relaunched screen.
        	if(getIntent().hasExtra("message"))
        		ShowDialog(getIntent().getStringExtra("message"), this);
		}
		catch(Exception e)
		{
			Log.e("Exception", getClass().getName()+":- "+e.getMessage());
		}
	}
	
	private void generateHeader()
	{
		try
		{
			LinearLayout linearLayoutHeader = (LinearLayout) findViewById(R.id.header);
			Button headerButton = new Button(getApplicationContext());
			LinearLayout.LayoutParams layoutParamsHeader;
			// Full screen width, with a height of 18% of the width; for example, a width of 720
			// gives int(129.6) = 129 pixels.
			layoutParamsHeader = new LinearLayout.LayoutParams(MainContainer.screenWidth * 1, (int)(MainContainer.screenWidth * 0.18));
			layoutParamsHeader.setMargins(0, 0, 0, 0);
			headerButton.setLayoutParams(layoutParamsHeader);
			headerButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
			linearLayoutHeader.addView(headerButton);
		}
		catch(Exception e)
		{
			Log.e("Exception", getClass().getName()+":- "+e.getMessage());
		}
	}
	
	private void generateBody()
	{
		// A non-empty list is reused as is, so a relaunch shows stale rows unless the caller
		// cleared it first; when empty, the list object is replaced by the one the query returns.
		if(ListHajisInformation.size()==0){
			MainContainer.Database = new DbAdapter(this);
			ListHajisInformation.clear();
			ListHajisInformation = MainContainer.Database.SelectAllActivities();
		}

		listView = (ListView)findViewById(R.id.listviewunsentlist);
		LinearLayout.LayoutParams layoutParamsListView = new LinearLayout.LayoutParams(MainContainer.screenWidth * 1, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParamsListView.setMargins(0, 0, 0, 0);
		// The top padding is 5% of the screen width, for example 36 pixels on a 720 pixel wide
		// screen.
		listView.setPadding(0, (int) (MainContainer.screenWidth * 0.05), 0, 0);
		listView.setLayoutParams(layoutParamsListView);
		listView.setCacheColorHint(Color.TRANSPARENT);
		dataAdapter = new ArrayAdapterListHajiInformation(this);
		listView.setAdapter(dataAdapter);
	}

	public void buttonSubmitClicked(View view) {
		// The button's tag must be an Integer index into ListHajisInformation; a missing or
		// non-Integer tag throws here.
		int position=	(Integer)view.getTag();
		// Kept in a field because the worker thread and the dialog listener read it later, after
		// this method has returned.
		hajiInformation = ListHajisInformation.get(position);
		SubmitHajiFeedback(view);
	}
	/**
	 * Sends every saved record; the screen then relaunches to list those the server kept back.
	 */
	public void buttonSendAllClicked(View view) {
		new AsyncTaskSendSaved() {
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// AsyncTask runs onPostExecute on the main thread. Clearing the list makes the new
				// instance reload whatever rows remain in the table.
				ListHajisInformation.clear();
				finish();
				startActivityForResult(new Intent(ActivityUnsentListHajis.this, ActivityUnsentListHajis.class), 0);
			}
		}.execute();
	}
	public void buttonDeleteClicked(View view) {
		int position=	(Integer)view.getTag();
		hajiInformation = ListHajisInformation.get(position);

		// The row is removed only after the user confirms; "No" leaves both the table and the list
		// unchanged.
		new AlertDialog.Builder(view.getContext())
				.setTitle("Delete Activity")
				.setMessage("Are you sure you want to delete this Activity?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						MainContainer.Database = new DbAdapter(ActivityUnsentListHajis.this);
						// DeleteActivity opens and closes its own connection, so a new adapter per
						// call is enough.
						MainContainer.Database.DeleteActivity(hajiInformation.ID);
						ListHajisInformation.clear();
						finish();
						Intent intent = new Intent(ActivityUnsentListHajis.this, ActivityUnsentListHajis.class);
						startActivityForResult(intent, 0);

					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).show();
	}

	void SubmitHajiFeedback(View view)
	{
		// Stored in MainContainer so that the worker thread can dismiss it on every outcome.
		MainContainer.progressDialog = ProgressDialog.show(this,"", "Please wait...");

		new Thread()
		{
			public void run()
			{
				try
				{
					// Returns "ok" on success, the server's response_message on a reported error,
					// or the fixed failure text on any exception.
					MainContainer.ResponseMessage	= SubmitActivityPerformed();
					MainContainer.progressDialog.dismiss();

					// A failure is handed to the handler so that the dialog is built on the main
					// thread. The text travels through MainContainer.ResponseMessage, not through
					// the message.
					if( !MainContainer.ResponseMessage.equals("ok") )
						handler.sendEmptyMessage(0);
					else
					{
						// The success text goes with the relaunched screen, which shows it, since
						// this one is finished.
						MainContainer.ResponseMessage = "Submitted Successfully.";
						MainContainer.Database = new DbAdapter(ActivityUnsentListHajis.this);
						MainContainer.Database.DeleteActivity(hajiInformation.ID);
						ListHajisInformation.clear();
						finish();
						Intent intent = new Intent(ActivityUnsentListHajis.this, ActivityUnsentListHajis.class);
						intent.putExtra("message", MainContainer.ResponseMessage);
						startActivityForResult(intent, 0);
					}
				}
				catch(Exception e)
				{
					// On an unexpected exception the screen closes without relaunching, and no
					// dialog is shown.
					MainContainer.progressDialog.dismiss();
					finish();
					Log.e("tag", e.getMessage());
				}
			}
		}.start();

	}
	private String SubmitActivityPerformed(){
		HttpClient httpClient = new DefaultHttpClient();
		// The socket read timeout is 160000 ms, that is 160 seconds of waiting for the server's
		// reply.
		httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT,160000);
		HttpPost httpPost = new HttpPost(Constants.URL_HAJI_FEEDBACK);
		MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

		try {
			// Each picture part is attached only when its bytes exist, and is named as a JPEG with
			// a fixed file name.
			if( hajiInformation.take_haji_picture != null )
				multipartEntity.addPart("take_haji_picture", new ByteArrayBody(hajiInformation.take_haji_picture, "image/jpeg", "HajiPicture.jpg"));
			if( hajiInformation.accommodation_picture != null )
				multipartEntity.addPart("accommodation_picture", new ByteArrayBody(hajiInformation.accommodation_picture, "image/jpeg", "AccomodationIssuePicture.jpg"));
			if( hajiInformation.logistic_or_travelling_picture != null )
				multipartEntity.addPart("logistic_or_travelling_picture", new ByteArrayBody(hajiInformation.logistic_or_travelling_picture, "image/jpeg", "LogisticOrTravellingIssuePicture.jpg"));
			if( hajiInformation.food_issue_picture != null )
				multipartEntity.addPart("food_issue_picture", new ByteArrayBody(hajiInformation.food_issue_picture, "image/jpeg", "FoodIssuePicture.jpg"));

			multipartEntity.addPart("premises_id", new StringBody(hajiInformation.premises_id));
			multipartEntity.addPart("location", new StringBody(hajiInformation.location));
			multipartEntity.addPart("phase", new StringBody(hajiInformation.phase));
			multipartEntity.addPart("hgo_enrollment_number", new StringBody(hajiInformation.hgo_enrollment_number));
			multipartEntity.addPart("haji_application_number", new StringBody(hajiInformation.haji_application_number));
			multipartEntity.addPart("gps_location", new StringBody(hajiInformation.gps_location));
			// Only the accommodation flag is sent itself. The logistic and food flags only decide
			// below whether their comments are attached.
			multipartEntity.addPart("has_accommodation_issue", new StringBody(hajiInformation.has_accommodation_issue));

			multipartEntity.addPart("distance_from_haram", new StringBody(hajiInformation.distance_from_haram));
			// Comments go only when the flag equals exactly "yes". A null flag makes equals throw,
			// and the catch turns that into the failure text.
			if( hajiInformation.has_accommodation_issue.equals("yes") )
				multipartEntity.addPart("accommodation_comments", new StringBody(hajiInformation.accommodation_comments));
			if( hajiInformation.has_logistic_or_travelling_issue.equals("yes") )
				multipartEntity.addPart("logistic_or_travelling_comments", new StringBody(hajiInformation.logistic_or_travelling_comments));
			if( hajiInformation.has_food_issue.equals("yes") )
				multipartEntity.addPart("food_issue_comments", new StringBody(hajiInformation.food_issue_comments));
			multipartEntity.addPart("imei_number", new StringBody(hajiInformation.imei_number));

			httpPost.setEntity(multipartEntity);

			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();

			InputStream inputStream = entity.getContent();
			// Decodes the body as ISO-8859-1 and reads only its first line, so the reply must be
			// single-line JSON.
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
			StringBuilder resultStringBuilder = new StringBuilder();

			// On an empty body readLine returns null, so "null\n" is parsed; JSONObject rejects it
			// and the catch returns the failure text.
			resultStringBuilder.append(bufferedReader.readLine() + "\n");
			inputStream.close();

			return parseResponse(""+resultStringBuilder);

		} catch (Exception e)
		{
			e.printStackTrace();
			return "Request Failed... Please Try Again Later";
		}
	}

	/**
	 * The reply {"error":"0"} yields "ok", and {"error":"1","response_message":"Duplicate"} yields
	 * "Duplicate". A missing key throws JSONException to the caller's catch.
	 */
	private String parseResponse(String response) throws JSONException
	{
		JSONObject jsonObject = new JSONObject(response);

		if( jsonObject.getString("error").equals("0") )
			return "ok";
		else
			return jsonObject.getString("response_message");
	}

	void ShowDialog(String message, Context context)
	{
		// A plain informational dialog. Its "Okay" button has an empty listener, so pressing it
		// only closes the dialog.
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show();
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there.
	 * It ignores the message and shows the current shared response text.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			ShowDialog(MainContainer.ResponseMessage, ActivityUnsentListHajis.this);
		}
	};
}
