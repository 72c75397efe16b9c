/*
 * Builds the rows of a list of saved haji records that have not been sent yet, reading each record
 * straight from the static list held by ActivityUnsentListHajis. getView inflates a row layout and
 * sizes its picture, four text views and two buttons as fractions of the screen size captured at
 * construction. It then gives the buttons pressed and normal backgrounds, fills the texts and
 * picture from the record, and tags both buttons with the row position. A click handler that reads
 * that tag has to index the same static list, so the list should not be reordered between drawing
 * and clicking.
 */
package com.midafen.trackingsystem.helper;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midafen.trackingsystem.ActivityUnsentListHajis;
import com.midafen.trackingsystem.R;
import com.midafen.trackingsystem.model.ClassHajiInformation;

public class ArrayAdapterListHajiInformation extends ArrayAdapter<ClassHajiInformation> 
{
	/**
	 * These fields are assigned only inside getView and are overwritten on each call, so they
	 * point at the views of the row built last; per-row work must not rely on them after getView
	 * returns.
	 */
	private TextView textViewHgoEnrollmentNo, textViewHgoName, textViewHajiApplicationNo, textViewHajiName; 
	private ImageView imageViewHajiPicture;
	private Button buttonSubmit, buttonDelete;
	/**
	 * Copied once in the constructor; if MainContainer.initMainContainer has not run yet, both
	 * hold the 720 default, and rows keep those sizes even after the real screen size is set.
	 */
	int nScreenWidth, nScreenHeight;
	int nIndex;
	
	public ArrayAdapterListHajiInformation(ActivityUnsentListHajis context) 
	{
		// The resource id 0 is not used because getView inflates its own layout; the list passed
		// here is the same static list that getCount and getView read.
		super(context, 0, ActivityUnsentListHajis.ListHajisInformation);
		nScreenWidth = MainContainer.screenWidth;
		nScreenHeight = MainContainer.screenHeight;
		nIndex = 0;
	}

	@Override
	public int getCount(){
		// Reads the size from the static list on every call, so the row count follows that list as
		// records are added or removed.
		return ActivityUnsentListHajis.ListHajisInformation.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) 
	{
		final View result;
		LinearLayout.LayoutParams paramsView;
		StateListDrawable selectorSubmit, selectorDelete;
		ClassHajiInformation item;
		
		// The stored position becomes the tag of both buttons further down.
		nIndex = position;
        
       	LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing the parent lets the layout's root size attributes be resolved, and false leaves
        // attaching the row to the list; each call inflates a new row and does not reuse the view
        // passed in.
        result = inflater.inflate(R.layout.layout_unsenthajis, parent, false);
        
        textViewHgoEnrollmentNo = (TextView) result.findViewById(R.id.textviewhgoenrollmentno);
        textViewHgoName = (TextView) result.findViewById(R.id.textviewhgoname);
        textViewHajiApplicationNo = (TextView) result.findViewById(R.id.textviewhajiapplicationno);
        textViewHajiName = (TextView) result.findViewById(R.id.textviewhajiname);
        imageViewHajiPicture = (ImageView)result.findViewById(R.id.imageviewlist);
        
        buttonSubmit = (Button)result.findViewById(R.id.buttonsumbit);
        buttonDelete = (Button)result.findViewById(R.id.buttondelete);
        
        //// Set Screen Components Width/Height
        paramsView = new LinearLayout.LayoutParams((int)(nScreenWidth*.35), (int)(nScreenHeight*.40));
		// On a 720 x 1280 screen the picture gets 252 x 512 pixels (35% of width, 40% of height),
		// and each text view below is 468 pixels wide (65% of width) with its height taken from
		// its content.
		imageViewHajiPicture.setLayoutParams(paramsView); 
		paramsView = new LinearLayout.LayoutParams((int)(nScreenWidth*.65), LinearLayout.LayoutParams.WRAP_CONTENT);
		textViewHgoEnrollmentNo.setLayoutParams(paramsView); 
		paramsView = new LinearLayout.LayoutParams((int)(nScreenWidth*.65), LinearLayout.LayoutParams.WRAP_CONTENT);
		textViewHgoName.setLayoutParams(paramsView); 
		paramsView = new LinearLayout.LayoutParams((int)(nScreenWidth*.65), LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewHajiApplicationNo.setLayoutParams(paramsView); 
		paramsView = new LinearLayout.LayoutParams((int)(nScreenWidth*.65), LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewHajiName.setLayoutParams(paramsView); 
        // Button height comes from screen width, not height: at 720 wide both buttons are 316 x
        // 100; on a 1280-high screen the top and bottom margins are 25, and only Submit gets a
        // right margin, of 14.
        paramsView = new LinearLayout.LayoutParams((int)(nScreenWidth*.44), (int)(nScreenWidth*.14));
        paramsView.setMargins(0, (int)(nScreenHeight*.02), (int)(nScreenWidth*.02), (int)(nScreenHeight*.02));
		buttonSubmit.setLayoutParams(paramsView); 
        paramsView = new LinearLayout.LayoutParams((int)(nScreenWidth*.44), (int)(nScreenWidth*.14));
        paramsView.setMargins(0, (int)(nScreenHeight*.02), 0, (int)(nScreenHeight*.02));
		buttonDelete.setLayoutParams(paramsView); 
		//// Add Selector For Different States Of Button
		selectorSubmit = new StateListDrawable();  
		// A StateListDrawable uses the first state set that matches, and the empty set matches
		// every state, so the pressed image has to be added first; in the other order the grey
		// image would never show.
		selectorSubmit.addState(new int[] {android.R.attr.state_pressed}, parent.getResources().getDrawable(R.drawable.greybutton_submit));  
		selectorSubmit.addState(new int[] {}, parent.getResources().getDrawable(R.drawable.button_submit));
		//// Add Selector For Different States Of Button
		selectorDelete = new StateListDrawable();  
		selectorDelete.addState(new int[] {android.R.attr.state_pressed}, parent.getResources().getDrawable(R.drawable.greybutton_delete));
		selectorDelete.addState(new int[] {}, parent.getResources().getDrawable(R.drawable.button_delete));
		buttonSubmit.setBackgroundDrawable(selectorSubmit);
		buttonDelete.setBackgroundDrawable(selectorDelete);
		item = ActivityUnsentListHajis.ListHajisInformation.get(position);
		textViewHgoEnrollmentNo.setText(item.hgo_enrollment_number);
		textViewHgoName.setText(item.hgo_name);
		textViewHajiApplicationNo.setText(item.haji_application_number);
		textViewHajiName.setText(item.haji_name);
		// The picture is replaced only when bytes are stored; Utilities.getImage returns null for
		// bytes it cannot decode, which leaves the image view empty.
		if(item.take_haji_picture != null)
            imageViewHajiPicture.setImageBitmap(Utilities.getImage(item.take_haji_picture));
		imageViewHajiPicture.setScaleType(ImageView.ScaleType.FIT_XY);	
		// The position is boxed to an Integer tag, so a handler gets it back with getTag and a
		// cast.
		buttonSubmit.setTag(nIndex);
		buttonDelete.setTag(nIndex);
		return result;
	}
}
