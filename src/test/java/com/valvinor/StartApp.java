/*
 * Runs the app's launch path under Robolectric with native graphics on a 480x800 dp screen. It
 * starts the server through Jobs and sets the device id on the shadow TelephonyManager. It then
 * starts WelcomActivity and keeps following the activity each screen starts until a screen starts
 * none. The decor view of that last screen is drawn into an ARGB bitmap and written as a PNG.
 */
package com.valvinor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.View;

import com.valvinor.activity.WelcomActivity;
import com.valvinor.testing.Jobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of a start: the server stand-in, the launcher's WelcomActivity, the screens it leads
 * to; prints the screen reached and saves its picture to target/start.png. -Dimsi sets the device id
 * (default: one the stand-in doesn't know).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		// The server is started first, so it is already up when the first screen starts.
		Jobs.server();
		Context app = RuntimeEnvironment.getApplication();
		String imsi = System.getProperty("imsi", "000000000000000");
		// The id is set on the shadow before any activity starts, so CommonUtils.getUniID returns
		// it from the first call.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imsi);
		// native graphics set up their JNI classes on the first file decode; one on this thread first,
		// so the app's image threads don't all set them up at once (the process aborts when they do)
		BitmapFactory.decodeFile(File.createTempFile("start", ".png").getPath());
		Activity screen = Jobs.start(WelcomActivity.class, new Intent(Intent.ACTION_MAIN));
		// Each intent that is followed produces the new screen. The loop ends on the first screen
		// for which Jobs.next gives null.
		for (Intent next = Jobs.next(screen); next != null; next = Jobs.next(screen)) {
			screen = Jobs.follow(next);
		}
		System.out.println("Reached " + screen.getClass().getSimpleName());
		View root = screen.getWindow().getDecorView();
		// The decor view's laid-out width and height size the bitmap. A zero size would make
		// createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// The path is relative to the working directory, so target must already exist there.
		FileOutputStream out = new FileOutputStream("target/start.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
