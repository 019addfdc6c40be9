/*
 * Checks the phone directories. Each list screen loads its rows, and a call button must start an
 * ACTION_DIAL intent whose data is "tel:" plus the number shown on screen. dialsFirstRow covers
 * the single-level lists. clickFirstRow walks the two-level housekeeping lists down to a detail
 * screen. assertDial is the shared check and reads the next started intent from the activity's
 * shadow.
 */
package com.valvinor.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvinor.R;
import com.valvinor.activity.LifeHousekeepingActivity;
import com.valvinor.activity.PropertyRepairActivity;
import com.valvinor.activity.TakeawayActivity;
import com.valvinor.testing.Jobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DirectoriesTest {

	@Before
	public void signIn() {
		Jobs.signIn("13800000001", "123456");
	}

	/** J30: the repair directory lists its rows and a row's button dials its number. */
	@Test
	public void repairRowDials() {
		PropertyRepairActivity page = Jobs.start(PropertyRepairActivity.class, null);
		dialsFirstRow(page, R.id.list_view_property_repair, R.id.property_repair_list_item_phone,
				R.id.property_repair_list_item_zls_call);
	}

	/** J31: housekeeping types, then a type's services, then one service whose call button dials. */
	@Test
	public void housekeepingServiceDials() throws Exception {
		LifeHousekeepingActivity types = Jobs.start(LifeHousekeepingActivity.class, null);
		// The first type opens its services list, and that list's first row opens the detail
		// screen.
		Activity services = Jobs.follow(clickFirstRow(types, R.id.domestic_life_listview));
		Activity detail = Jobs.follow(clickFirstRow(services, R.id.domestic_life_cleaning_listview));
		final View layout = detail.findViewById(R.id.life_housekeeping_layout);
		// The phone is read only after the layout turns visible, because it is filled during
		// loading.
		assertTrue(Jobs.waitFor(() -> layout.getVisibility() == View.VISIBLE));
		String phone = ((TextView) detail.findViewById(R.id.life_housekeeping_phone)).getText().toString();
		detail.findViewById(R.id.life_housekeeping_call).performClick();
		assertDial(detail, phone);
	}

	/** J32: the takeaway directory lists its rows and a row's button dials its number. */
	@Test
	public void takeawayRowDials() {
		TakeawayActivity page = Jobs.start(TakeawayActivity.class, null);
		dialsFirstRow(page, R.id.takeaway_listview, R.id.takeaway_phone, R.id.takeaway_call);
	}

	private static Intent clickFirstRow(Activity page, int listId) {
		final ListView rows = (ListView) page.findViewById(listId);
		// Waits for an adapter with at least one row, because row 0 is clicked next.
		assertTrue(Jobs.waitFor(() -> rows.getAdapter() != null && rows.getCount() > 0));
		// A null view is passed, so the item listener must work from the position alone.
		rows.performItemClick(null, 0, 0);
		return Jobs.next(page);
	}

	private static void dialsFirstRow(Activity page, int listId, int phoneId, int callId) {
		final ListView rows = (ListView) page.findViewById(listId);
		assertTrue(Jobs.waitFor(() -> rows.getAdapter() != null && rows.getCount() > 0));
		// A fresh row view from the adapter shows the same phone the call button will dial.
		View row = rows.getAdapter().getView(0, null, rows);
		String phone = ((TextView) row.findViewById(phoneId)).getText().toString();
		row.findViewById(callId).performClick();
		assertDial(page, phone);
	}

	private static void assertDial(Activity page, String phone) {
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The phone must be non-empty, or the bare "tel:" prefix could pass the comparison below.
		assertTrue(phone.length() > 0);
		assertEquals("tel:" + phone, dial.getDataString());
	}
}
