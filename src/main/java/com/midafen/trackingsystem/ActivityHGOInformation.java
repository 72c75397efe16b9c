/*
 * Displays read-only details from the shared MainContainer.hajiInformation record: the HGO name,
 * the enrollment number, the hotel building name and a maktab number split into two parts.
 * onCreate inflates the layout, registers the screen in MainContainer, adds a header and sizes the
 * views from the stored screen dimensions. The proceed button opens the premises details screen
 * and keeps this one on the stack beneath it.
 */
package com.midafen.trackingsystem;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midafen.trackingsystem.helper.MainContainer;

public class ActivityHGOInformation extends Activity
{
	private	LinearLayout linearLayoutYellowBox = null;
	private TextView textViewHgoName = null;
	private TextView textViewHgoEnrollmentNo = null;
	private TextView textViewBuildingNo = null;
	private TextView textViewLongMaktabNo = null;
	private TextView textViewShortMaktabNo = null;
	private Button buttonProceed = null;
	
	@Override
	public void onBackPressed()
	{
		// Back closes only this screen.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Errors while building the screen are logged, not thrown.
		try
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_hgoinformation);
			initApplication();
		}
		catch (Exception e)
		{
			Log.e("Exception", this.getClass().getName() + ":- " + e.getMessage());
		}
	}
	@Override
	protected void onResume()
	{
		// Registered again on resume so the shared activity and context point at the screen in
		// front.
		super.onResume();
		MainContainer.activity = this;
		MainContainer.context = this;
	}
	private void initApplication()
	{
		try
		{
			MainContainer.activity = this;
			MainContainer.context = this;
			generateHeader();
			generateBody();
		}
		catch (Exception e)
		{
			Log.e("Exception", this.getClass().getName() + ":- " + e.getMessage());
		}
	}
	// scalable
	private void generateHeader()
	{
		try
		{	
			LinearLayout linearLayoutHeader = (LinearLayout) findViewById(R.id.header);
			Button header = new Button(getApplicationContext());
			// Full width by 18% of the width, the same header as the other screens.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MainContainer.screenWidth * 1, (int) (MainContainer.screenWidth * .180));
			layoutParams.setMargins(0, 0, 0, 0); // l, t, r, b	
			header.setLayoutParams(layoutParams);
			header.setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
			linearLayoutHeader.addView(header);
		}
		catch (Exception e)
		{
			Log.e("Exception", this.getClass().getName() + ":- " + e.getMessage());
		}
	}
	// scalable
	private void generateBody()
	{
		linearLayoutYellowBox = (LinearLayout) findViewById(R.id.linearlayoutyellowbox);
		textViewHgoName = (TextView) findViewById(R.id.textviewhgoname);
		textViewHgoEnrollmentNo = (TextView) findViewById(R.id.textviewhgoenrollmentno);
		textViewBuildingNo = (TextView) findViewById(R.id.textviewbuildingno);
		textViewLongMaktabNo = (TextView) findViewById(R.id.textviewlongmaktabno);
		textViewShortMaktabNo = (TextView) findViewById(R.id.textviewshortmaktabno);
		buttonProceed = (Button) findViewById(R.id.buttonproceed);

		// The box is 90% of the screen width, with top and bottom margins of 5% of the screen
		// height.
		LinearLayout.LayoutParams layoutParamsLinearLayoutYellowBox = new LinearLayout.LayoutParams((int) (MainContainer.screenWidth * 0.90), LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsLinearLayoutYellowBox.setMargins(0, (int) (MainContainer.screenHeight * 0.05), 0, (int) (MainContainer.screenHeight * 0.05));
		linearLayoutYellowBox.setLayoutParams(layoutParamsLinearLayoutYellowBox);
		linearLayoutYellowBox.setPadding((int) (MainContainer.screenHeight * 0.02), (int) (MainContainer.screenHeight * 0.02), (int) (MainContainer.screenHeight * 0.02), (int) (MainContainer.screenHeight * 0.02));
		
		// The button matches the box width; its height is 13% of the screen width, which gives 93
		// pixels on a 720-wide screen.
		LinearLayout.LayoutParams layoutParamsButtonProceed = new LinearLayout.LayoutParams((int) (MainContainer.screenWidth * 0.90), (int) (MainContainer.screenWidth * 0.13));
		layoutParamsButtonProceed.setMargins(0, 0, 0, (int) (MainContainer.screenHeight * 0.02));
		buttonProceed.setLayoutParams(layoutParamsButtonProceed);
		// The pressed entry must come before the empty state set, or the catch-all would always be
		// chosen first.
		StateListDrawable button = new StateListDrawable();
		button.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.greybutton_proceed));
		button.addState(new int[]{}, getResources().getDrawable(R.drawable.button_proceed));
		buttonProceed.setBackgroundDrawable(button);
		buttonProceed.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				proceed(v);
			}
		});
		
		// Each row gets bottom padding of 2% of the screen height, which spaces the five lines
		// evenly.
		textViewHgoName.setPadding(0, 0, 0, (int) (MainContainer.screenHeight * 0.02));
		textViewHgoEnrollmentNo.setPadding(0, 0, 0, (int) (MainContainer.screenHeight * 0.02));
		textViewBuildingNo.setPadding(0, 0, 0, (int) (MainContainer.screenHeight * 0.02));
		textViewLongMaktabNo.setPadding(0, 0, 0, (int) (MainContainer.screenHeight * 0.02));
		textViewShortMaktabNo.setPadding(0, 0, 0, (int) (MainContainer.screenHeight * 0.02));
		
		// The three text values are shown as stored, with no checks.
		String hgoName = MainContainer.hajiInformation.hgo_name;
		String hgoEnrollmentNo = MainContainer.hajiInformation.hgo_enrollment_number;
		String buildingNo = MainContainer.hajiInformation.hotel_building_name;
		// Both maktab parts stay empty unless the stored value passes the checks below.
		String longMaktabNo = "";
		String shortMaktabNo = "";
		
		// The value must be non-null, must not be the literal text "null", and must be at least
		// two characters long; a one-character value shows nothing.
		if(MainContainer.hajiInformation.maktab_number != null && !MainContainer.hajiInformation.maktab_number.equals("null") && MainContainer.hajiInformation.maktab_number.length() > 1)
		{
			// Without a comma nothing is shown. With one, the text before the first comma is the
			// long number and the text after it, up to any second comma, is the short one: "12,A"
			// gives "12" and "A", and "12,A,B" also gives "A".
			if(MainContainer.hajiInformation.maktab_number.contains(","))
			{
				longMaktabNo = MainContainer.hajiInformation.maktab_number.split(",")[0];
				// The limit -1 keeps a trailing empty part, so "12," gives a blank short number.
				shortMaktabNo = MainContainer.hajiInformation.maktab_number.split(",", -1)[1];
			}
		}
		
		textViewHgoName.setText(hgoName);
		textViewHgoEnrollmentNo.setText(hgoEnrollmentNo);
		textViewBuildingNo.setText(buildingNo);
		textViewLongMaktabNo.setText(longMaktabNo);
		textViewShortMaktabNo.setText(shortMaktabNo);
	}

	/**
	 * Starts the premises details screen without finishing this one, so back returns here.
	 */
	public void proceed (View v)
	{
		try
		{
			Intent premisisDetailsActivity = new Intent(this, ActivityPremisisDetails.class);
			startActivity(premisisDetailsActivity);
		}
		catch (Exception e)
		{
			Log.e("Exception", this.getClass().getName() + ":- " + e.getMessage());
		}
	}
}
