/*
 * Shows the HGO and haji details held in the shared MainContainer.hajiInformation record, after
 * picking a random list index that has not yet been recorded as used. onCreate runs
 * initApplication, which builds the header, sizes the body views and then fills them through
 * generateRandomHaji. MainContainer.activity and MainContainer.context are pointed at this screen
 * both on creation and on every resume. When every index has been used, a dialog leads on to
 * ActivityCompleteHajiInformation; the proceed button opens ActivityHajiFeedback instead.
 */
package com.midafen.trackingsystem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midafen.trackingsystem.helper.MainContainer;
import com.midafen.trackingsystem.model.ClassHajiDetails;

import java.util.Random;

public class ActivityHajiPersonalInfo extends Activity{
	
	private LinearLayout linearLayoutYellowBox = null;
	private TextView textViewHgoName = null;
	private TextView textViewHgoEnrollmentNo = null;
	private TextView textViewHajiApplicationNo = null;
	private TextView textViewHajisName = null;
	private TextView textViewFathersName = null;
	private TextView textViewPassportNo = null;
	private Button buttonProceed = null;
	/**
	 * Position chosen by generateRandomHaji; it is used as an index into MainContainer.listHajis,
	 * and generateNextRandomHaji records it as used.
	 */
	private int randomHajiIndex = 0;
	
