/*
 * Collects up to three issue reports (accommodation, logistics or travel, food) for the haji held
 * in MainContainer.hajiInformation, each made of a checkbox, a camera picture and a comment.
 * generateBody sizes the views from the screen width and wires the checkbox listeners that enable
 * or grey out a section, and the three setup methods attach tap-to-capture, tap-to-preview and
 * long-press-to-delete handlers. Captured photos come back through onActivityResult, are written
 * as JPEG files to external storage and kept as bytes in the static arrays, with PictureType
 * deciding which section receives them. Save validates the form and stores the record through
 * DbAdapter. Proceed validates, submits from a background thread and lets the handler react to
 * MainContainer.ResponseAction by showing a message, keeping a local copy on failure, or opening
 * ActivityCompleteHajiInformation.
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
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.midafen.trackingsystem.database.DbAdapter;
import com.midafen.trackingsystem.helper.Constants;
import com.midafen.trackingsystem.helper.MainContainer;
import com.midafen.trackingsystem.helper.ServerCommunication;
import com.midafen.trackingsystem.helper.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Calendar;

/**
 * The HandlerLeak lint warning suppressed here concerns the anonymous handler field, which keeps a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class ActivityHajiFeedback extends Activity{
	
	/* Declare Variables*/
	public static byte[] ByteArrayAccomodationIssuePicture;
	/**
	 * These picture arrays are static, so they outlive any single instance of this activity:
	 * onActivityResult fills them, a confirmed long-press delete sets them to null, and the setup
	 * methods read them at creation to decide whether a section already has a picture. isValid and
	 * saveFeedback copy them into MainContainer.hajiInformation.
	 */
	public static byte[] ByteArrayLogisticOrTravellingIssuePicture;
	public static byte[] ByteArrayFoodIssuePicture;
	
	/**
	 * View references stay null until generateBody looks them up, so no listener or validation
	 * method may run before onCreate has finished.
	 */
	private CheckBox checkBoxHasAccomodationIssue = null;
	private ImageButton imageButtonHasAccomodationIssue = null;
	private EditText editTextHasAccomodationIssue = null;
	private CheckBox checkBoxHasLogisticOrTravellingIssue = null;
	private ImageButton imageButtonHasLogisticOrTravellingIssue = null;
	private EditText editTextHasLogisticOrTravellingIssue = null;
	private CheckBox checkBoxHasFoodIssue = null;
	private ImageButton imageButtonHasFoodIssue = null;
	private EditText editTextHasFoodIssue = null;
	private Button buttonProceed = null;
	private LinearLayout linearLayoutHasAccomodationIssue = null;
	private LinearLayout linearLayoutHasLogisticOrTravellingIssue = null;
	private LinearLayout linearLayoutHasFoodIssue = null;

	/**
	 * Each flag mirrors whether the matching static array is non-null; the setup methods,
	 * onActivityResult and the delete confirmation keep them in step, and the click handlers use
	 * them to choose between previewing and capturing.
	 */
	private boolean PictureTakenAccomodationIssue = false;
	private boolean PictureTakenLogisticOrTravellingIssue = false;
	private boolean PictureTakenFoodIssue = false;
	
	/**
	 * Set to "1", "2" or "3" just before the camera is launched and read in onActivityResult; all
	 * three sections launch with the same request code, so this field alone tells which section
	 * the returned photo belongs to.
	 */
	private String PictureType = "";
	/**
	 * Scratch bitmap shared by the setup methods and onActivityResult; it only holds the most
	 * recently decoded picture.
	 */
	private Bitmap BitmapPictureTaken = null;
	private Button buttonSave;
	/*End*/

	public static String endMessage = "";
	
	@Override
	public void onBackPressed() {
		// Only closes the screen; the static picture arrays are left as they are, so a later
		// instance still finds the pictures taken here.
		this.finish();
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception while inflating the layout or building the views is logged and swallowed,
		// leaving the screen as far built as it got.
		try {
			super.onCreate(savedInstanceState);

			this.setContentView(R.layout.activity_hajifeedback);
			
			initApplication();
		} catch (Exception error) {
			Log.e("Exception", this.getClass().getName() + ":- "+ error.getMessage());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reassigned on every resume so that dialogs and the progress dialog, which use
		// MainContainer.context, attach to this screen when it returns to the foreground.
		MainContainer.activity = this;
		MainContainer.context = this;
	}

	private void initApplication() {
		try {
			MainContainer.activity = this;
			MainContainer.context = this;

			// The header is built before the body; generateBody has no try of its own, so an
			// exception there (for example a missing view id) is logged here and the remaining
			// body setup is skipped.
			generateHeader();
			generateBody();
		} catch (Exception error) {
			Log.e("Exception", this.getClass().getName() + ":- "+ error.getMessage());
		}
	}

	private void generateHeader() {
		try {
			LinearLayout layoutHeader = (LinearLayout) this.findViewById(R.id.header);

			Button buttonHeader = new Button(this.getApplicationContext());

			// Full-width header whose height is 18% of the width, e.g. a 720 px wide screen gives
			// a 720 by 129 px button.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MainContainer.screenWidth * 1, (int) (MainContainer.screenWidth * 0.18));
			params.setMargins(0, 0, 0, 0);

			buttonHeader.setLayoutParams(params);
			buttonHeader.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.header));

			layoutHeader.addView(buttonHeader);
		} catch (Exception error) {
			Log.e("Exception", this.getClass().getName() + ":- "+ error.getMessage());
		}
	}

	private void generateBody() {
		
		//Getting phone's info to set proper UI 
		Display display = this.getWindowManager().getDefaultDisplay();
		// These local display sizes are used only for the proceed and save buttons; every other
		// view in this method is sized from MainContainer.screenWidth and
		// MainContainer.screenHeight.
		int screenHeight = display.getHeight();
		int screenWidth = display.getWidth();
		
		
		
		// Each id must exist in activity_hajifeedback; a missing one leaves the field null and the
		// setLayoutParams calls below throw.
		checkBoxHasAccomodationIssue = (CheckBox) findViewById(R.id.checkboxhasaccomodationissue);
		
		imageButtonHasAccomodationIssue = (ImageButton) findViewById(R.id.imagebuttonhasaccodomationissue);
		
		editTextHasAccomodationIssue = (EditText) findViewById(R.id.edittextcommentsaccomodationissue);
		
		checkBoxHasLogisticOrTravellingIssue = (CheckBox) findViewById(R.id.checkboxhaslogisticortravellingissue);
		
		imageButtonHasLogisticOrTravellingIssue = (ImageButton) findViewById(R.id.imagebuttonhaslogisticissue);
		
		editTextHasLogisticOrTravellingIssue = (EditText) findViewById(R.id.edittextcommentshaslogisticissue);
		
		checkBoxHasFoodIssue = (CheckBox) findViewById(R.id.checkboxhasfoodissue);
		
		imageButtonHasFoodIssue = (ImageButton) findViewById(R.id.imagebuttonhasfoodissue);
		
		editTextHasFoodIssue = (EditText) findViewById(R.id.edittextcommentshasfoodissue);
		
		buttonProceed = (Button) findViewById(R.id.buttonproceed);
		buttonSave = (Button) findViewById(R.id.btn_save);
		
		linearLayoutHasAccomodationIssue =(LinearLayout) findViewById(R.id.linearlayouthasaccomodationissue);
		
		linearLayoutHasLogisticOrTravellingIssue = (LinearLayout) findViewById(R.id.linearlayouthaslogisticortravellingissue);
		
		linearLayoutHasFoodIssue = (LinearLayout) findViewById(R.id.linearlayouthasfoodissue);
		
		/*Setting up Checkbox for Accomodation Issue*/
		LayoutParams paramsCheckboxHasAccomodationIssue = new LayoutParams((int) (MainContainer.screenWidth*0.85),(int)(MainContainer.screenWidth*0.12));
		
		// Sizes are fractions of MainContainer.screenWidth; with a 720 px width the checkbox is
		// 612 by 86 px (0.85 and 0.12 of the width, truncated by the int cast).
		checkBoxHasAccomodationIssue.setLayoutParams(paramsCheckboxHasAccomodationIssue);
		/*End*/
		
		/*Setting up Image Button for Accomodation Issue*/
		LayoutParams paramsImageButtonHasAccomodationIssue = new LayoutParams ((int) (MainContainer.screenWidth*0.25),(int) (MainContainer.screenWidth*0.25));
        // Square 25% picture button with a 2% right gap, e.g. 180 by 180 px and a 14 px margin at
        // 720 px width.
        paramsImageButtonHasAccomodationIssue.setMargins(0, 0,(int) (MainContainer.screenWidth*0.02), 0);
        imageButtonHasAccomodationIssue.setLayoutParams(paramsImageButtonHasAccomodationIssue);
		/*End*/
		
		/*Setting up EditText for Accomodation Issue*/
		LayoutParams paramsEditTextHasAccomodationIssue = new LayoutParams ((int) (MainContainer.screenWidth*0.63),(int) (MainContainer.screenWidth*0.25));
		// The comment box shares the picture button's height; at 720 px width it is 453 by 180 px,
		// so picture, gap and box together use 0.25 + 0.02 + 0.63 = 0.90 of the width.
		editTextHasAccomodationIssue.setLayoutParams(paramsEditTextHasAccomodationIssue);
		/*End*/
		
		/*Setting up LinearLayout for Accomodation Issue*/
		LayoutParams paramsLinearLayoutHasAccomodationIssue = new LayoutParams((int) (MainContainer.screenWidth*0.90),(int)(MainContainer.screenWidth*0.16));
		// Row is 90% of the width and 16% of it high (648 by 115 px at 720), with top and bottom
		// margins of 4% and 2% of the screen height (51 and 25 px at 1280).
		paramsLinearLayoutHasAccomodationIssue.setMargins(0,(int) (MainContainer.screenHeight*0.04),0,(int) (MainContainer.screenHeight*0.02));
		linearLayoutHasAccomodationIssue.setLayoutParams(paramsLinearLayoutHasAccomodationIssue);
		/*End*/
		
		/*Setting up Checkbox for Logistic Issue*/
		LayoutParams paramsCheckboxHasLogisticOrTravellingIssue = new LayoutParams((int) (MainContainer.screenWidth*0.85),(int)(MainContainer.screenWidth*0.12));
		// The logistics section repeats the accommodation sizes exactly, so a change to one
		// section's proportions has to be copied to the other two by hand.
		checkBoxHasLogisticOrTravellingIssue.setLayoutParams(paramsCheckboxHasLogisticOrTravellingIssue);
		/*End*/
		
		/*Setting up Image Button for Logistic Issue*/
		LayoutParams paramsImageButtonHasLogisticOrTravellingIssue = new LayoutParams ((int) (MainContainer.screenWidth*0.25),(int) (MainContainer.screenWidth*0.25));
		paramsImageButtonHasLogisticOrTravellingIssue.setMargins(0, 0,(int) (MainContainer.screenWidth*0.02), 0);
        imageButtonHasLogisticOrTravellingIssue.setLayoutParams(paramsImageButtonHasLogisticOrTravellingIssue);
		/*End*/
		
		/*Setting up EditText for Logistic Issue*/
		LayoutParams paramsEditTextHasLogisticOrTravellingIssue = new LayoutParams ((int) (MainContainer.screenWidth*0.63),(int) (MainContainer.screenWidth*0.25));
		editTextHasLogisticOrTravellingIssue.setLayoutParams(paramsEditTextHasLogisticOrTravellingIssue);
		/*End*/
		
		/*Setting up LinearLayout for Logistic Issue*/
		LayoutParams paramsLinearLayoutHasLogisticOrTravellingIssue = new LayoutParams((int) (MainContainer.screenWidth*0.90),(int)(MainContainer.screenWidth*0.16));
		paramsLinearLayoutHasLogisticOrTravellingIssue.setMargins(0,(int) (MainContainer.screenHeight*0.04),0,(int) (MainContainer.screenHeight*0.02));
		linearLayoutHasLogisticOrTravellingIssue.setLayoutParams(paramsLinearLayoutHasLogisticOrTravellingIssue);
		/*End*/
		
		/*Setting up Checkbox for Food Issue*/
		LayoutParams paramsCheckboxHasFoodIssue = new LayoutParams((int) (MainContainer.screenWidth*0.85),(int)(MainContainer.screenWidth*0.12));
		// The food section uses the same proportions as the other two sections.
		checkBoxHasFoodIssue.setLayoutParams(paramsCheckboxHasFoodIssue);
		/*End*/
		
		/*Setting up Image Button for Food Issue*/
		LayoutParams paramsImageButtonHasFoodIssue = new LayoutParams ((int) (MainContainer.screenWidth*0.25),(int) (MainContainer.screenWidth*0.25));
		paramsImageButtonHasFoodIssue.setMargins(0, 0,(int) (MainContainer.screenWidth*0.02), 0);
        imageButtonHasFoodIssue.setLayoutParams(paramsImageButtonHasFoodIssue);
		/*End*/
		
		/*Setting up EditText for Food Issue*/
		LayoutParams paramsEditTextHasFoodIssue = new LayoutParams ((int) (MainContainer.screenWidth*0.63),(int) (MainContainer.screenWidth*0.25));
		editTextHasFoodIssue.setLayoutParams(paramsEditTextHasFoodIssue);
		/*End*/
		
		/*Setting up LinearLayout for Food Issue*/
		LayoutParams paramsLinearLayoutHasFoodIssue = new LayoutParams((int) (MainContainer.screenWidth*0.90),(int)(MainContainer.screenWidth*0.16));
		paramsLinearLayoutHasFoodIssue.setMargins(0,(int) (MainContainer.screenHeight*0.04),0,(int) (MainContainer.screenHeight*0.02));
		linearLayoutHasFoodIssue.setLayoutParams(paramsLinearLayoutHasFoodIssue);
		/*End*/
		
		/*Setting up proceed Button*/
		LayoutParams paramsButtonproceed = new LayoutParams((int) (screenWidth*0.44), (int) (screenWidth*0.14));
		// Proceed and save are each 44% of the display width and 14% of it high, e.g. 316 by 100
		// px at 720 px, with a 2% gap after proceed and a top margin of 4% of the display height.
		paramsButtonproceed.setMargins(0, (int) (screenHeight*0.04), (int) (screenWidth*0.02), 0);
		
		buttonProceed.setLayoutParams(paramsButtonproceed);
		
		LayoutParams paramsButtonsave = new LayoutParams((int) (screenWidth*0.44), (int) (screenWidth*0.14));
		paramsButtonsave.setMargins(0, (int) (screenHeight*0.04), 0, 0);
		
		buttonSave.setLayoutParams(paramsButtonsave);
		
		StateListDrawable drawableProceed = new StateListDrawable();
		
		// A StateListDrawable uses the first entry whose states match, so the pressed entry must
		// come before the empty state set, which matches every state.
		drawableProceed.addState(new int[] { android.R.attr.state_pressed } ,this.getResources().getDrawable(R.drawable.greybutton_submit));
		drawableProceed.addState(new int[] { } ,this.getResources().getDrawable(R.drawable.button_submit));
		
		
		StateListDrawable drawableSave = new StateListDrawable();
		
		drawableSave.addState(new int[] { android.R.attr.state_pressed } ,this.getResources().getDrawable(R.drawable.greybutton_save));
		drawableSave.addState(new int[] { } ,this.getResources().getDrawable(R.drawable.button_save));
		
		/*End*/
		
		/*Increasing Padding for EditText*/
		editTextHasAccomodationIssue.setPadding((int)(MainContainer.screenWidth*0.02), 0, 0, 0);
		// Only the left padding is set, 2% of the width (14 px at 720); top, right and bottom
		// padding become 0.
		editTextHasLogisticOrTravellingIssue.setPadding((int)(MainContainer.screenWidth*0.02), 0, 0, 0);
		editTextHasFoodIssue.setPadding((int)(MainContainer.screenWidth*0.02), 0, 0, 0);
        
        /*checkboxes start unchecked*/
        
		checkBoxHasAccomodationIssue.setChecked(false);
		// The boxes are unchecked before their listeners are attached, so no listener runs here,
		// and the setup methods called at the end see every box unchecked.
		checkBoxHasLogisticOrTravellingIssue.setChecked(false);
		checkBoxHasFoodIssue.setChecked(false);
		
		// This list is the one given to the proceed button below, using the proceed images for its
		// pressed and normal states.
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed } ,this.getResources().getDrawable(R.drawable.greybutton_proceed));
		drawable.addState(new int[] { } ,this.getResources().getDrawable(R.drawable.button_proceed));
		
		buttonProceed.setBackgroundDrawable(drawable);
		buttonSave.setBackgroundDrawable(drawableSave);
		
		/*Listeners*/
		buttonProceed.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				buttonProceedClicked();
			}
		});
		
		// Save stores the feedback on the device via saveIssues; proceed validates with isValid
		// and then submits through proceedFeedback.
		buttonSave.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveIssues(v);
			}
		});
		
		// Checking enables the comment box and picture button, and shows either the stored picture
		// or the take-picture icon; unchecking disables and greys both but keeps the picture
		// bytes, so checking again shows the same picture.
		checkBoxHasAccomodationIssue.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				//disabling ImageButton's and EditText's interaction if CheckBox is unchecked
				editTextHasAccomodationIssue.setEnabled(isChecked);
				imageButtonHasAccomodationIssue.setEnabled(isChecked);
				if (isChecked){
					editTextHasAccomodationIssue.setBackgroundDrawable(getResources().getDrawable(R.drawable.textbox));
				
				if(PictureTakenAccomodationIssue){
					imageButtonHasAccomodationIssue.setImageBitmap(Utilities.getImage(ByteArrayAccomodationIssuePicture));
					imageButtonHasAccomodationIssue.setScaleType(ImageView.ScaleType.FIT_XY);
					
				}
				else{
					imageButtonHasAccomodationIssue.setImageDrawable(getResources().getDrawable(R.drawable.button_takepicture));
				}
				}
				else {
					editTextHasAccomodationIssue.setBackgroundDrawable(getResources().getDrawable(R.drawable.greytextbox));
					imageButtonHasAccomodationIssue.setImageDrawable(getResources().getDrawable(R.drawable.greybutton_takepicture));
				}
			}
		});
		
		// Same behaviour as the accommodation listener, written as two separate checks on
		// isChecked: one for the comment box background and one for the picture button image.
		checkBoxHasLogisticOrTravellingIssue.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				//disabling ImageButton's and EditText's interaction if CheckBox is unchecked
				editTextHasLogisticOrTravellingIssue.setEnabled(isChecked);
				imageButtonHasLogisticOrTravellingIssue.setEnabled(isChecked);
				
				if (isChecked){
					editTextHasLogisticOrTravellingIssue.setBackgroundDrawable(getResources().getDrawable(R.drawable.textbox));
				}
				
				else{
					editTextHasLogisticOrTravellingIssue.setBackgroundDrawable(getResources().getDrawable(R.drawable.greytextbox));
				}
				
				if(isChecked){
					if(PictureTakenLogisticOrTravellingIssue){
						imageButtonHasLogisticOrTravellingIssue.setImageBitmap(Utilities.getImage(ByteArrayLogisticOrTravellingIssuePicture));
						imageButtonHasLogisticOrTravellingIssue.setScaleType(ImageView.ScaleType.FIT_XY);
						
					}
					else{
						imageButtonHasLogisticOrTravellingIssue.setImageDrawable(getResources().getDrawable(R.drawable.button_takepicture));
					}
				}
				
				else {
					imageButtonHasLogisticOrTravellingIssue.setImageDrawable(getResources().getDrawable(R.drawable.greybutton_takepicture));
				}
			}
		});
		
		// Same behaviour as the other two listeners, for the food section and its static picture
		// array.
		checkBoxHasFoodIssue.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				//disabling ImageButton's and EditText's interaction if CheckBox is unchecked
				editTextHasFoodIssue.setEnabled(isChecked);
				imageButtonHasFoodIssue.setEnabled(isChecked);
				if (isChecked){
					editTextHasFoodIssue.setBackgroundDrawable(getResources().getDrawable(R.drawable.textbox));
					
				}
				
				else{
					editTextHasFoodIssue.setBackgroundDrawable(getResources().getDrawable(R.drawable.greytextbox));
				}
				if(isChecked){
					if(PictureTakenFoodIssue){
						imageButtonHasFoodIssue.setImageBitmap(Utilities.getImage(ByteArrayFoodIssuePicture));
						imageButtonHasFoodIssue.setScaleType(ImageView.ScaleType.FIT_XY);
						
					}
					else{
						imageButtonHasFoodIssue.setImageDrawable(getResources().getDrawable(R.drawable.button_takepicture));
					}
					
				}
				else{
					imageButtonHasFoodIssue.setImageDrawable(getResources().getDrawable(R.drawable.greybutton_takepicture));
				}
			}
		});
			
		/* End Listeners */
		
		/* Pictures */
		setupAccomodationIssuePicture();
		// These run after the boxes were unchecked above, so each picture button starts disabled
		// and grey even when a picture from an earlier instance exists; checking the box later
		// brings that picture back.
		setupLogisticIssuePicture();
		setupFoodIssuePicture();
		/* End */
		
	}
	

	/**
	 * Copies each section's state into MainContainer.hajiInformation and reports whether the form
	 * can be submitted; every section is checked even after one fails, so several failing sections
	 * each open their own message dialog.
	 */
	private boolean isValid() {
		
		boolean isValid = true;
		
		// A checked section needs a picture first and then a comment; the else-if means at most
		// one message per section, and the picture message wins when both are missing.
		if(checkBoxHasAccomodationIssue.isChecked()){
			MainContainer.hajiInformation.has_accommodation_issue = "yes";
			MainContainer.hajiInformation.accommodation_comments = editTextHasAccomodationIssue.getText().toString();
			MainContainer.hajiInformation.accommodation_picture = ByteArrayAccomodationIssuePicture;
		
			// Comments are compared with the empty string only, so a comment made of spaces
			// passes.
			if (MainContainer.hajiInformation.accommodation_picture == null) {
				showMessageDialog("Please Take Accomodation Issues' Picture");
				isValid = false;
			}
			
			else if (MainContainer.hajiInformation.accommodation_comments.equals("")) {
				showMessageDialog("Please Enter Accomodation Issues' Comments");
				isValid = false;
			}
		}
		else{
			
			// An unchecked section is recorded as "no" with an empty comment and no picture,
			// whatever was typed or captured while it was checked.
			MainContainer.hajiInformation.has_accommodation_issue = "no";
			MainContainer.hajiInformation.accommodation_comments = "";
			MainContainer.hajiInformation.accommodation_picture = null;
		}
		
		if(checkBoxHasLogisticOrTravellingIssue.isChecked()){
			MainContainer.hajiInformation.has_logistic_or_travelling_issue = "yes";
			MainContainer.hajiInformation.logistic_or_travelling_comments = editTextHasLogisticOrTravellingIssue.getText().toString();
			MainContainer.hajiInformation.logistic_or_travelling_picture = ByteArrayLogisticOrTravellingIssuePicture;
			
			if (MainContainer.hajiInformation.logistic_or_travelling_picture == null) {
				showMessageDialog("Please Take Logistic or Travelling Issues' Picture");
				isValid = false;
			}
			
			else if (MainContainer.hajiInformation.logistic_or_travelling_comments.equals("")) {
				showMessageDialog("Please Enter Logistic or Travelling Issues' Comments");
				isValid = false;
			}
		}
		else{
			
			MainContainer.hajiInformation.has_logistic_or_travelling_issue = "no";
			MainContainer.hajiInformation.logistic_or_travelling_comments = "";
			MainContainer.hajiInformation.logistic_or_travelling_picture = null;
		}
		
		if(checkBoxHasFoodIssue.isChecked()){
			MainContainer.hajiInformation.has_food_issue = "yes";
			MainContainer.hajiInformation.food_issue_comments = editTextHasFoodIssue.getText().toString();
			MainContainer.hajiInformation.food_issue_picture = ByteArrayFoodIssuePicture;
			
			if (MainContainer.hajiInformation.food_issue_picture == null) {
				showMessageDialog("Please Take Other Issues' Picture");
				isValid = false;
			}
			else if (MainContainer.hajiInformation.food_issue_comments.equals("")) {
				showMessageDialog("Please Enter Other Issues' Comments");
				isValid = false;
			}
			
		}
		
		else{
			
			MainContainer.hajiInformation.has_food_issue = "no";
			MainContainer.hajiInformation.food_issue_comments = "";
			MainContainer.hajiInformation.food_issue_picture = null;
		}
		
		// The shared haji record has been updated for every section whether or not the result is
		// true.
		return isValid;
	}
	
	/**
	 * Called by the save button: stores the validated record locally, marks the haji as repeated
	 * and opens ActivityCompleteHajiInformation; nothing happens when validation fails except the
	 * message dialogs.
	 */
	public void saveIssues (View view){
		
		try {
			if(this.saveFeedback())
			{
				// A new DbAdapter is created for each save, separate from the
				// MainContainer.Database instance the handler uses for failed submissions.
				DbAdapter Database = new DbAdapter(this);

				Database.InsertActivity(MainContainer.hajiInformation);

				// The index found in listHajisApplicationNumber is used to pick the entry in
				// listHajis, so the two lists must hold the same hajis in the same order.
				MainContainer.listHajis.get(MainContainer.listHajisApplicationNumber.indexOf(MainContainer.hajiInformation.haji_application_number)).is_repeated = true;

				Intent i = new Intent(this, ActivityCompleteHajiInformation.class);
				this.startActivity(i);
				MainContainer.ResponseMessage = "Information of the Haji has been saved Successfully.";
				
			}
		} catch (Exception e) {
			Log.e("Exception", this.getClass().getName() + ":- " + e.getMessage());
			}
	}
	
	/**
	 * Performs the same copying and checks as isValid, but reports problems through ShowDialog,
	 * whose OK button only closes the dialog, instead of showMessageDialog.
	 */
	private boolean saveFeedback(){
		
		boolean isValid = true;
		
		if(checkBoxHasAccomodationIssue.isChecked()){
			MainContainer.hajiInformation.has_accommodation_issue = "yes";
			MainContainer.hajiInformation.accommodation_comments = editTextHasAccomodationIssue.getText().toString();
			MainContainer.hajiInformation.accommodation_picture = ByteArrayAccomodationIssuePicture;
		
			if (MainContainer.hajiInformation.accommodation_picture == null) {
				ShowDialog("Please Take Accomodation Issues' Picture", this);
				isValid = false;
			}
			
			else if (MainContainer.hajiInformation.accommodation_comments.equals("")) {
				ShowDialog("Please Enter Accomodation Issues' Comments", this);
				isValid = false;
			}
		}
		else{
			
			MainContainer.hajiInformation.has_accommodation_issue = "no";
			MainContainer.hajiInformation.accommodation_comments = "";
			MainContainer.hajiInformation.accommodation_picture = null;
		}
		
		if(checkBoxHasLogisticOrTravellingIssue.isChecked()){
			MainContainer.hajiInformation.has_logistic_or_travelling_issue = "yes";
			MainContainer.hajiInformation.logistic_or_travelling_comments = editTextHasLogisticOrTravellingIssue.getText().toString();
			MainContainer.hajiInformation.logistic_or_travelling_picture = ByteArrayLogisticOrTravellingIssuePicture;
			
			if (MainContainer.hajiInformation.logistic_or_travelling_picture == null) {
				ShowDialog("Please Take Logistic or Travelling Issues' Picture", this);
				isValid = false;
			}
			
			else if (MainContainer.hajiInformation.logistic_or_travelling_comments.equals("")) {
				ShowDialog("Please Enter Logistic or Travelling Issues' Comments", this);
				isValid = false;
			}
		}
		else{
			
			MainContainer.hajiInformation.has_logistic_or_travelling_issue = "no";
			MainContainer.hajiInformation.logistic_or_travelling_comments = "";
			MainContainer.hajiInformation.logistic_or_travelling_picture = null;
		}
		
		if(checkBoxHasFoodIssue.isChecked()){
			MainContainer.hajiInformation.has_food_issue = "yes";
			MainContainer.hajiInformation.food_issue_comments = editTextHasFoodIssue.getText().toString();
			MainContainer.hajiInformation.food_issue_picture = ByteArrayFoodIssuePicture;
			
			if (MainContainer.hajiInformation.food_issue_picture == null) {
				ShowDialog("Please Take Other Issues' Picture", this);
				// The food checks return false at once rather than setting the flag; as food is
				// the last section, every section has already been copied by this point.
				return false;
			}
			else if (MainContainer.hajiInformation.food_issue_comments.equals("")) {
				ShowDialog("Please Enter Other Issues' Comments", this);
				return false;
			}
			
		}
		
		else{
			
			MainContainer.hajiInformation.has_food_issue = "no";
			MainContainer.hajiInformation.food_issue_comments = "";
			MainContainer.hajiInformation.food_issue_picture = null;
		}
		
		
		return isValid;
		
	}
	
	/**
	 * Plain message dialog on the given context whose OK button only dismisses it, unlike
	 * showMessageDialog, which may move to the next screen.
	 */
	void ShowDialog(String msg, Context context) {
		new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("Okay", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).show();
	}
	
	/**
	 * Called by the proceed button; submission starts only when isValid reports every checked
	 * section complete, and any exception is logged without telling the user.
	 */
	private void buttonProceedClicked() {
		try {
			if (this.isValid()) {
				
				proceedFeedback();
				
			}
		} catch (Exception error) {
			Log.e("Exception", this.getClass().getName() + ":- "
					+ error.getMessage());
		}
	}
	
	private void proceedFeedback() {
		
		// The progress dialog is kept in MainContainer so the background thread can dismiss it
		// once the submit call has finished.
		MainContainer.progressDialog = ProgressDialog.show(MainContainer.context, "", "Please wait...");

		new Thread() {
			public void run() {
				try {
					
					// Any exception from the submit call is printed and otherwise ignored; the
					// handler then acts on whatever value MainContainer.ResponseAction holds.
					ServerCommunication.peformSubmit(MainContainer.hajiInformation);
	
				} catch (Exception error) {
					error.printStackTrace();
				}
	
				// The message is sent whether or not the submit threw; its value is unused, since
				// the handler switches on MainContainer.ResponseAction, not on the message.
				handler.sendEmptyMessage(0);
	
				MainContainer.progressDialog.dismiss();
			}
		}.start();
	}
	
	/**
	 * Created with the no-argument constructor while the activity is built, so it is bound to the
	 * main thread's looper and its messages run on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
	
			// The cases are matched by value, so placing default before the submit cases changes
			// nothing; only RA_NO_INTERNET falls through, into default.
			switch (MainContainer.ResponseAction) {
						
				// No break here: the no-internet text is set and then shown by the default branch.
				case Constants.RA_NO_INTERNET:
				MainContainer.ResponseMessage = "No internet connection\nPlease connect to the internet and try again";
				
				// Unmatched actions show the current ResponseMessage only when it is non-empty;
				// pressing OK then only closes the dialog unless the action is one of the submit
				// results.
				default:
				if (MainContainer.ResponseMessage.length() > 0) {
					showMessageDialog(MainContainer.ResponseMessage);
				}

				break;

				// Keeps a local copy through MainContainer.Database and then shows the message.
				// Pressing OK moves on, because showMessageDialog advances for RA_SUBMIT_ERROR.
				case Constants.RA_SUBMIT_ERROR:
				MainContainer.ResponseMessage = MainContainer.ResponseMessage + "\nActivity saved in your phone";

				MainContainer.Database.InsertActivity(MainContainer.hajiInformation);
				showMessageDialog(MainContainer.ResponseMessage);
				break;
				
				// The server's message is replaced by a generic one, the record is stored locally
				// as for RA_SUBMIT_ERROR, and OK then advances to the next screen.
				case Constants.RA_SUBMIT_EXCEPTION:
				MainContainer.ResponseMessage = "Oops! Something went wrong\nPlease try again later";

				MainContainer.Database.InsertActivity(MainContainer.hajiInformation);
				showMessageDialog(MainContainer.ResponseMessage);
				break;
				
				// On success no dialog is shown here; the next screen opens straight away with the
				// success text left in ResponseMessage.
				case Constants.RA_SUBMIT_SUCCESS:
				MainContainer.ResponseMessage = "Information of the Haji has been submitted successfully";
				startNextActivity();
				break;
			}
		}
	};
	
	/**
	 * Message dialog built on MainContainer.context; its OK handler reads ResponseAction when it
	 * is pressed, not when the dialog is built.
	 */
	private void showMessageDialog(String message) {

		new AlertDialog.Builder(MainContainer.context)
		.setMessage(message)
		.setPositiveButton("Okay",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
						
				// Pressing OK opens the next screen only when the last ResponseAction was a submit's
				// success, error or exception. For any other value it only closes the dialog.
				switch (MainContainer.ResponseAction) {
					case Constants.RA_SUBMIT_SUCCESS:
					case Constants.RA_SUBMIT_ERROR:
					case Constants.RA_SUBMIT_EXCEPTION:
					startNextActivity();
					break;
				}
			}
		}).show();
	}
	
	/**
	 * Called both directly on a successful submit and from the OK button of showMessageDialog; it
	 * relies on the same pairing of the two haji lists as saveIssues.
	 */
	private void startNextActivity() {
		/*Mark the Haji as repeated and open the complete information screen*/
		MainContainer.listHajis.get(MainContainer.listHajisApplicationNumber.indexOf(MainContainer.hajiInformation.haji_application_number)).is_repeated = true;
		Intent i = new Intent(this, ActivityCompleteHajiInformation.class);
		this.startActivity(i);
		/*End*/
	}
	
	/*Picture Preview Methods*/
	void setupAccomodationIssuePicture() {
		
		// The flag is derived from the static array, so a picture taken in an earlier instance
		// counts as taken here.
		if (ByteArrayAccomodationIssuePicture!=null){
			PictureTakenAccomodationIssue=true;
		}
		else{
			PictureTakenAccomodationIssue=false;
		}
		// When called from generateBody the box has just been unchecked, so the grey, disabled
		// branch is the one taken there.
		if (PictureTakenAccomodationIssue && checkBoxHasAccomodationIssue.isChecked()) {
		
			BitmapPictureTaken = Utilities.getImage(ByteArrayAccomodationIssuePicture);
			imageButtonHasAccomodationIssue.setImageBitmap(BitmapPictureTaken);
			imageButtonHasAccomodationIssue.setScaleType(ImageView.ScaleType.FIT_XY);
			
		}
		
		else {
			// A disabled button receives no clicks until the checkbox listener enables it again.
			imageButtonHasAccomodationIssue.setEnabled(false);
			imageButtonHasAccomodationIssue.setImageDrawable(this.getResources().getDrawable(R.drawable.greybutton_takepicture));
			imageButtonHasAccomodationIssue.setScaleType(ImageView.ScaleType.FIT_XY);
			
		}
		
		// Padding, background and scale type are applied in both branches so the picture fills the
		// whole button.
		imageButtonHasAccomodationIssue.setPadding(0, 0, 0, 0);
		imageButtonHasAccomodationIssue.setBackgroundColor(Color.TRANSPARENT);
		imageButtonHasAccomodationIssue.setScaleType(ImageView.ScaleType.FIT_XY);

		// Tapping previews an existing picture; without one it records which section asked and
		// launches the camera.
		imageButtonHasAccomodationIssue.setOnClickListener(new OnClickListener() {
				
			@Override
			public void onClick(View view) {
				
				if (PictureTakenAccomodationIssue) {
					PreviewPicture(Utilities.getImage(ByteArrayAccomodationIssuePicture),"Accomodation Issue Picture");
						
				}
						
				else {
					
					// Tells onActivityResult that the next photo belongs to the accommodation
					// section.
					PictureType = "1";
						
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// All three sections use request code 2; onActivityResult only ignores request
					// code 1.
					startActivityForResult(intent, 2);
				}
				
			}
		});
				
		// Deleting needs a picture and an enabled button; the confirmation dialog is asynchronous,
		// so the flag returned below is still the value from before any deletion.
		imageButtonHasAccomodationIssue.setOnLongClickListener(new View.OnLongClickListener() {
					
			@Override
			public boolean onLongClick(View view) {
						
				if (PictureTakenAccomodationIssue&& imageButtonHasAccomodationIssue.isEnabled()) {
					
					new AlertDialog.Builder(view.getContext()).setTitle("Delete Picture").setMessage("Are you sure you want to delete this Picture?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						
					@Override
					public void onClick(DialogInterface dialog,int which) {
						
					// Clearing the static array and the flag together keeps them in step, so the
					// next tap launches the camera instead of the preview.
					ByteArrayAccomodationIssuePicture = null;
					imageButtonHasAccomodationIssue.setImageDrawable(getResources().getDrawable(R.drawable.button_takepicture));
					imageButtonHasAccomodationIssue.setScaleType(ImageView.ScaleType.FIT_XY);
					PictureTakenAccomodationIssue = false;
									
					}
					
					}).setNegativeButton("No",new DialogInterface.OnClickListener(){
							
					@Override
					public void onClick(DialogInterface dialog,int which) {
									
					}
							
					}).show();
				}
						
				// Returning true consumes the long press, so no ordinary click follows; returning
				// false when there is no picture lets the click that launches the camera run.
				return PictureTakenAccomodationIssue;
			}
		});
	}
	
	/**
	 * Same setup as the accommodation section, for the logistics picture, with PictureType "2" and
	 * its own static array and flag.
	 */
	void setupLogisticIssuePicture() {
		
		if (ByteArrayLogisticOrTravellingIssuePicture!=null){
			PictureTakenLogisticOrTravellingIssue=true;
		}
		
		else{
			PictureTakenLogisticOrTravellingIssue=false;
		}
		
		if (PictureTakenLogisticOrTravellingIssue && checkBoxHasLogisticOrTravellingIssue.isChecked()) {
		
			BitmapPictureTaken = Utilities.getImage(ByteArrayLogisticOrTravellingIssuePicture);
			imageButtonHasLogisticOrTravellingIssue.setImageBitmap(BitmapPictureTaken);
			imageButtonHasLogisticOrTravellingIssue.setScaleType(ImageView.ScaleType.FIT_XY);
			
		}
		
		else {
			imageButtonHasLogisticOrTravellingIssue.setEnabled(false);
			imageButtonHasLogisticOrTravellingIssue.setImageDrawable(this.getResources().getDrawable(R.drawable.greybutton_takepicture));
			imageButtonHasLogisticOrTravellingIssue.setScaleType(ImageView.ScaleType.FIT_XY);
			
		}
		
		imageButtonHasLogisticOrTravellingIssue.setPadding(0, 0, 0, 0);
		imageButtonHasLogisticOrTravellingIssue.setBackgroundColor(Color.TRANSPARENT);
		imageButtonHasLogisticOrTravellingIssue.setScaleType(ImageView.ScaleType.FIT_XY);
		
		imageButtonHasLogisticOrTravellingIssue.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			
			if (PictureTakenLogisticOrTravellingIssue) {
				PreviewPicture(Utilities.getImage(ByteArrayLogisticOrTravellingIssuePicture),"Logistic / Travelling Issue Picture");
					
			}
					
			else {
				PictureType = "2";
					
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, 2);
			}
		}
		});

		imageButtonHasLogisticOrTravellingIssue.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view) {
					
				if (PictureTakenLogisticOrTravellingIssue && imageButtonHasLogisticOrTravellingIssue.isEnabled()) {
					
					new AlertDialog.Builder(view.getContext()).setTitle("Delete Picture").setMessage("Are you sure you want to delete this Picture?").setPositiveButton("Yes",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog,int which) {
						
								
						ByteArrayLogisticOrTravellingIssuePicture = null;
						imageButtonHasLogisticOrTravellingIssue.setImageDrawable(getResources().getDrawable(R.drawable.button_takepicture));
						imageButtonHasLogisticOrTravellingIssue.setScaleType(ImageView.ScaleType.FIT_XY);
						PictureTakenLogisticOrTravellingIssue = false;
						
						
						}
				
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
							
						@Override
						public void onClick(DialogInterface dialog,int which) {
								
						}
							
					}).show();
				}
					
					return PictureTakenLogisticOrTravellingIssue;
					}
				});
}
	
	
	/**
	 * Same setup as the other two sections, for the food picture, with PictureType "3" and its own
	 * static array and flag.
	 */
	void setupFoodIssuePicture() {
		
		if (ByteArrayFoodIssuePicture!=null){
			PictureTakenFoodIssue=true;
		}
		
		else{
			PictureTakenFoodIssue=false;
		}
		if (PictureTakenFoodIssue && checkBoxHasFoodIssue.isChecked()) {
		
			BitmapPictureTaken = Utilities.getImage(ByteArrayFoodIssuePicture);
			imageButtonHasFoodIssue.setImageBitmap(BitmapPictureTaken);
			imageButtonHasFoodIssue.setScaleType(ImageView.ScaleType.FIT_XY);
			
		}
		
		else {
			imageButtonHasFoodIssue.setEnabled(false);
			imageButtonHasFoodIssue.setImageDrawable(this.getResources().getDrawable(R.drawable.greybutton_takepicture));
			imageButtonHasFoodIssue.setScaleType(ImageView.ScaleType.FIT_XY);
			
		}
		
		imageButtonHasFoodIssue.setPadding(0, 0, 0, 0);
		imageButtonHasFoodIssue.setBackgroundColor(Color.TRANSPARENT);
		imageButtonHasFoodIssue.setScaleType(ImageView.ScaleType.FIT_XY);
		
		imageButtonHasFoodIssue.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			
			if (PictureTakenFoodIssue) {
				PreviewPicture(Utilities.getImage(ByteArrayFoodIssuePicture),"Food Issue Picture");
				
			}
				
			else {
				PictureType = "3";
				
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, 2);
			}
		}
		});
	
		imageButtonHasFoodIssue.setOnLongClickListener(new View.OnLongClickListener() {
	
				@Override
				public boolean onLongClick(View view) {
				
				if (PictureTakenFoodIssue&& imageButtonHasFoodIssue.isEnabled() ) {
				
						new AlertDialog.Builder(view.getContext()).setTitle("Delete Picture")
						.setMessage("Are you sure you want to delete this Picture?")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							
						@Override
						public void onClick(DialogInterface dialog,int which) {

						ByteArrayFoodIssuePicture = null;
						imageButtonHasFoodIssue.setImageDrawable(getResources().getDrawable(R.drawable.button_takepicture));
						imageButtonHasFoodIssue.setScaleType(ImageView.ScaleType.FIT_XY);
						PictureTakenFoodIssue = false;
						
								
							}
					
						}).setNegativeButton("No", new DialogInterface.OnClickListener() {
								
							@Override
							public void onClick(DialogInterface dialog,int which) {
									
								}
								
							}).show();
						}
							
						return PictureTakenFoodIssue;
					}
				});
	}
	
	/**
	 * Opens a new dialog on each call with a blurred background; the image is set after show
	 * because it is looked up in the inflated layout, which is already attached to the dialog by
	 * then.
	 */
	private void PreviewPicture(Bitmap bitmap, String heading) {

		Dialog dialog = new Dialog(this);

		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		
		dialog.setTitle(heading);
		
		LayoutInflater li = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		
		// Inflating with a null parent means any layout_* attributes on the layout's root element
		// are not applied.
		View layout = li.inflate(R.layout.layout_imagepreview, null);

		dialog.setContentView(layout);
		dialog.show();

		ImageView imagePreview = (ImageView) layout.findViewById(R.id.previewpicture);

		imagePreview.setImageBitmap(bitmap);
		imagePreview.setScaleType(ImageView.ScaleType.FIT_XY);
	}
	
	/*End*/
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Every request code goes through the default branch, so the filtering happens in the
		// condition below.
		switch (requestCode) {
		
			default:
		
			// Request code 1 is excluded; a cancelled capture or a null result leaves the pictures
			// unchanged.
			if (requestCode != 1 && resultCode == RESULT_OK && data != null) {
			
				byte[] byteArray = null;
					
					try {
					
						// The camera intent is launched without an output file, so the bitmap is
						// read from the "data" extra of the result.
						Bitmap bitmap = (Bitmap) data.getExtras().get("data");
						// The bitmap is doubled in each dimension with filtering, e.g. a 100 by 75
						// px result becomes 200 by 150 px.
						Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,bitmap.getWidth() * 2, bitmap.getHeight() * 2, true);
						String timeStamp = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
						// Spaces, colons, commas and slashes are removed from the locale-formatted
						// date and time so the file name has none of them. Two captures with the
						// same formatted time get the same name.
						timeStamp = timeStamp.replaceAll(" ", "").replaceAll(":", "").replaceAll(",", "").replaceAll("/", "");
						timeStamp = timeStamp + ".jpg";
						// The file goes to the root of external storage, named only after the
						// formatted time.
						File imageFile = new File(Environment.getExternalStorageDirectory(), timeStamp);
				
						FileOutputStream fosImage = new FileOutputStream(imageFile);
						// JPEG quality 100 is the highest setting; the stream is closed only when
						// compress returns normally.
						scaledBitmap.compress(CompressFormat.JPEG, 100, fosImage);
						fosImage.close();
				
						String imagePath = Uri.fromFile(imageFile).getPath();
				
						// The stored bytes come from Utilities.getBytes using the scaled bitmap
						// and the saved file's path, and the preview bitmap is decoded back from
						// those bytes.
						byteArray = Utilities.getBytes(scaledBitmap, imagePath);
						BitmapPictureTaken = Utilities.getImage(byteArray);
					} 
				
					catch (Exception ex) {
						// A picture that could not be saved is not taken.
						return;
					}
				
					// PictureType was set by the tapped section; if it matches none of the three,
					// the file has still been written but no section receives the picture.
					if (PictureType.equals("1")) {
				
						imageButtonHasAccomodationIssue.setImageBitmap(BitmapPictureTaken);
						imageButtonHasAccomodationIssue.setScaleType(ImageView.ScaleType.FIT_XY);
				
						ByteArrayAccomodationIssuePicture = byteArray;
						PictureTakenAccomodationIssue = true;
				}
				
				else if (PictureType.equals("2")) {
				
					imageButtonHasLogisticOrTravellingIssue.setImageBitmap(BitmapPictureTaken);
					imageButtonHasLogisticOrTravellingIssue.setScaleType(ImageView.ScaleType.FIT_XY);
				
					ByteArrayLogisticOrTravellingIssuePicture = byteArray;
					PictureTakenLogisticOrTravellingIssue = true;
				}
				
				else if (PictureType.equals("3")) {
				
					imageButtonHasFoodIssue.setImageBitmap(BitmapPictureTaken);
					imageButtonHasFoodIssue.setScaleType(ImageView.ScaleType.FIT_XY);
				
					ByteArrayFoodIssuePicture = byteArray;
					PictureTakenFoodIssue = true;
				}
			}
			
			// The break ends the default branch; no other case exists, so every request code
			// finishes here.
			break;
		}
	}
	
}
