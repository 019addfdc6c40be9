/*
 * Covers the convenience-service screens: the hub buttons, opening a door, the four community web
 * pages, the mall and the showcase. opens clicks a button and compares the next started intent's
 * class name with the expected screen. page clicks a menu entry, follows it to the web screen,
 * waits for exactly the expected URL to load, and then fetches that URL itself to show it serves a
 * body. The User returned by sign-in supplies the district and property ids that those URLs end
 * with.
 */
package com.valvinor.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.valvinor.R;
import com.valvinor.activity.ComplaintsProposalsActivity;
import com.valvinor.activity.ConvenienceServicesActivity;
import com.valvinor.activity.HouseRentalActivity;
import com.valvinor.activity.LifeHousekeepingActivity;
import com.valvinor.activity.MallActivity;
import com.valvinor.activity.MoreServiceActivity;
import com.valvinor.activity.OpenDoorActivity;
import com.valvinor.activity.PropertyRepairActivity;
import com.valvinor.activity.RentalOfParkingSpancesActivity;
import com.valvinor.activity.ServiceIntroductionActivity;
import com.valvinor.activity.SignActivity;
import com.valvinor.activity.UserMyCommunityActivity;
import com.valvinor.model.User;
import com.valvinor.testing.Jobs;
import com.valvinor.testing.UiThreadWebView;
import com.valvinor.utils.LocalPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	private User user;

	@Before
	public void signIn() {
		// The user is kept because the expected URLs end with its district id or pid.
		user = Jobs.signIn("13800000001", "123456");
	}

	/** J26: each hub button opens its service screen. */
	@Test
	public void hubOpensServices() {
		ConvenienceServicesActivity hub = Jobs.start(ConvenienceServicesActivity.class, null);
		opens(hub, R.id.property_repair, PropertyRepairActivity.class);
		opens(hub, R.id.house_rental, HouseRentalActivity.class);
		opens(hub, R.id.rental_of_parking_spaces, RentalOfParkingSpancesActivity.class);
		opens(hub, R.id.complaints_proposals, ComplaintsProposalsActivity.class);
		opens(hub, R.id.domestic_life, LifeHousekeepingActivity.class);
	}

	/** J33: a door opens for the signed-in user. */
	@Test
	public void doorOpens() {
		OpenDoorActivity page = Jobs.start(OpenDoorActivity.class, null);
		page.findViewById(R.id.community_door1).performClick();
		// The door result arrives after the click returns, so the toast is polled.
		assertTrue(Jobs.waitFor(() -> "开门成功！".equals(Jobs.toast())));
	}

	/** J34: the four community pages load the stand-in's pages for the user's community and property. */
	@Test
	public void communityPagesLoad() throws Exception {
		UserMyCommunityActivity menu = Jobs.start(UserMyCommunityActivity.class, null);
		// Community description and service team pages end with the district id, while the
		// property and service pages end with the pid.
		page(menu, R.id.community_desc, LocalPrefs.COMMUNITY_DESC_ROOT + user.getDistrictId());
		// PROPERTY_DESC_ROOT is read through a new LocalPrefs instance, while the other roots are
		// read statically.
		page(menu, R.id.property_desc, new LocalPrefs().PROPERTY_DESC_ROOT + user.getPid());
		page(menu, R.id.service_desc, LocalPrefs.SERVICE_DESC_ROOT + user.getPid());
		page(menu, R.id.service_team, LocalPrefs.SERVICE_TEAM_ROOT + user.getDistrictId());
	}

	/** J34: each community page loads on the UI thread; a volume key leaves it open, Back closes it. */
	@Test
	@Config(shadows = UiThreadWebView.class)
	public void communityPagesCloseOnBackOnly() throws Exception {
		UserMyCommunityActivity menu = Jobs.start(UserMyCommunityActivity.class, null);
		for (int entry : new int[] { R.id.community_desc, R.id.property_desc, R.id.service_desc, R.id.service_team }) {
			menu.findViewById(entry).performClick();
			Activity page = Jobs.follow(Jobs.next(menu));
			WebView web = (WebView) page.findViewById(R.id.webview);
			// Any loaded URL will do here, because only the key handling is checked.
			assertTrue(Jobs.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
			page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
			// The page's class name is the failure message, so a failure names which of the four
			// pages stayed wrong.
			assertFalse(page.getClass().getSimpleName(), page.isFinishing());
			// Back must finish the page, while the volume key above must not.
			page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(page.isFinishing());
		}
	}

	/** J35: the mall page shows and Back leaves it. */
	@Test
	public void mallShows() {
		MallActivity mall = Jobs.start(MallActivity.class, null);
		mall.findViewById(R.id.return_button).performClick();
		assertTrue(mall.isFinishing());
	}

	/** J36: a showcase entry leads to its introduction, whose button leads to registration. */
	@Test
	public void showcaseLeadsToRegistration() throws Exception {
		MoreServiceActivity more = Jobs.start(MoreServiceActivity.class, null);
		// The showcase's user button opens registration straight from the showcase.
		opens(more, R.id.user_button, SignActivity.class);
		more.findViewById(R.id.takeaway).performClick();
		Activity intro = Jobs.follow(Jobs.next(more));
		assertEquals(ServiceIntroductionActivity.class, intro.getClass());
		// From the introduction the same button opens registration and must also finish the
		// introduction.
		opens(intro, R.id.user_button, SignActivity.class);
		assertTrue(intro.isFinishing());
	}

	private static void opens(Activity from, int button, Class<?> target) {
		from.findViewById(button).performClick();
		// Only the component class name is compared, so the extras in the started intent are not
		// checked.
		assertEquals(target.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	private static void page(Activity menu, int entry, final String url) throws Exception {
		menu.findViewById(entry).performClick();
		Activity page = Jobs.follow(Jobs.next(menu));
		final WebView web = (WebView) page.findViewById(R.id.webview);
		assertTrue(Jobs.waitFor(() -> url.equals(shadowOf(web).getLastLoadedUrl())));
		// The URL is fetched over a real connection, outside the WebView.
		InputStream in = new URL(url).openStream();
		// The body is decoded as UTF-8 and must be non-empty. InputStream.readAllBytes needs Java
		// 9 or later.
		assertTrue(new String(in.readAllBytes(), "UTF-8").length() > 0);
		in.close();
	}
}
