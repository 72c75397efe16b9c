/*
 * Collects a haji application number and a photo, checks them against shared lists in
 * MainContainer, and copies the matching haji's name, father name and passport number into the
 * shared hajiInformation record before opening the personal info screen. The photo comes from the
 * system camera. It is doubled in size, written as a JPEG to external storage and kept as bytes in
 * the static ByteArrayPictureTaken, which outlives this activity instance and is shown again by
 * setupTakeHajisPicture. A tap on the image button takes a photo or previews the existing one, and
 * a long press offers to delete it.
 */
package com.midafen.trackingsystem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.midafen.trackingsystem.helper.MainContainer;
import com.midafen.trackingsystem.helper.Utilities;
import com.midafen.trackingsystem.model.ClassHajiDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Calendar;

public class ActivityHajiDetails extends Activity
{
	private LinearLayout linearLayoutYellowBox = null;
	private EditText editTextHajiApplicationNo = null;
	private ImageButton imageButtonTakeHajisPicture = null;
	private Button buttonProceed = null;
	
	/**
	 * Tracks whether a picture is shown. It decides between capture and preview on a tap, and
	 * whether a long press offers the delete prompt.
	 */
	private boolean PictureTaken = false;
	/**
	 * Decoded bitmap shown on the image button.
	 */
	private Bitmap BitmapPictureTaken = null;
	/**
	 * Static, so a taken picture is still here when this screen is finished and opened again. In
	 * this class it is cleared only by the delete prompt and replaced only by a new capture.
	 */
	public static byte [] ByteArrayPictureTaken = null;
	
