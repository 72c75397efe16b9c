/*
 * Uploads one haji record as a multipart POST to the feedback endpoint and turns the reply into a
 * message and an action code. peformSubmit does not return its result; it leaves it in
 * MainContainer.ResponseMessage and MainContainer.ResponseAction, so callers must read those right
 * after the call, before another submit overwrites them. parseResponse handles replies the server
 * answered, and anything thrown on the way, including a body that is not JSON, ends in
 * peformSubmit's catch block.
 */
package com.midafen.trackingsystem.helper;

import android.annotation.SuppressLint;

import com.midafen.trackingsystem.model.ClassHajiInformation;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class ServerCommunication 
{

	public static void peformSubmit(ClassHajiInformation hajiInformation)
	{
		HttpClient httpclient;
		HttpPost httppost;
		HttpResponse response;
		HttpEntity httpEntity;
		String strResponse;
		
		
		httpclient = new DefaultHttpClient();
		// 160000 ms is a 160 second socket read timeout; no connection timeout is set here.
		httpclient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 160000);
		
		httppost = new HttpPost(Constants.URL_HAJI_FEEDBACK);
		
		MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		
		try
		{
			// Each picture part is added only when its bytes are present and is sent as a JPEG
			// under the field's own name.
			if(hajiInformation.take_haji_picture != null)
				multipartEntity.addPart("take_haji_picture", new ByteArrayBody(hajiInformation.take_haji_picture, "image/jpeg", "HajiPicture.jpg"));
			
			if(hajiInformation.accommodation_picture != null)
				multipartEntity.addPart("accommodation_picture", new ByteArrayBody(hajiInformation.accommodation_picture, "image/jpeg", "AccomodationIssuePicture.jpg"));
			
			if(hajiInformation.logistic_or_travelling_picture != null)
				multipartEntity.addPart("logistic_or_travelling_picture", new ByteArrayBody(hajiInformation.logistic_or_travelling_picture, "image/jpeg", "LogisticOrTravellingIssuePicture.jpg"));
			
			if(hajiInformation.food_issue_picture != null)
				multipartEntity.addPart("food_issue_picture", new ByteArrayBody(hajiInformation.food_issue_picture, "image/jpeg", "FoodIssuePicture.jpg"));
			// These text parts are sent for every record, whatever its issue flags say.
			multipartEntity.addPart("premises_id", new StringBody(hajiInformation.premises_id));
			multipartEntity.addPart("location", new StringBody(hajiInformation.location));
			multipartEntity.addPart("phase", new StringBody(hajiInformation.phase));
			multipartEntity.addPart("hgo_enrollment_number", new StringBody(hajiInformation.hgo_enrollment_number));
			multipartEntity.addPart("haji_application_number", new StringBody(hajiInformation.haji_application_number));
			multipartEntity.addPart("gps_location", new StringBody(hajiInformation.gps_location));
			multipartEntity.addPart("distance_from_haram", new StringBody(hajiInformation.distance_from_haram));
			
			multipartEntity.addPart("has_accommodation_issue", new StringBody(hajiInformation.has_accommodation_issue));
			// The comment part is added only when the flag is exactly "yes", case-sensitive, so
			// "Yes" drops it; a null flag throws here and ends in the catch block.
			if(hajiInformation.has_accommodation_issue.equals("yes"))
					multipartEntity.addPart("accommodation_comments", new StringBody(hajiInformation.accommodation_comments));

			if(hajiInformation.has_logistic_or_travelling_issue.equals("yes"))
				multipartEntity.addPart("logistic_or_travelling_comments", new StringBody(hajiInformation.logistic_or_travelling_comments));
			
			if(hajiInformation.has_food_issue.equals("yes"))
				multipartEntity.addPart("food_issue_comments", new StringBody(hajiInformation.food_issue_comments));
			
			multipartEntity.addPart("imei_number", new StringBody(hajiInformation.imei_number));
			httppost.setEntity(multipartEntity);
			
			response = httpclient.execute(httppost);
			httpEntity = response.getEntity();
			
			// The whole reply body is read as one string before being parsed.
			strResponse = EntityUtils.toString(httpEntity);
			
			parseResponse(strResponse);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Connectivity is checked after the failure to choose between the two messages and
			// codes.
			if(MainContainer.isInternetAvailable())
		    {
		    	  MainContainer.ResponseMessage = "Oops! Something went wrong\nPlease try again later";
		    	  MainContainer.ResponseAction = Constants.RA_SUBMIT_EXCEPTION;
		    }
		    else
		    {
		    	  MainContainer.ResponseMessage = "No internet connection\nPlease connect to the internet and try again";
		    	  MainContainer.ResponseAction = Constants.RA_NO_INTERNET;
		    }
		}
	}

	private static void parseResponse(String strResponse) throws JSONException {
		JSONObject json;
		
		json = new JSONObject(strResponse);
		// A reply without "error" throws a JSONException, which peformSubmit turns into
		// RA_SUBMIT_EXCEPTION. {"error":"0"} counts as success, while
		// {"error":"2","response_message":"Bad id"} gives RA_SUBMIT_ERROR with the message "Bad
		// id".
		if(json.getString("error").equals("0"))
		{
			MainContainer.ResponseMessage = "Information of the Haji has been submitted successfully";
			MainContainer.ResponseAction = Constants.RA_SUBMIT_SUCCESS;
		}
		else
		{
			if(json.has("response_message"))
				MainContainer.ResponseMessage = json.getString("response_message");
			else
				MainContainer.ResponseMessage = "Error processing request";
			MainContainer.ResponseAction = Constants.RA_SUBMIT_ERROR;
		}	
	}
}
