/*
 * Checks the background poll that fills the local notice store and posts notifications, and the
 * screens that read that store. The poll helper creates ValviNorService, waits until its parcel
 * notification is posted, and then destroys it. Each test calls it first and relies on the rows it
 * leaves in DBAdapter and the time lines it advances in PrefsWrapper. Sign-in runs before each
 * test and keeps the application context and the user's id. That id is used for direct UserApi
 * calls that check what the server side holds after a poll or a pick-up choice.
 */
package com.valvinor.notices;

import static com.valvinor.testing.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.valvinor.R;
import com.valvinor.activity.NoticeActivity;
import com.valvinor.activity.NoticeCourierActivity;
import com.valvinor.hessian.UserApi;
import com.valvinor.model.ExpressModel;
import com.valvinor.service.ValviNorNotifications;
import com.valvinor.service.ValviNorService;
import com.valvinor.testing.Jobs;
import com.valvinor.utils.DBAdapter;
import com.valvinor.utils.PrefsWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

	/**
	 * Application context shared by the helper, DBAdapter and PrefsWrapper.
	 */
	private Context app;
	/**
	 * Signed-in user's id, passed to direct UserApi queries.
	 */
	private int userId;

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		userId = Jobs.signIn("13800000001", "123456").getUserId();
	}

	/** Runs the service until its first poll has posted the parcel notification. */
	private ShadowNotificationManager poll() {
		// The shadow of the system NotificationManager lets the test read posted notifications by
		// their ids.
		final ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// Only create() is driven, and the wait below shows that is enough for the first poll to
		// post.
		ServiceController<ValviNorService> service = Robolectric.buildService(ValviNorService.class).create();
		// The wait is keyed on MESSAGE_NOTIF_ID only. The community and government notifications
		// are checked afterwards on the assumption that they are posted by then.
		assertTrue(Jobs.waitFor(() -> nm.getNotification(ValviNorNotifications.MESSAGE_NOTIF_ID) != null));
		// The service is destroyed so that no further poll runs while the test reads the store.
		service.destroy();
		return nm;
	}

	/** J15: one poll stores the user's notices and parcels, notifies as set, and moves the time lines past them. */
	@Test
	public void pollStoresAndNotifies() {
		// Vibration is switched on before polling so that the community notification carries
		// DEFAULT_VIBRATE.
		new PrefsWrapper(app).setValue("isOpenVibration", true);
		ShadowNotificationManager nm = poll();
		DBAdapter db = new DBAdapter(app).open();
		// Two notices of each kind and two parcels are expected unread after one poll.
		assertEquals(2, db.getUnreadCommunityCount());
		assertEquals(2, db.getUnreadGovernmentCount());
		assertEquals(2, db.getUnreadMsgCount());
		db.close();
		Notification community = nm.getNotification(ValviNorNotifications.COMMUNITY_NOTIF_ID);
		assertEquals("停水通知", shadowOf(community).getContentTitle());
		// The defaults must equal DEFAULT_VIBRATE exactly, so no sound or light flag may be set
		// alongside it.
		assertEquals(Notification.DEFAULT_VIBRATE, community.defaults);
		assertEquals("人口普查登记", shadowOf(nm.getNotification(ValviNorNotifications.GOVERNMENT_NOTIF_ID)).getContentTitle());
		assertEquals("快递单号：ZT2007654321", shadowOf(nm.getNotification(ValviNorNotifications.MESSAGE_NOTIF_ID)).getContentText());
		// the next poll asks with the stored time lines and gets nothing new
		PrefsWrapper prefs = new PrefsWrapper(app);
		UserApi api = new UserApi();
		// Querying with the stored time lines must return empty lists, which proves the poll moved
		// both lines past everything it stored.
		assertTrue(((List<?>) api.getNotify(userId, prefs.getLong("notify_time_line")).getObj("notify")).isEmpty());
		assertTrue(((List<?>) api.getExpress(userId, prefs.getLong("express_time_line")).getObj("express")).isEmpty());
	}

	/** J16: the hub shows the unread counts, each list shows its rows, and reading clears the counts. */
	@Test
	public void readNotices() throws Exception {
		poll();
		NoticeActivity hub = Jobs.start(NoticeActivity.class, null);
		// The hub's counts come from the rows stored by the poll above.
		assertEquals("您有2个快递到达物管处", text(hub, R.id.courier_count));
		assertEquals("有2条新通知", text(hub, R.id.community_count));
		assertEquals("有2条新通知", text(hub, R.id.government_count));
		assertEquals(View.VISIBLE, hub.findViewById(R.id.community_tag).getVisibility());
		ListView list = open(hub, R.id.community);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("电梯年检", text(row, R.id.item_title));
		// Row 0 is the latest community notice, which the last test also reads through
		// getCommunityLastestNotify.
		assertEquals("2024-05-02 10:00:00", text(row, R.id.item_date));
		list = open(hub, R.id.government_affairs);
		assertEquals("人口普查登记", text(list.getAdapter().getView(1, null, list), R.id.item_title));
		// The parcel list is opened only so that its unread count is cleared.
		open(hub, R.id.courier);
		// A fresh hub is started so its counts are recomputed after all three lists were opened.
		// Each count must then be hidden.
		NoticeActivity again = Jobs.start(NoticeActivity.class, null);
		assertEquals(View.GONE, again.findViewById(R.id.courier_count).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.community_count).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.government_count).getVisibility());
	}

	/** J17: self pick-up reaches the stand-in and the local row, and the row's buttons turn off. */
	@Test
	public void chooseSelfPickUp() {
		poll();
		NoticeCourierActivity page = Jobs.start(NoticeCourierActivity.class, null);
		ListView list = (ListView) page.findViewById(R.id.listview);
		// The first parcel's id is kept so the same parcel can be found in the server's list
		// later.
		int id = ((ExpressModel) list.getAdapter().getItem(0)).getId();
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_ask_for).performClick();
		assertNull(Jobs.toast()); // the tap returns at once; the server answers on a worker thread
		assertTrue(Jobs.waitFor(() -> "操作成功".equals(Jobs.toast())));
		View row = list.getAdapter().getView(0, null, list);
		// After the pick-up choice, the row's state text changes and the delivery button is
		// disabled.
		assertEquals("未领取(自取)", text(row, R.id.item_state));
		assertFalse(row.findViewById(R.id.item_distribution).isEnabled());
		DBAdapter db = new DBAdapter(app).open();
		// applyState 2 is the value the local store records for the pick-up choice.
		assertEquals(2, db.getMessages().get(0).getApplyState());
		db.close();
		Object kept = null;
		// A time line of 0 asks for every parcel of the user. Ids are compared as strings because
		// the map's value type is not fixed.
		for (Object o : (List<?>) new UserApi().getExpress(userId, 0).getObj("express"))
			if (String.valueOf(id).equals(String.valueOf(((HashMap<?, ?>) o).get("id"))))
				kept = ((HashMap<?, ?>) o).get("applyState");
		assertEquals("2", String.valueOf(kept));
	}

	/** J16: the latest notice of each kind is read back, and notices added since the last look count as unread. */
	@Test
	public void latestNoticesAndUnreadCount() {
		poll();
		DBAdapter db = new DBAdapter(app).open();
		assertEquals("医保缴费提醒", db.getGovernmentLastestNotify().getTitle());
		assertEquals("电梯年检", db.getCommunityLastestNotify().getTitle());
		// Moves the read time line back so that notices with a later time count as unread.
		new PrefsWrapper(app).setValue("notify_read_timeline", "2024-05-01 12:00:00", false);
		// Three notices across both kinds are newer than that read time line.
		assertEquals(3, db.getUnreadNotifyCount());
		db.close();
	}

	/**
	 * Clicks a hub row, follows the screen it starts, and returns that screen's list.
	 */
	private static ListView open(Activity hub, int row) throws Exception {
		hub.findViewById(row).performClick();
		Activity page = Jobs.follow(Jobs.next(hub));
		return (ListView) page.findViewById(R.id.listview);
	}

}