	@Override
	public void onBackPressed()
	{
		// Back closes this screen; the typed number is not saved unless proceed was pressed.
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Errors while building the screen are logged and swallowed.
		try
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_hajidetails);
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
		// Registered again on resume so shared helpers reach this screen.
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
			// Full width by 18% of the width.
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
	//scalable
	private void generateBody()
	{
		linearLayoutYellowBox = (LinearLayout) findViewById(R.id.linearlayoutyellowbox);
		editTextHajiApplicationNo = (EditText) findViewById(R.id.edittextapplicationno);
		imageButtonTakeHajisPicture = (ImageButton) findViewById(R.id.imagebuttontakehajispicture);
		buttonProceed = (Button) findViewById(R.id.buttonproceed);
		
		// The box height is fixed at 16% of the width instead of wrapping. The field inside is 86%
		// by 12% of the width with 2% margins all round. At 720 wide that is 86 + 2×14 = 114 of
		// the box's 115 pixels of height, and 619 + 28 = 647 of its 648 width.
		LinearLayout.LayoutParams layoutParamsLinearLayoutYellowBox = new LinearLayout.LayoutParams((int) (MainContainer.screenWidth * 0.90), (int) (MainContainer.screenWidth * 0.160));
		layoutParamsLinearLayoutYellowBox.setMargins(0, (int) (MainContainer.screenHeight * 0.04), 0, (int) (MainContainer.screenHeight * 0.04));
		linearLayoutYellowBox.setLayoutParams(layoutParamsLinearLayoutYellowBox);
		
		LinearLayout.LayoutParams layoutParamsEditTextHajiApplicationNo = new LinearLayout.LayoutParams((int) (MainContainer.screenWidth * 0.86), (int) (MainContainer.screenWidth * 0.120));
		layoutParamsEditTextHajiApplicationNo.setMargins((int) (MainContainer.screenWidth * 0.020), (int) (MainContainer.screenWidth * 0.020), (int) (MainContainer.screenWidth * 0.020), (int) (MainContainer.screenWidth * 0.020));
		editTextHajiApplicationNo.setLayoutParams(layoutParamsEditTextHajiApplicationNo);
		// Filled in from the shared record, so a number typed and saved earlier shows again when
		// the screen is rebuilt.
		editTextHajiApplicationNo.setText(MainContainer.hajiInformation.haji_application_number);
		
		imageButtonTakeHajisPicture.setBackgroundResource(R.drawable.button_takehajipicture);
		LinearLayout.LayoutParams layoutParamsImageButtonTakeHajisPicture = new LinearLayout.LayoutParams((int) (MainContainer.screenWidth * 0.90), (int) (MainContainer.screenWidth * 0.400));
		imageButtonTakeHajisPicture.setLayoutParams(layoutParamsImageButtonTakeHajisPicture);
		
		// Proceed is 90% by 13% of the width, with a top margin of 4% of the screen height.
		LinearLayout.LayoutParams layoutParamsButtonProceed = new LinearLayout.LayoutParams((int) (MainContainer.screenWidth * 0.90), (int) (MainContainer.screenWidth * 0.130));
		layoutParamsButtonProceed.setMargins(0, (int) (MainContainer.screenHeight * 0.04), 0, 0);
		buttonProceed.setLayoutParams(layoutParamsButtonProceed);
		// The pressed state is listed first so it wins over the catch-all empty state set.
		StateListDrawable button = new StateListDrawable();
		button.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.greybutton_proceed));
		button.addState(new int[]{}, getResources().getDrawable(R.drawable.button_proceed));
		buttonProceed.setBackgroundDrawable(button);
		buttonProceed.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				buttonProceedClicked(v);
			}
		});
		
		// Must run after the image button was looked up above, since it sets that button's image
		// and listeners.
		setupTakeHajisPicture();
	}
	
	/**
	 * The typed number and the current picture are saved into the shared record first, so they are
	 * kept even when a check fails. Then the first failing check is shown as a dialog, in this
	 * order: empty, unknown number, no picture, already entered.
	 */
	private void buttonProceedClicked(View v)
	{
		try
		{
			MainContainer.hajiInformation.haji_application_number = editTextHajiApplicationNo.getText().toString();
			MainContainer.hajiInformation.take_haji_picture = ByteArrayPictureTaken;
			
			// Relies on listHajisApplicationNumber and listHajis lining up, so that position i in
			// both lists describes the same haji.
			int index = MainContainer.listHajisApplicationNumber.indexOf(MainContainer.hajiInformation.haji_application_number);
			
			// The empty check comes first, so an empty entry gets the enter message and not the
			// invalid one.
			if(MainContainer.hajiInformation.haji_application_number.equals(""))
				ShowDialog("Please Enter Haji Application Number", ActivityHajiDetails.this);
			else if(index == -1)
				ShowDialog("Please Enter Valid Haji Application Number", ActivityHajiDetails.this);
			else if(MainContainer.hajiInformation.take_haji_picture == null)
				ShowDialog("Please Add Haji's Picture", ActivityHajiDetails.this);
			else if(MainContainer.listHajis.get(index).is_repeated)
				ShowDialog("Haji Feedback Already Entered", ActivityHajiDetails.this);
			else
			{
				// Only these three fields are copied; the rest of the shared record keeps what
				// earlier screens stored.
				ClassHajiDetails obj = MainContainer.listHajis.get(index);
				MainContainer.hajiInformation.haji_name = obj.haji_name;
				MainContainer.hajiInformation.father_name = obj.father_name;
				MainContainer.hajiInformation.passport_number = obj.passport_number;
				
				// This screen stays on the stack beneath the personal info screen.
				Intent hajiPersonalInfoActivity = new Intent(this, ActivityHajiPersonalInfo.class);
				startActivity(hajiPersonalInfoActivity);
			}
		}
		catch (Exception e)
		{
			Log.e("Exception", this.getClass().getName() + ":- " + e.getMessage());
		}
	}
	
	/**
	 * Restores the button from the static bytes when they exist, otherwise shows the take-picture
	 * image, then attaches the tap and long-press listeners.
	 */
	void setupTakeHajisPicture()
	{
		if(ByteArrayPictureTaken != null)
		{
			BitmapPictureTaken = Utilities.getImage(ByteArrayPictureTaken);
			imageButtonTakeHajisPicture.setImageBitmap(BitmapPictureTaken);
			imageButtonTakeHajisPicture.setScaleType(ScaleType.FIT_XY);
			PictureTaken = true;
		}
		else
		{
			imageButtonTakeHajisPicture.setImageDrawable(getResources().getDrawable(R.drawable.button_takehajipicture));
			imageButtonTakeHajisPicture.setScaleType(ScaleType.FIT_XY);
			PictureTaken = false;
		}
		// With no padding and a transparent background, the picture or the prompt image fills the
		// whole button.
		imageButtonTakeHajisPicture.setPadding(0, 0, 0, 0);
		imageButtonTakeHajisPicture.setBackgroundColor(Color.TRANSPARENT);
		imageButtonTakeHajisPicture.setScaleType(ScaleType.FIT_XY);
		imageButtonTakeHajisPicture.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A tap previews the saved picture, decoding it again from the bytes. With no
				// picture it opens the camera with request code 2, which onActivityResult accepts.
				if(PictureTaken)
				{
					PreviewPicture(Utilities.getImage(ByteArrayPictureTaken), "Hajis Picture");
				}
				else
				{
					Intent imageCaptureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		    	    startActivityForResult(imageCaptureIntent, 2);
				}
			}
		});
		imageButtonTakeHajisPicture.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				if(PictureTaken)
				{
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v.getContext());
					alertDialogBuilder.setTitle("Delete Picture");
					alertDialogBuilder.setMessage("Are you sure you want to delete this Picture?");
					alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Yes clears the static bytes and puts back the prompt image, so the
							// next tap opens the camera again.
							ByteArrayPictureTaken = null;
							imageButtonTakeHajisPicture.setImageDrawable(getResources().getDrawable(R.drawable.button_takehajipicture));
							imageButtonTakeHajisPicture.setScaleType(ScaleType.FIT_XY);
							PictureTaken = false;
						}
					});
					// No does nothing beyond closing the dialog.
					alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
						}
					});
					alertDialogBuilder.show();
				}
				// A long press that offers the delete is consumed, so releasing it does not also
				// run the click listener.
				return PictureTaken;
			}
		});
	}
	
	/**
	 * Shows the bitmap in a dialog with the screen behind it blurred. The image view is found in
	 * the inflated layout because it is not part of this activity's own views.
	 */
	private void PreviewPicture(Bitmap bitmap, String title)
	{
		Dialog imageDialog = new Dialog(this);
		imageDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		imageDialog.setTitle(title);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.layout_imagepreview, null);
		imageDialog.setContentView(layout);
		imageDialog.show();
		ImageView previewPicture = (ImageView) layout.findViewById(R.id.previewpicture);
		previewPicture.setImageBitmap(bitmap);
		previewPicture.setScaleType(ScaleType.FIT_XY);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code other than 1 is handled, which includes the camera's code 2.
		if(requestCode != 1)
		{
			// A cancelled capture or a result without data leaves the current picture as it was.
			if (resultCode == ActivityHajiDetails.RESULT_OK && null != data)
			{
				String imageAbsolutePath = null;
				try
				{
					// Without an output file, the camera returns only a small bitmap in the "data"
					// extra. It is doubled in width and height with filtering, so 160×120 becomes
					// 320×240.
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					Bitmap bitmapRescal = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 2, bitmap.getHeight() * 2,  true);
					
					// The file name is the locale's date-time text with spaces, colons, commas and
					// slashes removed, plus ".jpg". Captures whose formatted times match share a
					// name, and the later one replaces the earlier.
					String filename = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
					filename = filename.replaceAll(" ", "");
					filename = filename.replaceAll(":", "");
					filename = filename.replaceAll(",", "");
					filename = filename.replaceAll("/", "");
					filename +=  ".jpg";
					// The file is written to the root of external storage at JPEG quality 100.
					File file = new File(Environment.getExternalStorageDirectory(),filename);
					FileOutputStream outstream = new FileOutputStream(file);
					bitmapRescal.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
					outstream.close();
					
			        // The kept bytes come from Utilities.getBytes, which is given both the scaled
			        // bitmap and the saved file's path.
			        imageAbsolutePath = Uri.fromFile( file ).getPath();
					ByteArrayPictureTaken = Utilities.getBytes(bitmapRescal, imageAbsolutePath);
				}
				catch (Exception ex)
				{
					// A picture that could not be saved is not taken: the button stays as it was.
					return;
				}
				// The button shows the bytes decoded back through Utilities.getImage, the same
				// route setupTakeHajisPicture uses, so the picture looks the same after the screen
				// is rebuilt.
				BitmapPictureTaken = Utilities.getImage(ByteArrayPictureTaken);
				imageButtonTakeHajisPicture.setImageBitmap(BitmapPictureTaken);
				imageButtonTakeHajisPicture.setScaleType(ScaleType.FIT_XY);
				PictureTaken = true;
			}
		}
	}
	/**
	 * Plain message dialog whose Okay button only closes it; the caller supplies the context it is
	 * built on.
	 */
	void ShowDialog(String msg, Context con)
	{
		new AlertDialog.Builder(con).setMessage(msg).setPositiveButton("Okay", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
			}
		}).show();
	}
}
