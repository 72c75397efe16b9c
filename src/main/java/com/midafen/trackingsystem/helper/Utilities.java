/*
 * Converts between bitmaps and JPEG bytes at quality 100. Both getBytes variants stamp a date and
 * time in red 27-pixel text near the bottom-right corner before compressing: one doubles the image
 * and stamps the current time, the other stamps the given file's last-modified time on the bitmap
 * as passed. getSimpleBytes compresses without a stamp, and getImage decodes bytes back into a
 * bitmap.
 */
package com.midafen.trackingsystem.helper;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Utilities 
{
	public static byte[] getBytes(Bitmap bitmap)
	{
		Bitmap bitmapResized;
		String dateTime;
		Calendar calendar;
		SimpleDateFormat simpleDateFormat;
		Canvas canvas;
		Paint paint;
		ByteArrayOutputStream stream;
		
		
		// The copy is twice as wide and twice as high, so a 640 x 480 input gives 1280 x 960 with
		// the text starting at x 1080 on baseline y 950; the caller's bitmap is not drawn on.
		bitmapResized  = Bitmap.createScaledBitmap(bitmap, 2*(bitmap.getWidth()),
		        2*(bitmap.getHeight()), true);

		// Two-digit day, month and year, two spaces, then 24-hour time.
		simpleDateFormat = new SimpleDateFormat("dd-MM-yy  HH:mm");
	    calendar = Calendar.getInstance();
	    dateTime = simpleDateFormat.format(calendar.getTime());
	    
		canvas = new Canvas(bitmapResized);
	    paint = new Paint();
	    paint.setTextSize(27);
	    paint.setColor(Color.RED);
	    paint.setStyle(Style.FILL);
	    // The text always starts 200 pixels from the right edge whatever its width, so on an image
	    // narrower than 200 pixels it starts at a negative x and is clipped.
	    canvas.drawText(dateTime, bitmapResized.getWidth()-200, bitmapResized.getHeight()-10, paint);

		stream = new ByteArrayOutputStream(); 
		bitmapResized.compress(CompressFormat.JPEG, 100, stream);   
		
		return stream.toByteArray(); 
	}

	public static byte[] getBytes(Bitmap bitmap, String imagePath)
	{
		File file;
		long lastModified;
		String dateTime;
		SimpleDateFormat simpleDateFormat;
		Canvas canvas;
		Paint paint;
		ByteArrayOutputStream stream;
		
		
		file = new File(imagePath);
		// File.lastModified returns 0 for a missing file, and the stamp then shows the epoch in
		// the device time zone.
		lastModified = file.lastModified();
		simpleDateFormat = new SimpleDateFormat("dd-MM-yy  HH:mm");
	    dateTime = simpleDateFormat.format(lastModified);
	    
	    // This draws on the caller's own bitmap, which must be mutable, or the Canvas constructor
	    // throws an IllegalStateException.
	    canvas = new Canvas(bitmap);
	    paint = new Paint();
	    paint.setTextSize(27);
	    paint.setColor(Color.RED);
	    paint.setStyle(Style.FILL);
	    canvas.drawText(dateTime, bitmap.getWidth()-200, bitmap.getHeight()-10, paint);

		stream = new ByteArrayOutputStream(); 
		bitmap.compress(CompressFormat.JPEG, 100, stream);   
		
		return stream.toByteArray(); 
	}

	public static byte[] getSimpleBytes(Bitmap bitmap)
	{
		ByteArrayOutputStream stream;
		
		
		stream = new ByteArrayOutputStream(); 
		bitmap.compress(CompressFormat.JPEG, 100, stream);   
		
		
		return stream.toByteArray(); 
	}
	
	public static Bitmap getImage(byte[] image) 
	{
		// Returns null when the bytes cannot be decoded, and a null array throws at image.length.
		return BitmapFactory.decodeByteArray(image, 0, image.length);
	}
}