	/**
	 * Only this activity is finished, so the previous screen in the task comes back.
	 */
	@Override
    public void onBackPressed() {
		finish();
    }
	@Override
	protected void onCreate(Bundle savedInstanceState){
		// Setup errors are logged and not rethrown, so a failed step leaves a partly built screen
		// instead of a crash.
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_hajipersonalinfo);
			initApplication();
		}catch(Exception e){
			Log.e("Exception", getClass().getName() + ":- " + e.getMessage());
		}
	}
	@Override
	protected void onResume(){
		super.onResume();
		// showFinishDialog builds its dialog from MainContainer.context, so it must point at the
		// visible activity again after a return from another screen.
		MainContainer.activity = this;
		MainContainer.context = this;
	}
	private void initApplication(){
		try{
			MainContainer.activity = this;
			MainContainer.context = this;
			
			// generateRandomHaji writes into the text views that generateBody looks up, so it has
			// to run last; earlier, those fields are still null and setText throws, which is only
			// logged here.
			generateHeader();
			generateBody();
			generateRandomHaji();
		}catch(Exception e){
			Log.e("Exception", getClass().getName() + ":- " + e.getMessage());
		}
	}
	private void generateHeader(){
		try{
			
			LinearLayout header = (LinearLayout) findViewById(R.id.header);
		    Button headerButton = new Button(getApplicationContext());
		    // The header spans the full screen width and is 18% of it tall; for example, a 1080 px
		    // wide screen gives 1080 x 194 (1080 * 0.18 = 194.4, truncated).
		    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MainContainer.screenWidth * 1,(int)(MainContainer.screenWidth * 0.18));
		    layoutParams.setMargins(0, 0, 0, 0);		    
		    headerButton.setLayoutParams(layoutParams);
		    headerButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.header));		    
		    header.addView(headerButton); 
		}catch(Exception e){
			Log.e("Exception", getClass().getName() + ":- " + e.getMessage());
		}
	}
	private void generateBody(){
		
		linearLayoutYellowBox = (LinearLayout) findViewById(R.id.linearlayoutyellowbox);
		textViewHgoName = (TextView) findViewById(R.id.textviewhgoname);
		textViewHgoEnrollmentNo = (TextView) findViewById(R.id.textviewhgoenrollmentno);
		textViewHajiApplicationNo = (TextView) findViewById(R.id.textviewhajiapplicationno);
		textViewHajisName = (TextView) findViewById(R.id.textviewhajisname);
		textViewFathersName = (TextView) findViewById(R.id.textviewfathersname);
		textViewPassportNo = (TextView) findViewById(R.id.textviewpassportno);
		buttonProceed = (Button) findViewById(R.id.buttonproceed);
		

		// The box is 90% of the width, with top and bottom margins of 5% of the height and padding
		// of 2% of the height; for example, a 1920 px tall screen gives 96 px margins and 38 px
		// padding.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(MainContainer.screenWidth * 0.90),ViewGroup.LayoutParams.WRAP_CONTENT);	    
		layoutParams.setMargins(0,(int)(MainContainer.screenHeight*0.05),0,(int)(MainContainer.screenHeight*0.05));
		linearLayoutYellowBox.setLayoutParams(layoutParams);
		linearLayoutYellowBox.setPadding((int)(MainContainer.screenHeight*0.02),(int)(MainContainer.screenHeight*0.02),(int)(MainContainer.screenHeight*0.02),(int)(MainContainer.screenHeight*0.02));
      
		// The button is 90% of the width wide and 13% of the width tall; for example, 1080 px
		// gives 972 x 140.
		LinearLayout.LayoutParams layoutParamsButton = new LinearLayout.LayoutParams((int)(MainContainer.screenWidth * 0.90),(int)(MainContainer.screenWidth * 0.13));      		     
		layoutParamsButton.setMargins(0, 0, 0, (int)(MainContainer.screenHeight*0.02));
		buttonProceed.setLayoutParams(layoutParamsButton);
		
		// A StateListDrawable uses the first state set that matches, so the pressed image must be
		// added before the empty set, which matches every state.
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] {android.R.attr.state_pressed},
			getResources().getDrawable(R.drawable.greybutton_proceed));
		states.addState(new int[] { },
		getResources().getDrawable(R.drawable.button_proceed));
		buttonProceed.setBackgroundDrawable(states);
      
		buttonProceed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	proceed(view);
            }
        });

		textViewHgoName.setPadding(0,0,0,(int)(MainContainer.screenHeight*0.02));
		textViewHgoEnrollmentNo.setPadding(0,0,0,(int)(MainContainer.screenHeight*0.02));
		textViewHajiApplicationNo.setPadding(0,0,0,(int)(MainContainer.screenHeight*0.02));
		textViewHajisName.setPadding(0,0,0,(int)(MainContainer.screenHeight*0.02));
		textViewFathersName.setPadding(0,0,0,(int)(MainContainer.screenHeight*0.02));
		textViewPassportNo.setPadding(0,0,0,(int)(MainContainer.screenHeight*0.02));
		
	}
	
	private void generateNextRandomHaji(){
		// The shown index is recorded as used before the next draw, so the loop in
		// generateRandomHaji will skip it.
		MainContainer.listRandomHajisApplicationNumber.add(randomHajiIndex);	
		generateRandomHaji();
	}
	private void generateRandomHaji(){
		 Random randomGenerator  = new Random();
		 do {
			// The size check comes before the draw, so once every index is recorded the loop ends
			// with the dialog. It also stops an empty haji list from reaching nextInt(0), which
			// throws IllegalArgumentException.
			if(MainContainer.listRandomHajisApplicationNumber.size()==MainContainer.listHajisApplicationNumber.size()){
				showFinishDialog();
				return;
			}
			// Indexes are drawn again until one is not yet recorded; for example, with 3 hajis and
			// {0, 2} used, only a draw of 1 ends the loop.
			randomHajiIndex = randomGenerator.nextInt(MainContainer.listHajisApplicationNumber.size());
		} while (MainContainer.listRandomHajisApplicationNumber.contains(randomHajiIndex));

		 ClassHajiDetails objHajiDetail = MainContainer.listHajis.get(randomHajiIndex);
			 
		 // All six labels take their text from the shared MainContainer.hajiInformation record.
		 String hgoName = MainContainer.hajiInformation.hgo_name;
		 String hgoEnrollmentNumber = MainContainer.hajiInformation.hgo_enrollment_number;
		 String hajiApplicationNumber = MainContainer.hajiInformation.haji_application_number;
		 String hajiName = MainContainer.hajiInformation.haji_name;		 
		 String hajiFatherName = MainContainer.hajiInformation.father_name;
		 String hajiPassportNumber = MainContainer.hajiInformation.passport_number;
		 
		 textViewHgoName.setText(hgoName);
		 textViewHgoEnrollmentNo.setText(hgoEnrollmentNumber);
		 textViewHajiApplicationNo.setText(hajiApplicationNumber);
		 textViewHajisName.setText(hajiName);
		 textViewFathersName.setText(hajiFatherName);
		 textViewPassportNo.setText(hajiPassportNumber);
		 
	}
	private void proceed(View view){
		
		// This activity is not finished here, so back from the feedback screen returns to it.
		Intent intent = new Intent(this, ActivityHajiFeedback.class);
		startActivity(intent);
	}
	void showFinishDialog() 
	 {
	  	AlertDialog.Builder adb = new AlertDialog.Builder(MainContainer.context);
	 	adb.setMessage("No Hajis Left");
	  	adb.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
	  		public void onClick(DialogInterface dialog, int which) {
	  			// The dialog has only this button, and pressing it moves on to
	  			// ActivityCompleteHajiInformation.
	  			Intent intent = new Intent(ActivityHajiPersonalInfo.this, ActivityCompleteHajiInformation.class);
	        	startActivity(intent); 
	         }});
	  	 adb.show(); 
	 }
	
}
