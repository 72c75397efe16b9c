package com.midafen.trackingsystem;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, not a test (the plain test run leaves it out): ActivityHomePage opened as on a
 * phone whose user granted the permissions, talking to the HMS stub server, and its screen drawn to
 * target/home.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(HmsTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		View screen = Flow.home().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(png))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("ActivityHomePage started against the HMS stub server at " + Flow.stub.baseUrl() + "; its screen: " + png.getAbsolutePath());
	}
}
