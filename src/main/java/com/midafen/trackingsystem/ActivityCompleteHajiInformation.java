/*
 * Shows a closing screen after a haji record: the text held in MainContainer.ResponseMessage and
 * two buttons. It registers itself as MainContainer.activity and context when created and on every
 * resume, so shared helpers reach whichever screen is in front. All sizes are fractions of
 * MainContainer.screenWidth and screenHeight, which must already be set when this screen opens.
 * The add-more button calls resetHaji on the shared record and rebuilds a stack of home, HGO,
 * premises and haji details screens. The complete button calls resetAll and returns to the home
 * page alone.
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

import com.midafen.trackingsystem.helper.Constants;
import com.midafen.trackingsystem.helper.MainContainer;

public class ActivityCompleteHajiInformation extends Activity
{
	/**
	 * View references filled in by generateBody; they stay null if building the screen fails
	 * before that point.
	 */
	private LinearLayout linearLayoutYellowBox = null;
	private TextView textViewMessage = null;
	private Button buttonAddMore = null;
	private Button buttonCompleteActivity = null;
	
	/**
	 * Back only closes this screen, so the screen beneath it shows again.
	 */
	@Override
	public void onBackPressed()
	{
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// A failure while inflating or building the screen is logged and swallowed, which leaves a
		// partly built screen instead of a crash.
		try
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_completehajiinformation);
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
		// Registered again on each resume because another screen may have taken the shared
		// activity and context while this one was hidden.
		super.onResume();
		MainContainer.activity = this;
		MainContainer.context = this;
	}
	private void initApplication()
	{
		try
		{
			// Set here as well so that code run while the layout is built already sees this
			// screen.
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
			// Full screen width, and a height of 18% of the width: a 720-pixel-wide screen gives
			// 720 by 129.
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
		textViewMessage = (TextView) findViewById(R.id.textviewmessage);
		buttonAddMore = (Button) findViewById(R.id.buttonaddmore);
		buttonCompleteActivity = (Button) findViewById(R.id.buttoncompleteactivity);
		
		// The box is 90% of the screen width, with a top margin of 5% and padding of 2% of the
		// screen height; a 1280-pixel-high screen gives 64 and 25 pixels.
		LinearLayout.LayoutParams layoutParamsLinearLayoutYellowBox = new LinearLayout.LayoutParams((int) (MainContainer.screenWidth * 0.90), LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsLinearLayoutYellowBox.setMargins(0, (int) (MainContainer.screenHeight * 0.05), 0, 0);
		linearLayoutYellowBox.setLayoutParams(layoutParamsLinearLayoutYellowBox);
		linearLayoutYellowBox.setPadding((int) (MainContainer.screenHeight * 0.02), (int) (MainContainer.screenHeight * 0.02), (int) (MainContainer.screenHeight * 0.02), (int) (MainContainer.screenHeight * 0.02));
		
		// Each button is 44% of the width by 14% of the width, and add-more has a right gap of 2%
		// of the width. At 720 wide that is 316 + 14 + 316 = 646, which fits the box's 648.
		LinearLayout.LayoutParams layoutParamsButtonAddMore = new LinearLayout.LayoutParams((int) (MainContainer.screenWidth * 0.44), (int) (MainContainer.screenWidth * 0.140));
		layoutParamsButtonAddMore.setMargins(0, (int) (MainContainer.screenHeight * 0.040), (int) (MainContainer.screenWidth * 0.020), 0);
		buttonAddMore.setLayoutParams(layoutParamsButtonAddMore);
		
		LinearLayout.LayoutParams layoutParamsButtonCompleteActivity = new LinearLayout.LayoutParams((int) (MainContainer.screenWidth * 0.44), (int) (MainContainer.screenWidth * 0.140));
		layoutParamsButtonCompleteActivity.setMargins(0, (int) (MainContainer.screenHeight * 0.040), 0, 0);
		buttonCompleteActivity.setLayoutParams(layoutParamsButtonCompleteActivity);
		
		buttonAddMore.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				buttonAddMoreClicked();
			}
		});
		
		buttonCompleteActivity.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				buttonCompleteActivityClicked();
			}
		});
		
		// The text comes from shared state, not from the intent that started this screen.
		String message = MainContainer.ResponseMessage;
		textViewMessage.setText(message);
		// Both buttons start enabled here.
		changeButtonState(true, true);
	}
	
	/**
	 * Enables each button and gives it a two-state background. With the add-more flag true, the
	 * resting image is the normal one and the pressed image is grey; with it false the two images
	 * swap.
	 */
	private void changeButtonState(boolean addMore_enabled, boolean completeActivity_enabled)
	{
		buttonAddMore.setEnabled(addMore_enabled);
		buttonCompleteActivity.setEnabled(completeActivity_enabled);
		StateListDrawable add_more = new StateListDrawable();
		StateListDrawable complete_activity = new StateListDrawable();
		
		if(addMore_enabled)
		{
			// The pressed entry goes first because a StateListDrawable picks the first state that
			// matches, and the empty state set matches every state.
			add_more.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.greybutton_addmore));
			add_more.addState(new int[]{}, getResources().getDrawable(R.drawable.button_addmore));
		}
		else
		{
			add_more.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.button_addmore));
			add_more.addState(new int[]{}, getResources().getDrawable(R.drawable.greybutton_addmore));
		}
		
		// The complete-activity image follows nRandomHajis. Below nTotalHajis it rests on the normal
		// image; at nTotalHajis or more it rests on the grey one.
		if(MainContainer.nRandomHajis < Constants.nTotalHajis)
		{
			complete_activity.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.greybutton_completeactivity));
			complete_activity.addState(new int[]{}, getResources().getDrawable(R.drawable.button_completeactivity));
		}
		else
		{
			complete_activity.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.button_completeactivity));
			complete_activity.addState(new int[]{}, getResources().getDrawable(R.drawable.greybutton_completeactivity));
		}
		
		buttonAddMore.setBackgroundDrawable(add_more);
		buttonCompleteActivity.setBackgroundDrawable(complete_activity);
	}
	
	private void buttonAddMoreClicked()
	{
		addMore();
	}
	/**
	 * finish() runs first so this screen leaves the stack. The four starts then stack home, HGO,
	 * premises and haji details in that order, so the user lands on haji details and back walks
	 * through the earlier screens.
	 */
	private void addMore()
	{
		try
		{
			finish();
			// The shared record is reset before the form screens start, so they read its reset
			// state when they build.
			MainContainer.hajiInformation.resetHaji();
			Intent intent = new Intent(ActivityCompleteHajiInformation.this, ActivityHomePage.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // clear back stack
			startActivity(intent);
			startActivity(new Intent (ActivityCompleteHajiInformation.this, ActivityHGOInformation.class));
			startActivity(new Intent (ActivityCompleteHajiInformation.this, ActivityPremisisDetails.class));
			startActivity(new Intent (ActivityCompleteHajiInformation.this, ActivityHajiDetails.class));
		}
		catch (Exception e)
		{
			Log.e("Exception", this.getClass().getName() + ":- " + e.getMessage());
		}
	}
	private void buttonCompleteActivityClicked()
	{
		completeActivity();
	}
	/**
	 * Takes the same exit as addMore, but it calls resetAll and starts only the home page.
	 */
	private void completeActivity()
	{
		try
		{
			finish();
			MainContainer.hajiInformation.resetAll();
			Intent intent = new Intent(ActivityCompleteHajiInformation.this, ActivityHomePage.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // clear back stack
			startActivity(intent);
		}
		catch (Exception e)
		{
			Log.e("Exception", this.getClass().getName() + ":- " + e.getMessage());
		}
	}
}
