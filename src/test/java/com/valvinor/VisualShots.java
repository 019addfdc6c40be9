package com.valvinor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.View;

import com.valvinor.testing.Jobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisualShots {

	@Test
	public void shots() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		Jobs.signIn("13800000001", "123456");
		String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
		Matcher m = Pattern.compile("android:name=\"\\.([\\w.]+)\"").matcher(manifest);
		String only = System.getProperty("only");
		while (m.find()) {
			String cls = m.group(1);
			if (!cls.contains("ctivity") && !cls.contains("photo") && !Character.isUpperCase(cls.charAt(cls.lastIndexOf('.') + 1))) continue;
			String name = cls.substring(cls.lastIndexOf('.') + 1);
			if (only != null && !only.contains(name)) continue;
			try {
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName("com.valvinor." + cls);
				Intent in = new Intent(app, type);
				in.putExtra("type", 1).putExtra("auditType", 1).putExtra("regionId", 1).putExtra("id", 1)
						.putExtra("houseId", 1).putExtra("myHouseId", 1).putExtra("carPlaceId", 1).putExtra("payType", 1)
						.putExtra("payMoney", 100).putExtra("imglength", 1).putExtra("imagePosition", 0)
						.putExtra("img_array", new String[] {"house1_photo02"}).putExtra("img", "house1_photo02")
						.putExtra("EventId", "1").putExtra("EventName", "活动").putExtra("Organizer", "居委会")
						.putExtra("EventDatetime", "2015-01-01").putExtra("EventAddress", "地址").putExtra("num", "1")
						.putExtra("money", "100").putExtra("a_type", "all").putExtra("typeName", "保洁")
						.putExtra("serviceType", "1").putExtra("banner_detail", "1").putExtra("name", "名称")
						.putExtra("content", "内容").putExtra("agency", "水务").putExtra("username", "张三")
						.putExtra("userCode", "001").putExtra("payables", "10").putExtra("month", "201501")
						.putExtra("totalPayable", "10").putExtra("pubsort", true).putExtra("userId", 1)
						.putExtra("title", name.equals("PropertyFeeActivity") || name.startsWith("CommunicationSubmit") ? (Object) null == null ? "x" : "x" : "标题");
				if (name.equals("PropertyFeeActivity") || name.startsWith("CommunicationSubmit")) in.putExtra("title", 1);
				if (name.equals("SurveyActivity")) {
					com.valvinor.api.model.Survey s = new com.valvinor.api.model.Survey();
					in.putExtra("survey", s);
				}
				final Activity a = Jobs.start(type, in);
				final long t = System.currentTimeMillis();
				Jobs.waitFor(new Callable<Boolean>() {
					public Boolean call() {
						return System.currentTimeMillis() - t > 1500;
					}
				});
				View root = a.getWindow().getDecorView();
				root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
				root.layout(0, 0, 480, 800);
				Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
				root.draw(new Canvas(picture));
				FileOutputStream out = new FileOutputStream("/tmp/shots/" + name + ".png");
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				System.out.println("SHOT " + name);
			} catch (Throwable e) {
				System.out.println("FAILSHOT " + name + " " + e);
			}
		}
	}
}
