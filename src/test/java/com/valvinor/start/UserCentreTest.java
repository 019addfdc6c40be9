/*
 * Robolectric tests of Home and the user centre: picking a region, the dashboard's banners and
 * modules, the side menu, profile, password, settings, feedback and logging out. Tests either sign
 * in the seeded account or make a new one with newUser, each with its own phone, so changes touch
 * no shared account; home() builds Home from the two extras it reads. From StartTest come reaches,
 * which checks and consumes each started intent, pick, which takes a picker's first entry, and
 * rows, which opens the server's tables. fewBanners edits a table and restores it before it
 * returns.
 */
package com.valvinor.start;

import static com.valvinor.testing.Jobs.text;
import static com.valvinor.testing.Jobs.type;
import static com.valvinor.start.StartTest.pick;
import static com.valvinor.start.StartTest.reaches;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.connect.auth.QQAuth;
import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.activity.*;
import com.valvinor.api.model.Notify;
import com.valvinor.hessian.PublicApi;
import com.valvinor.model.User;
import com.valvinor.service.ValviNorService;
import com.valvinor.testing.Jobs;
import com.valvinor.testing.UiThreadWebView;
import com.valvinor.ui.widgets.AutoScrollViewPager;
import com.valvinor.ui.widgets.UISwitchButton;
import com.valvinor.utils.DBAdapter;
import com.valvinor.utils.LocalPrefs;
import com.valvinor.utils.PerfHelper;
import com.valvinor.utils.PrefsWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** J5–J12: Home, its menu and the user centre. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

	/** A new account made on the stand-in and signed in, so changes touch no seeded user. */
	static User newUser(String phone) {
		// The server must be up before regUser, which runs before Jobs.signIn would start it.
		Jobs.server();
		com.valvinor.api.model.User u = new com.valvinor.api.model.User();
		u.setUsername(phone);
		u.setUserPwd("123456");
		u.setRegType("LOCAL");
		// The registration result is not read; the sign-in after it is what must succeed.
		new PublicApi().regUser(u);
		return Jobs.signIn(phone, "123456");
	}

	static HomePageActivity home(int auditType, int regionId) {
		// Both extras are ints; pickDistrict passes regionId -1 for a user with no region.
		Intent intent = new Intent().putExtra("auditType", auditType).putExtra("regionId", regionId);
		return Jobs.start(HomePageActivity.class, intent);
	}

	/** J5: with no region, Home asks for district and community; the menu then shows them. */
	@Test
	public void pickDistrict() throws Exception {
		newUser("13912340005");
		HomePageActivity home = home(0, -1);
		// With regionId -1, Home is expected to open DistrictDialog at once.
		DistrictDialog dialog = Jobs.follow(reaches(home, DistrictDialog.class));
		pick(dialog, R.id.district_layout);
		pick(dialog, R.id.community_layout);
		dialog.findViewById(R.id.commit_button).performClick();
		// Saving answers at once with the toast and finishes the dialog.
		assertEquals("保存成功", Jobs.toast());
		assertTrue(dialog.isFinishing());
		// A new Home with regionId 1 must show the picked community in the menu; that text loads
		// after start, so it is waited for.
		final HomePageActivity again = home(0, 1);
		assertTrue(Jobs.waitFor(() -> "阳光花园".equals(text(again, R.id.user_my_community))));
	}

	/** J6: push question, five banners with dots, a banner's page, every module and the service. */
	@Test
	@Config(shadows = UiThreadWebView.class)
	public void dashboard() throws Exception {
		Jobs.signIn("13800000001", "123456");
		// Read before Home starts, so loading banners and modules must add no main-thread
		// connection.
		int onMainThread = Jobs.mainThreadConnections();
		HomePageActivity home = home(1, 1);
		// Home opens the push question on start; after its negative button the test expects
		// openPush stored as true.
		Dialog push = ShadowDialog.getLatestDialog();
		push.findViewById(R.id.negativeButton).performClick();
		assertTrue(new PrefsWrapper(home).getBoolean("openPush"));
		// One dot per banner, five in all.
		assertTrue(Jobs.waitFor(() -> ((LinearLayout) home.findViewById(R.id.points)).getChildCount() == 5));
		// The fifth banner's title is kept in prefs under banner_title_5.
		assertEquals("政务大厅上线", new PrefsWrapper(home).getString("banner_title_5", false));
		assertEquals(onMainThread, Jobs.mainThreadConnections());
		// peekNextStartedService waits without consuming the intent; getNextStartedService then
		// takes it for the class check.
		assertTrue(Jobs.waitFor(() -> shadowOf(home.getApplication()).peekNextStartedService() != null));
		assertEquals(ValviNorService.class.getName(), shadowOf(home.getApplication()).getNextStartedService().getComponent().getClassName());
		AutoScrollViewPager pager = home.findViewById(R.id.poster_pager);
		// Moving one page on shows the next banner's title in the title view.
		pager.setCurrentItem(pager.getCurrentItem() + 1);
		assertEquals("物业缴费新方式", text(home, R.id.title));
		Jobs.waitFor(() -> pager.getChildCount() > 0);
		// Which banner the pager's first child holds depends on its position, so the id is only
		// checked to be one of 1 to 5.
		pager.getChildAt(0).performClick();
		Intent banner = reaches(home, HomeViewPagerDetailActivity.class);
		String id = banner.getStringExtra("banner_detail");
		assertTrue(id.matches("[1-5]"));
		Activity page = Jobs.follow(banner);
		// The detail page loads LocalPrefs.BANNER_ROOT followed by the banner id.
		assertTrue(Jobs.waitFor(() -> (LocalPrefs.BANNER_ROOT + id).equals(
				shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl())));
		// A key other than back is handled without finishing the page.
		page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(page.isFinishing());
		// Each row pairs a module's view id with the activity its click must start; the _unaudited
		// ids are clicked on this same Home.
		Object[][] grid = { { R.id.convenience_service, ConvenienceServicesActivity.class },
				{ R.id.notice, NoticeActivity.class }, { R.id.communication_services, CommunicationServicesActivity.class },
				{ R.id.chief_hall, ChiefHallActivity.class }, { R.id.open_the_door, OpenDoorActivity.class },
				{ R.id.takeaway, TakeawayActivity.class }, { R.id.activities, HotActivities.class },
				{ R.id.house_renting_unaudited, HouseReleaseBrowseActivity.class },
				{ R.id.commuication_service_unaudited, CommunicationServicesUnautitedActivity.class },
				{ R.id.mall_unaudited, MallActivity.class }, { R.id.chief_hall_unaudited, ChiefHallActivity.class },
				{ R.id.notice_unaudited, NoticeActivity.class }, { R.id.payment_unaudited, LifePaymentActivity.class } };
		// reaches consumes each intent, so every click is checked against its own start.
		for (Object[] g : grid) {
			home.findViewById((Integer) g[0]).performClick();
			reaches(home, (Class<?>) g[1]);
		}
	}

	/** J6: with three banners from the server, Home shows three pages and three dots. */
	@Test
	public void fewBanners() throws Exception {
		Jobs.signIn("13800000001", "123456");
		// This is the server's own banner list; a copy is kept to restore it.
		List<Map<String, Object>> banners = StartTest.rows("banners");
		List<Map<String, Object>> kept = new ArrayList<Map<String, Object>>(banners);
		// Only the first three banners stay for this Home.
		banners.subList(3, banners.size()).clear();
		try {
			final HomePageActivity home = home(1, 1);
			assertTrue(Jobs.waitFor(() -> ((LinearLayout) home.findViewById(R.id.points)).getChildCount() == 3));
			AutoScrollViewPager pager = home.findViewById(R.id.poster_pager);
			// Four steps over three pages land where one step does if the pages wrap round (4 mod
			// 3 = 1), so the title is the one dashboard sees after a single step.
			pager.setCurrentItem(pager.getCurrentItem() + 4);
			assertEquals("物业缴费新方式", text(home, R.id.title));
		} finally {
			// Restored in finally, so later tests in the same JVM see every banner even after a
			// failed assertion.
			banners.clear();
			banners.addAll(kept);
		}
	}

	/** J7: the menu shows name, audit state and community, or the QQ nickname, and opens its entries. */
	@Test
	public void userCentre() {
		Jobs.signIn("13800000001", "123456");
		// The local login type makes the menu show the account's own name.
		PerfHelper.setInfo("login_type", PerfHelper.loginType[0]);
		final HomePageActivity home = home(1, 1);
		home.findViewById(R.id.user_center).performClick();
		// The profile line joins the name and the audit state; both lines load after the menu
		// opens, so they are waited for.
		assertTrue(Jobs.waitFor(() -> "张三(已认证）".equals(text(home, R.id.user_my_profile))));
		assertTrue(Jobs.waitFor(() -> "阳光花园-1栋-1单元".equals(text(home, R.id.user_my_community))));
		Object[][] entries = { { R.id.user_my_community, UserMyCommunityActivity.class },
				{ R.id.user_my_profile, UserMyProfileUnnuditedActivity.class },
				{ R.id.user_modify_password, UserModifyPasswordActivity.class },
				{ R.id.user_set_up, UserSetUpActivity.class } };
		for (Object[] e : entries) {
			home.findViewById((Integer) e[0]).performClick();
			reaches(home, (Class<?>) e[1]);
		}
		home.findViewById(R.id.user_activ).performClick();
		// The activities entry passes the second show type as a_type.
		assertEquals(PerfHelper.activites_show_type[1], reaches(home, HotActivities.class).getStringExtra("a_type"));
		// With the QQ login type and an openid stored, a new Home must show the QQ nickname and
		// store it as qq_nick.
		QQAuth.setAccount("qq-openid-menu", "小Q");
		PerfHelper.setInfo("login_type", PerfHelper.loginType[1]);
		PerfHelper.setInfo("qq_openid", "qq-openid-menu");
		final HomePageActivity qq = home(1, 1);
		assertTrue(Jobs.waitFor(() -> "小Q(已认证）".equals(text(qq, R.id.user_my_profile))));
		assertEquals("小Q", PerfHelper.getStringData("qq_nick"));
	}

	/** J8: a name and phone sent from the profile form show on the profile page. */
	@Test
	public void myProfile() throws Exception {
		newUser("13912340008");
		final UserMyProfileUnnuditedActivity form = Jobs.start(UserMyProfileUnnuditedActivity.class, null);
		// The form is filled from the server with the account's phone.
		assertTrue(Jobs.waitFor(() -> "13912340008".equals(text(form, R.id.user_phone_unnudited))));
		type(form, R.id.user_name_unnudited, "王五");
		form.findViewById(R.id.user_submit_unnudited).performClick();
		assertTrue(Jobs.waitFor(() -> "修改成功".equals(Jobs.toast())));
		// A successful change closes the form.
		assertTrue(form.isFinishing());
		final UserMyprofileActivity profile = Jobs.start(UserMyprofileActivity.class, null);
		assertTrue(Jobs.waitFor(() -> "王五".equals(text(profile, R.id.user_name))));
		// The update button leads back to the form.
		profile.findViewById(R.id.user_update).performClick();
		reaches(profile, UserMyProfileUnnuditedActivity.class);
	}

	/** J9: a mismatch is refused; a changed password signs in. */
	@Test
	public void changePassword() {
		newUser("13912340009");
		UserModifyPasswordActivity page = Jobs.start(UserModifyPasswordActivity.class, null);
		type(page, R.id.old_password, "123456");
		type(page, R.id.new_password, "abc123");
		type(page, R.id.again_password, "abc124");
		// A mismatch is refused on the page, so the toast is read at once.
		page.findViewById(R.id.submit_btn).performClick();
		assertEquals("两次密码不一致！", Jobs.toast());
		type(page, R.id.again_password, "abc123");
		page.findViewById(R.id.submit_btn).performClick();
		// The matching pair goes to the server, so its answer is waited for.
		assertTrue(Jobs.waitFor(() -> "密码修改成功".equals(Jobs.toast())));
		LoginActivity login = Jobs.start(LoginActivity.class, null);
		type(login, R.id.login_account, "13912340009");
		type(login, R.id.login_password, "abc123");
		// The new password must sign in; reaching Welcome shows the login passed.
		login.findViewById(R.id.login_button).performClick();
		reaches(login, WelcomActivity.class);
	}

	/** J10: switches store their settings, the version check answers, cache clears, contact us dials. */
	@Test
	public void settings() {
		Jobs.signIn("13800000001", "123456");
		UserSetUpActivity page = Jobs.start(UserSetUpActivity.class, null);
		UISwitchButton push = page.findViewById(R.id.push_checkbox);
		// One click from off turns push on and stores openPush.
		push.performClick();
		assertTrue(push.isChecked());
		assertTrue(new PrefsWrapper(page).getBoolean("openPush"));
		page.findViewById(R.id.vibration_checkbox).performClick();
		assertTrue(new PrefsWrapper(page).getBoolean("isOpenVibration"));
		page.findViewById(R.id.version).performClick();
		// The version check answers in a dialog whose message view may not exist yet, so the null
		// check keeps the wait going.
		assertTrue(Jobs.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.message) != null
				&& ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString().startsWith("目前使用的版本是最新版本")));
		page.findViewById(R.id.clean_buffer).performClick();
		assertEquals("已成功清除缓存！", Jobs.toast());
		page.findViewById(R.id.contact_us).performClick();
		// The contact page is built from the intent settings sent, since reaches only checks its
		// target.
		Activity contact = Jobs.start(UserContactUsActivity.class, reaches(page, UserContactUsActivity.class));
		contact.findViewById(R.id.synthesize_btn).performClick();
		Intent dial = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent carries, as a tel: URI, the phone shown on the page.
		assertEquals("tel:" + text(contact, R.id.synthesize_phone), dial.getDataString());
	}

	/** J11: feedback from the settings is refused empty and sent with text. */
	@Test
	public void feedback() throws Exception {
		Jobs.signIn("13800000001", "123456");
		UserSetUpActivity settings = Jobs.start(UserSetUpActivity.class, null);
		settings.findViewById(R.id.opinion_feedback).performClick();
		final UserOpinionFeedbackActivity page = Jobs.follow(reaches(settings, UserOpinionFeedbackActivity.class));
		page.findViewById(R.id.opinion_submit).performClick();
		// The empty opinion is refused with a toast, waited for like the answer to the real send.
		assertTrue(Jobs.waitFor(() -> "您的意见不能为空".equals(Jobs.toast())));
		type(page, R.id.opinion_edit_text, "希望增加停车位");
		page.findViewById(R.id.opinion_submit).performClick();
		assertTrue(Jobs.waitFor(() -> "提交成功".equals(Jobs.toast())));
		// A successful send empties the field, and the newest row of the server's appFeedback
		// table holds the sent text.
		assertEquals("", text(page, R.id.opinion_edit_text));
		assertEquals("希望增加停车位", StartTest.rows("appFeedback").get(StartTest.rows("appFeedback").size() - 1).get("content"));
	}

	/** J12: logging out clears account, settings and notices, and the next launch stays on login. */
	@Test
	public void logOut() {
		Jobs.signIn("13800000001", "123456");
		// A notice of type 1, which getGovernmentNotifys counts, is added so that the logout's
		// clearing can be seen.
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		Notify notice = new Notify();
		notice.setId(99);
		notice.setType(1);
		db.addNotify(notice);
		assertEquals(1, db.getGovernmentNotifys().size());
		HomePageActivity home = home(1, 1);
		home.findViewById(R.id.user_exit).performClick();
		// Logging out asks for confirmation in an alert dialog; confirming goes to login and
		// finishes Home.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confirm_btn).performClick();
		reaches(home, LoginActivity.class);
		assertTrue(home.isFinishing());
		assertEquals(0, db.getGovernmentNotifys().size());
		// The preference under this key must be gone, and App's user must have an empty username.
		assertEquals(null, new PrefsWrapper(home).getString("2jdia8", true));
		assertEquals("", App.getUser(home).getUsername());
		// With nothing stored, a new launch stays on login.
		reaches(Jobs.start(WelcomActivity.class, null), LoginActivity.class);
		db.close();
	}
}
