/*
 * Exercises the life-payment screens reached from the home page for a signed-in account. fromHome
 * starts HomePageActivity with an audit state and a region, clicks one button, and follows the
 * screen that started. hub uses it to reach the payment hub. menu opens the hub's popup and reads
 * its private menuWindow field by reflection. pickItem taps a row in the newest AlertDialog. The
 * tests check which rows each audit state shows, the text each payment page fills after loading,
 * and that refused or unfinished payments keep the user on the current screen.
 */
package com.valvinor.payments;

import static com.valvinor.testing.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvinor.R;
import com.valvinor.activity.GasPaymentActivity;
import com.valvinor.activity.HomePageActivity;
import com.valvinor.activity.IllegalDetailActivity;
import com.valvinor.activity.LifePaymentActivity;
import com.valvinor.activity.WaterElectricityGasActivity;
import com.valvinor.activity.WaterPaymentActivity;
import com.valvinor.testing.Jobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

	@Before
	public void signIn() {
		// Every test runs as the same signed-in account, and the expected bills and addresses
		// belong to it.
		Jobs.signIn("13800000001", "123456");
	}

	/** The page a Home button opens for an account with the given audit state. */
	static Activity fromHome(int auditType, int button) throws Exception {
		// The region id is fixed at 1, and the addresses and bills asserted below depend on it.
		Activity home = Jobs.start(HomePageActivity.class,
				new Intent().putExtra("auditType", auditType).putExtra("regionId", 1));
		home.findViewById(button).performClick();
		// Reads the started intent through the shadow directly, not through Jobs.next.
		return Jobs.follow(shadowOf(home).getNextStartedActivity());
	}

	static Activity hub(int auditType) throws Exception {
		// The hub is always reached through the payment_unaudited button, even for audit state 1.
		return fromHome(auditType, R.id.payment_unaudited);
	}

	/** The hub's bottom popup, opened by its button. */
	static View menu(Activity hub) throws Exception {
		hub.findViewById(R.id.pop_up_button).performClick();
		// The popup lives only in LifePaymentActivity's private menuWindow field, so it is read by
		// reflection. Renaming that field makes this throw NoSuchFieldException.
		Field f = LifePaymentActivity.class.getDeclaredField("menuWindow");
		f.setAccessible(true);
		PopupWindow menu = (PopupWindow) f.get(hub);
		// The button click must have shown the popup before its content view is used.
		assertTrue(menu.isShowing());
		return menu.getContentView();
	}

	static void pickItem(int index) {
		// The index counts the dialog's list items from 0 in display order.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
	}

	/** J42: the hub shows the address and the rows of the audit state; its popup opens a payment. */
	@Test
	public void hubShowsRowsByAuditState() throws Exception {
		final Activity audited = hub(1);
		// property_location stays empty until the hub has loaded the address, so it is polled.
		assertTrue(Jobs.waitFor(() -> text(audited, R.id.property_location).length() > 0));
		assertEquals("阳光花园-1栋-1单元", text(audited, R.id.water_location));
		assertEquals(View.VISIBLE, audited.findViewById(R.id.property).getVisibility());
		// An audited account sees the property row and has the electricity row hidden.
		assertEquals(View.GONE, audited.findViewById(R.id.electricity_fees).getVisibility());
		Activity unaudited = hub(0);
		// An unaudited account has the property, electricity and parking rows hidden but keeps the
		// water row.
		for (int id : new int[] { R.id.property, R.id.electricity_fees, R.id.parking_space_layout })
			assertEquals(View.GONE, unaudited.findViewById(id).getVisibility());
		assertEquals(View.VISIBLE, unaudited.findViewById(R.id.water_layout).getVisibility());
		menu(audited).findViewById(R.id.gas).performClick();
		// The popup's gas entry must pass payType 3. The default of 0 would show up if the extra
		// were absent.
		assertEquals(3, shadowOf(audited).getNextStartedActivity().getIntExtra("payType", 0));
	}

	/** J43: the property fee lists the unpaid bills and their total; paying them ends unpaid. */
	@Test
	public void propertyFeeEndsUnpaid() throws Exception {
		Activity hub = hub(1);
		hub.findViewById(R.id.property).performClick();
		Activity fee = Jobs.follow(shadowOf(hub).getNextStartedActivity());
		final ListView bills = (ListView) fee.findViewById(R.id.property_fee_listview);
		assertTrue(Jobs.waitFor(() -> bills.getAdapter() != null));
		// Two unpaid bills are expected, and their total of 360 is checked against pay_textview.
		assertEquals(2, bills.getCount());
		assertEquals("物业费", text(fee, R.id.life_payment_title));
		assertEquals("360", text(fee, R.id.pay_textview));
		assertEquals("张三", text(fee, R.id.name_textview));
		fee.findViewById(R.id.payment_button).performClick();
		// The test polls until an AlertDialog carrying the cancel message is the newest dialog.
		assertTrue(Jobs.waitFor(() -> "取消支付".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}

	/** J44: an agency is picked; a known household number opens its payable, an unknown one shows the message. */
	@Test
	public void utilityPayableShowsDetail() throws Exception {
		Activity hub = hub(1);
		hub.findViewById(R.id.water_layout).performClick();
		final Activity form = Jobs.follow(shadowOf(hub).getNextStartedActivity());
		assertEquals("水费", text(form, R.id.title_type));
		form.findViewById(R.id.layout_pay_unit).performClick();
		// The agency dialog is only expected after the agencies load, so the test waits for it and
		// then takes the first one.
		assertTrue(Jobs.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		pickItem(0);
		assertEquals("重庆自来水集团", text(form, R.id.pay_unit_name));
		((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
		((TextView) form.findViewById(R.id.house_number)).setText("W99999");
		// An unknown household number must end in the no-arrears toast, and the form stays open
		// for another try.
		form.findViewById(R.id.next_button).performClick();
		assertTrue(Jobs.waitFor(() -> "未查询到该户号的欠费信息".equals(Jobs.toast())));
		((TextView) form.findViewById(R.id.house_number)).setText("W10001");
		form.findViewById(R.id.next_button).performClick();
		Activity detail = Jobs.follow(Jobs.next(form));
		// The detail fields are filled after loading, so the test waits for the total before
		// reading them.
		assertTrue(Jobs.waitFor(() -> text(detail, R.id.count_payment).length() > 0));
		assertEquals("重庆自来水集团", text(detail, R.id.uint_name));
		assertEquals("户号：W10001", text(detail, R.id.house_number));
		assertEquals("月份：2024年05月", text(detail, R.id.month));
		assertEquals("总缴费金额：56.30元", text(detail, R.id.count_payment));
		// Both payment screens are started with no extras, and each return button must finish its
		// own activity.
		for (Class<? extends Activity> c : new Class[] { GasPaymentActivity.class, WaterPaymentActivity.class }) {
			Activity page = Jobs.start(c, null);
			page.findViewById(R.id.return_button).performClick();
			assertTrue(page.isFinishing());
		}
	}

	/** J45: a phone is bound as the account; its bill shows with building and amount; paying ends unpaid. */
	@Test
	public void boundAccountBillEndsUnpaid() throws Exception {
		// The type extra 2 selects which utility account the bind form handles.
		Activity bind = Jobs.start(WaterElectricityGasActivity.class, new Intent().putExtra("type", 2));
		((TextView) bind.findViewById(R.id.phone_edittext)).setText("13800000001");
		((CheckBox) bind.findViewById(R.id.protol_checkbox)).setChecked(true);
		bind.findViewById(R.id.next_button).performClick();
		final Activity bill = Jobs.follow(Jobs.next(bind));
		// The bill's amount appears after loading, and the building and amount are then checked
		// together.
		assertTrue(Jobs.waitFor(() -> text(bill, R.id.pay_textview).length() > 0));
		assertEquals("1栋1单元", text(bill, R.id.build_textview));
		assertEquals("128.50", text(bill, R.id.pay_textview));
		bill.findViewById(R.id.payment_button).performClick();
		Activity pay = Jobs.follow(shadowOf(bill).getNextStartedActivity());
		pay.findViewById(R.id.alipay_recharge_client_btn).performClick();
		// Tapping the payment client button must end in the not-completed toast while the pay
		// screen stays open.
		assertTrue(Jobs.waitFor(() -> "支付未完成".equals(Jobs.toast())));
		assertTrue(!pay.isFinishing());
	}

	/** J46: the top-up form takes an amount and refuses a bad number. */
	@Test
	public void topUpRefusesBadNumber() throws Exception {
		Activity hub = hub(1);
		hub.findViewById(R.id.communication_layout).performClick();
		Activity topUp = Jobs.follow(shadowOf(hub).getNextStartedActivity());
		topUp.findViewById(R.id.layout_top_up).performClick();
		// The fifth amount option must show as the 100 amount.
		pickItem(4);
		assertEquals("100元", text(topUp, R.id.money));
		((TextView) topUp.findViewById(R.id.top_up_phone)).setText("12345678901");
		topUp.findViewById(R.id.top_up_button).performClick();
		// The toast is read right after the click with no wait, so the refusal is expected on the
		// same call.
		assertEquals("请输入正确的手机号码", Jobs.toast());
	}

	/** J47: the violation row opens its titled page, the popup the car form; the detail page opens. */
	@Test
	public void trafficViolationPages() throws Exception {
		Activity hub = hub(1);
		hub.findViewById(R.id.violation_layout).performClick();
		Activity shielding = Jobs.follow(shadowOf(hub).getNextStartedActivity());
		assertEquals("车辆违章费", text(shielding, R.id.title_shielding));
		// The popup's illegal entry starts the car form from the hub, not from the violation page.
		menu(hub).findViewById(R.id.illegal).performClick();
		Activity car = Jobs.follow(shadowOf(hub).getNextStartedActivity());
		car.findViewById(R.id.car_type_choose).performClick();
		// The second item of the car-type dialog must set the small-car type.
		pickItem(1);
		assertEquals("小型车", text(car, R.id.car_type));
		// The detail page is started directly, with no extras, and only its return button is
		// checked.
		Activity detail = Jobs.start(IllegalDetailActivity.class, null);
		detail.findViewById(R.id.return_button).performClick();
		assertTrue(detail.isFinishing());
	}
}
