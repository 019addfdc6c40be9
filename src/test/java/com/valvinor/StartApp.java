package com.valvinor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.View;

import com.valvinor.activity.WelcomActivity;
import com.valvinor.testing.Jobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part of a start: the server stand-in, the launcher's WelcomActivity, the screens it leads
 * to; prints the screen reached and saves its picture to target/start.png. -Dimsi sets the device id
 * (default: one the stand-in doesn't know).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Jobs.server();
		Context app = RuntimeEnvironment.getApplication();
		String imsi = System.getProperty("imsi", "000000000000000");
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imsi);
		Activity screen = Jobs.start(WelcomActivity.class, new Intent(Intent.ACTION_MAIN));
		for (Intent next = Jobs.next(screen); next != null; next = Jobs.next(screen)) {
			screen = Jobs.follow(next);
		}
		System.out.println("Reached " + screen.getClass().getSimpleName());
		View root = screen.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		FileOutputStream out = new FileOutputStream("target/start.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
