/*
 * Sends each locally saved haji record to the server in the background and reports the overall
 * result with a toast. onPreExecute shows a non-cancelable progress dialog on
 * MainContainer.context, doInBackground checks connectivity and runs the send loop, and
 * onPostExecute shows the toast and dismisses that dialog. The result travels in nResponseAction,
 * which the send loop takes from the shared MainContainer.ResponseAction that
 * ServerCommunication.peformSubmit writes.
 */
package com.midafen.trackingsystem.helper;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.midafen.trackingsystem.model.ClassHajiInformation;

import java.util.ArrayList;

@SuppressLint({ "SimpleDateFormat", "DefaultLocale", "HandlerLeak" })
public class AsyncTaskSendSaved extends AsyncTask<Void, Void, Void>
{
	// Stays -1 if nothing sets it; onPostExecute treats every value other than RA_SUBMIT_SUCCESS
	// as a failure, -1 included.
	private int nResponseAction;
	
	public AsyncTaskSendSaved() 
	{  
		nResponseAction = -1;
	}  
    
    @Override  
    protected void onPreExecute()
    {
    	try
    	{
			MainContainer.progressDialog = new ProgressDialog(MainContainer.context);  
			MainContainer.progressDialog.setCancelable(false);
			MainContainer.progressDialog.setTitle("Sending Saved Data");
			MainContainer.progressDialog.setMessage("Please Wait...");
			MainContainer.progressDialog.setIndeterminate(true);
			MainContainer.progressDialog.show();
    	}
    	catch (Exception e) 
    	{
    		Log.e("Exception", getClass().getName() + ":- " + e.getMessage());
		}  
    }  
    
    @Override  
    protected Void doInBackground(Void... params) 
    {  

    	try
    	{
			if(MainContainer.isInternetAvailable())
				sendUnsentActivities();
			else
				nResponseAction = Constants.RA_NO_INTERNET;
    	}
    	catch (Exception e) 
    	{
    		Log.e("Exception", getClass().getName() + ":- " + e.getMessage());
    		// Connectivity is checked again after the failure, so an exception thrown while
    		// offline is reported as no internet rather than as a submit exception.
    		if(MainContainer.isInternetAvailable())
				nResponseAction = Constants.RA_SUBMIT_EXCEPTION;
			else
				nResponseAction = Constants.RA_NO_INTERNET;
		}    
    	return null;
    }  

    @Override  
    protected void onPostExecute(Void result)
    {  
    	try
    	{
			if(nResponseAction == Constants.RA_SUBMIT_SUCCESS)
			{
				Toast.makeText(MainContainer.context, "Saved data successfully sent", Toast.LENGTH_LONG).show();
			}
			else 
				Toast.makeText(MainContainer.context, "Error sending saved data\nPlease make sure you are connected to the internet and try again", Toast.LENGTH_LONG).show();
				
	    	MainContainer.progressDialog.dismiss();
    	}
    	catch (Exception e) 
    	{
    		Log.e("Exception", getClass().getName() + ":- " + e.getMessage());
		}        	
    } 
    
    
    private void sendUnsentActivities()
    {
    	ArrayList<ClassHajiInformation> listHajis;
    	
    	// Success is assumed up front, so an empty database still ends in the success toast. With
    	// three records where the second gets RA_SUBMIT_ERROR and the third succeeds, the first
    	// and third are deleted and nResponseAction stays 3, giving the error toast.
    	nResponseAction = Constants.RA_SUBMIT_SUCCESS;
    	listHajis = MainContainer.Database.SelectAllActivities();
    	if(listHajis.size() > 0)
		{
    		for (ClassHajiInformation hajiInformation : listHajis) 
    		{
    			// peformSubmit returns nothing and runs on this thread, so the static
    			// ResponseAction read right after it holds this record's result.
    			ServerCommunication.peformSubmit(hajiInformation);
    			// Only drop the stored entry once the server accepted it
    			if(MainContainer.ResponseAction == Constants.RA_SUBMIT_SUCCESS)
    			{
    				MainContainer.Database.DeleteActivity(hajiInformation.ID);
    			}
    			else
    				nResponseAction = MainContainer.ResponseAction;
			}
		}
    }
}
