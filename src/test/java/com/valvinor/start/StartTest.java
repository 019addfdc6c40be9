/*
 * Robolectric tests of the way into the app: launch, password, QQ and registration sign-in, the
 * location report and the guide pages. fresh() resets the shared state before each test; a test
 * then sets the device id through the TelephonyManager shadow, starts an activity with Jobs.start
 * and checks with reaches which activity it starts next, often following that intent to build the
 * next screen. The static helpers device, reaches, swipeLeft, pick and rows are also used by
 * UserCentreTest. rows gives the server's tables as the lists it keeps, so tests can both read and
 * change them.
 */
package com.valvinor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.tencent.connect.auth.QQAuth;
import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.activity.HomePageActivity;
import com.valvinor.activity.LoginActivity;
import com.valvinor.activity.RegisteredSuccessActivity;
import com.valvinor.activity.ShowActivity;
import com.valvinor.activity.SignActivity;
import com.valvinor.activity.WelcomActivity;
import com.valvinor.testing.Jobs;
import com.valvinor.ui.widgets.JGallery;
import com.valvinor.utils.PerfHelper;
import com.valvinor.utils.PrefsWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/** J1–J4, J13, J14: from the launcher to Home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void fresh() {
		// Starts the server, clears any user an earlier test left in App, and grants the
		// phone-state permission that Android requires for reading the device id.
		Jobs.server();
		App.setUser(null);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	static void device(String id) {
		// "phone" is the value of Context.TELEPHONY_SERVICE; passing null makes the device report
		// no id.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService("phone")).setDeviceId(id);
	}

	/** The screen the activity starts next, checked by class. */
	static Intent reaches(Activity from, Class<?> target) {
		// Jobs.next takes the intent off the shadow's queue, so each start is seen only once; a
		// null from it fails here on getComponent.
		Intent next = Jobs.next(from);
		assertEquals(target.getName(), next.getComponent().getClassName());
		return next;
	}

	/** J1: a known device signs in by itself and reaches Home; an unknown one, or one with no id, lands on login. */
	@Test
	public void launchSignsIn() {
		// This device id is expected to sign in on its own: Home gets auditType 1 and regionId 1,
		// the user is user 1 and the login type is loginType[0].
		device("860000000000001");
		Intent home = reaches(Jobs.start(WelcomActivity.class, null), HomePageActivity.class);
		assertEquals(1, home.getIntExtra("auditType", -1));
		assertEquals(1, home.getIntExtra("regionId", -1));
		assertEquals(1, App.getCurrentUser().getUserId());
		assertEquals(PerfHelper.loginType[0], PerfHelper.getStringData("login_type"));
		// The user and the saved prefs are cleared so the launches below cannot reuse this
		// sign-in.
		App.setUser(null);
		new PrefsWrapper(RuntimeEnvironment.getApplication()).resetAllDefaultValues();
		device("860000000000000");
		reaches(Jobs.start(WelcomActivity.class, null), LoginActivity.class);
		// A device that reports no id must land on login too.
		device(null);
		reaches(Jobs.start(WelcomActivity.class, null), LoginActivity.class);
	}

	/** J1: when the user info request fails after the login, the start shows the server's message and goes to login. */
	@Test
	public void userInfoFails() throws Exception {
		device("869999999999999");
		// newUser saves the new account in prefs, so the launch signs in with it; its userId in
		// the users table is then changed to 999, so the user info asked after the login is not
		// found.
		UserCentreTest.newUser("13912340021");
		for (Map<String, Object> u : rows("users"))
			if ("13912340021".equals(u.get("username")))
				u.put("userId", 999);
		reaches(Jobs.start(WelcomActivity.class, null), LoginActivity.class);
		assertEquals("用户不存在", Jobs.toast());
	}

	/** J1: a stored user record without a userId still gives its password and home. */
	@Test
	public void partialUserRecordIsRead() {
		com.valvinor.model.User user = new com.valvinor.model.User();
		// The JSON has no userId; fromJson must still return true and fill the other fields.
		assertTrue(user.fromJson("{\"username\":\"13800000001\",\"password\":\"123456\",\"pid\":1,\"districtId\":1}"));
		assertEquals("123456", user.getPassword());
		assertEquals(1, user.getDistrictId());
	}

	/** J2: a wrong password shows the server's message; the right one goes through Welcome to Home. */
	@Test
	public void passwordSignIn() throws Exception {
		device("869999999999999");
		LoginActivity login = Jobs.start(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.login_account)).setText("13800000002");
		((EditText) login.findViewById(R.id.login_password)).setText("bad");
		// The wrong password is refused only after a server request, so the toast is waited for.
		login.findViewById(R.id.login_button).performClick();
		assertTrue(Jobs.waitFor(() -> "密码错误".equals(Jobs.toast())));
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_button).performClick();
		Intent welcome = reaches(login, WelcomActivity.class);
		// Login finishes itself once it has started Welcome.
		assertTrue(login.isFinishing());
		Intent home = reaches(Jobs.follow(welcome), HomePageActivity.class);
		// This account is expected to reach Home with auditType 0, where the automatic sign-in
		// above gave 1.
		assertEquals(0, home.getIntExtra("auditType", -1));
	}

	/** J3: the QQ icon signs in through the QQ stand-in and logs in with the QQ openid. */
	@Test
	public void qqSignIn() throws Exception {
		device("869999999999999");
		// setAccount gives the openid and nickname the QQ sign-in is expected to yield; the openid
		// becomes the username both in Welcome's intent and in App's user.
		QQAuth.setAccount("qq-openid-start", "小Q");
		LoginActivity login = Jobs.start(LoginActivity.class, null);
		login.findViewById(R.id.imageView_qqlogin).performClick();
		Intent welcome = reaches(login, WelcomActivity.class);
		assertEquals("qq-openid-start", welcome.getStringExtra("username"));
		assertEquals("qq-openid-start", App.getCurrentUser().getUsername());
		reaches(Jobs.follow(welcome), HomePageActivity.class);
	}

	/** J4: a taken phone is refused; a new one registers with district and community and signs in, after a QQ session too. */
	@Test
	public void register() throws Exception {
		device("869999999999994");
		QQAuth.setAccount("qq-openid-start", "小Q");
		LoginActivity login = Jobs.start(LoginActivity.class, null);
		// A QQ sign-in first leaves a QQ session behind, which the registration below must replace
		// with the new phone account.
		login.findViewById(R.id.imageView_qqlogin).performClick();
		reaches(login, WelcomActivity.class);
		login = Jobs.start(LoginActivity.class, null);
		login.findViewById(R.id.sign_button).performClick();
		Intent toSign = reaches(login, SignActivity.class);
		final SignActivity sign = Jobs.follow(toSign);
		// Commit with empty fields is refused on the page, so the toast is read at once.
		sign.findViewById(R.id.commit_button).performClick();
		assertEquals("请填写完整信息！", Jobs.toast());
		((EditText) sign.findViewById(R.id.account_edit)).setText("13800000001");
		((EditText) sign.findViewById(R.id.password_edit)).setText("abc123");
		sign.findViewById(R.id.next_button).performClick();
		assertTrue(Jobs.waitFor(() -> "该手机号已被注册".equals(Jobs.toast())));
		// Waits until no thread has SignActivity on its stack, so the work started by the refused
		// next click has ended before next is clicked again.
		assertTrue(Jobs.waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(
				trace -> java.util.Arrays.toString(trace).contains(SignActivity.class.getName()))));
		((EditText) sign.findViewById(R.id.account_edit)).setText("13912340004");
		sign.findViewById(R.id.next_button).performClick();
		// third_layout showing means the phone was accepted and the district step is open.
		assertTrue(Jobs.waitFor(() -> sign.findViewById(R.id.third_layout).isShown()));
		pick(sign, R.id.district_layout);
		pick(sign, R.id.community_layout);
		assertEquals("阳光花园", ((TextView) sign.findViewById(R.id.community_tv)).getText().toString());
		sign.findViewById(R.id.commit_button).performClick();
		reaches(sign, RegisteredSuccessActivity.class);
		// Registration ends with RESULT_OK; receiveResult passes that result to login as
		// onActivityResult would, and login then signs in through Welcome.
		assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
		shadowOf(login).receiveResult(toSign, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
		reaches(Jobs.follow(reaches(login, WelcomActivity.class)), HomePageActivity.class);
		assertEquals("13912340004", App.getCurrentUser().getUsername());
	}

	/** A finger's short quick flick from right to left. */
	static void swipeLeft(View v) {
		// All events share down time t; x goes 280, 255, 230, 205, 180 in 10 ms steps and lifts at
		// 160 at t+50, 120 px left in 50 ms, a move the gallery is expected to take as one page.
		long t = SystemClock.uptimeMillis();
		int y = v.getHeight() / 2;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 280, y, 0));
		for (int i = 1; i <= 4; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 280 - 25 * i, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 160, y, 0));
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// At most 60 steps of 16 ms, about 960 ms, ending early once the main looper has nothing
		// queued.
		for (int frame = 0; frame < 60 && !looper.isIdle(); frame++) { // the view settles, a frame at a time
			SystemClock.sleep(16);
			looper.runOneTask();
		}
	}

	/** Opens a picker row and takes its first entry. */
	static void pick(Activity page, int row) {
		// Reset so the wait below sees only a dialog opened by this click, not one left from
		// before.
		ShadowAlertDialog.reset();
		page.findViewById(row).performClick();
		assertTrue(Jobs.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		// Item 0 is the first entry of the list dialog, which is expected to fill the row.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
	}

	/** J13: the location fix reaches the server through Welcome's listener. */
	@Test
	public void positionReported() throws Exception {
		Jobs.signIn("13800000001", "123456");
		LocationClient.setFix(new BDLocation(39.9, 116.4, "朝阳门南大街"));
		// Read before the start, which also installs the watch, so any main-thread connection made
		// during the launch shows as a change.
		int onMainThread = Jobs.mainThreadConnections();
		Jobs.start(WelcomActivity.class, null);
		// The fix is cleared after the launch so that later LocationClient users get none.
		LocationClient.setFix(null);
		assertTrue(Jobs.waitFor(() -> !rows("userPoi").isEmpty()));
		assertEquals(onMainThread, Jobs.mainThreadConnections());
		// The newest row is the one this launch added.
		Map<String, Object> poi = rows("userPoi").get(rows("userPoi").size() - 1);
		assertEquals("朝阳门南大街", poi.get("address"));
		assertEquals(1, poi.get("userId"));
	}

	/** The stand-in's stored rows of a table. */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> rows(String table) throws Exception {
		// Store.table is reached by reflection; the list returned is the one the server keeps, so
		// changing it changes what the server answers, as fewBanners relies on.
		Method m = Class.forName("standin.Store").getDeclaredMethod("table", String.class);
		m.setAccessible(true);
		return (List<Map<String, Object>>) m.invoke(null, table);
	}

	/** J14: the guide's last page leads to login; the next launch skips the guide. */
	@Test
	public void guidePages() {
		ShowActivity show = Jobs.start(ShowActivity.class, null);
		JGallery gallery = show.findViewById(R.id.jGallery1);
		// Three guide pages; two swipes move from page 0 to 1, then to 2, the last.
		assertEquals(3, gallery.getAdapter().getCount());
		for (int page = 1; page < 3; page++) {
			swipeLeft(gallery);
			assertEquals(page, gallery.getSelectedItemPosition());
		}
		// The enter button must be showing on the last page before it is clicked.
		View enter = gallery.getSelectedView().findViewById(R.id.imageView1);
		assertTrue(enter.isShown());
		enter.performClick();
		reaches(show, LoginActivity.class);
		// A second launch of the guide goes straight to Welcome, so finishing the guide was
		// recorded.
		reaches(Jobs.start(ShowActivity.class, null), WelcomActivity.class);
	}
}
