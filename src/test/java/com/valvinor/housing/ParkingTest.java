/*
 * Runs the two parking journeys as a signed-in user: renting a free space and paying a space's
 * bills. Both reach their page through clickFirstRow and end in assertPaymentCancelled. That
 * helper checks for the cancel message and a transaction number in the log.
 */
package com.valvinor.housing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valvinor.R;
import com.valvinor.activity.MyParkingSpaceActivity;
import com.valvinor.activity.OnlinePaymentActivity;
import com.valvinor.activity.RentalOfParkingSpancesActivity;
import com.valvinor.testing.Jobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ParkingTest {

	/**
	 * Runs before each test, so both journeys start signed in.
	 */
	@Before
	public void signIn() {
		Jobs.signIn("13800000001", "123456");
	}

	/** J40: a free space opens; after the agreement its payment gets a transaction number and ends unpaid. */
	@Test
	public void rentSpaceEndsUnpaid() throws Exception {
		Activity list = Jobs.start(RentalOfParkingSpancesActivity.class, null);
		Activity detail = Jobs.follow(clickFirstRow(list, R.id.parking_listview));
		final View layout = detail.findViewById(R.id.parking_layout);
		// Submit is only pressed once the detail layout is visible, so it acts on a loaded space.
		assertTrue(Jobs.waitFor(() -> layout.getVisibility() == View.VISIBLE));
		detail.findViewById(R.id.parking_submit_button).performClick();
		// Without the checkbox the submit is refused with a prompt, and the payment page is not
		// the next started activity until it is ticked.
		assertEquals("请先同意车位租售协议", Jobs.toast());
		((CheckBox) detail.findViewById(R.id.parking_checkbox)).setChecked(true);
		detail.findViewById(R.id.parking_submit_button).performClick();
		Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals(OnlinePaymentActivity.class.getName(), pay.getComponent().getClassName());
		Activity payment = Jobs.follow(pay);
		// The shown amount must be the intent's payMoney as plain text; a missing extra would read
		// as 0.
		assertEquals(pay.getIntExtra("payMoney", 0) + "",
				((TextView) payment.findViewById(R.id.payment_money)).getText().toString());
		((RadioButton) payment.findViewById(R.id.payment_yinlian)).setChecked(true);
		assertPaymentCancelled(payment, R.id.payment_confirm);
	}

	/** J41: the user's space shows its unpaid bills and total; paying them ends unpaid. */
	@Test
	public void mySpaceBillsEndUnpaid() throws Exception {
		Activity list = Jobs.start(MyParkingSpaceActivity.class, null);
		Activity bills = Jobs.follow(clickFirstRow(list, R.id.parking_listview));
		final ListView rows = (ListView) bills.findViewById(R.id.car_listview);
		assertTrue(Jobs.waitFor(() -> rows.getAdapter() != null));
		assertEquals(2, rows.getCount());
		assertEquals("600元", ((TextView) bills.findViewById(R.id.car_total_money)).getText().toString());
		assertEquals("张三", ((TextView) bills.findViewById(R.id.car_owner)).getText().toString());
		assertPaymentCancelled(bills, R.id.car_pay_submit);
	}

	private static Intent clickFirstRow(Activity page, int listId) {
		final ListView rows = (ListView) page.findViewById(listId);
		// Waits for a non-empty list, clicks row 0 with a null view and returns the started intent
		// for the caller to follow.
		assertTrue(Jobs.waitFor(() -> rows.getAdapter() != null && rows.getCount() > 0));
		rows.performItemClick(null, 0, 0);
		return Jobs.next(page);
	}

	private static void assertPaymentCancelled(Activity page, int buttonId) {
		// Logs are cleared first so only lines written after this click are searched.
		ShadowLog.clear();
		page.findViewById(buttonId).performClick();
		// The wait ends once the latest dialog carries the cancel message.
		assertTrue(Jobs.waitFor(() -> "取消支付".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// String.matches needs the whole message to be one space followed by exactly 20 digits,
		// the transaction number logged under the UPPay tag.
		assertTrue(ShadowLog.getLogsForTag("UPPay").stream().anyMatch(l -> l.msg.matches(" \\d{20}")));
	}
}
