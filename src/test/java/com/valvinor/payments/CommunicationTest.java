/*
 * Covers booking a communication service and following its order. The services screen is reached
 * through PaymentsTest.fromHome, and open taps a service row and follows the screen it starts.
 * submit fills the shared form fields and first proves the form refuses a submit that has no time.
 * It then confirms the time picker and waits for the picked time to show before submitting again.
 * The audit state given to fromHome decides which services screen and which success screen appear.
 * After a booking, the same row leads to the state page instead of the form.
 */
package com.valvinor.payments;

import static com.valvinor.testing.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.valvinor.R;
import com.valvinor.activity.CommunicationServiceStateActivity;
import com.valvinor.activity.CommunicationServicesSubmitSuccessfulActivity;
import com.valvinor.activity.CommunicationServicesUnauditedSubmitSuccessfulActivity;
import com.valvinor.hessian.UserApi;
import com.valvinor.testing.Jobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
public class CommunicationTest {

	/** Opens the service row, expecting the page it leads to. */
	static Activity open(Activity services, int row) throws Exception {
		services.findViewById(row).performClick();
		// Jobs.next reads the intent the click started, and follow turns it into the running
		// activity.
		return Jobs.follow(Jobs.next(services));
	}

	/** Fills the submit form: refused without a time, then a picked time and a description are sent. */
	static Activity submit(final Activity form) throws Exception {
		((TextView) form.findViewById(R.id.computer_fault_content)).setText("电脑无法开机");
		// Only the description is filled, so this submit must be refused with the fill-everything
		// toast.
		form.findViewById(R.id.btn_communication_submit).performClick();
		assertTrue(Jobs.toast().startsWith("请把信息填写完整"));
		form.findViewById(R.id.select_clock).performClick();
		// The picker is the newest AlertDialog, the one opened by the select_clock click.
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button accepts the picker's preset time unchanged.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The shown time must have the shape four digits, dash, two, dash, two, space, two, colon,
		// two, which is a minute-precision timestamp.
		assertTrue(Jobs.waitFor(() -> text(form, R.id.set_clock).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")));
		form.findViewById(R.id.btn_communication_submit).performClick();
		return Jobs.follow(Jobs.next(form));
	}

	/** J48: a type with no open order opens the form; the stored order then opens the state page with its log. */
	@Test
	public void bookServiceThenSeeItsState() throws Exception {
		Jobs.signIn("13800000001", "123456");
		// Audit state 1 with the communication_services button reaches the audited services
		// screen.
		Activity services = PaymentsTest.fromHome(1, R.id.communication_services);
		Activity form = open(services, R.id.computer_service);
		assertEquals("电脑服务", text(form, R.id.service_title));
		assertEquals(CommunicationServicesSubmitSuccessfulActivity.class, submit(form).getClass());
		// Reopening the row that was just booked must now lead to the state page.
		Activity state = open(services, R.id.computer_service);
		assertEquals(CommunicationServiceStateActivity.class, state.getClass());
		// apply_time is empty until the stored order loads, so the test waits for any text to
		// appear.
		assertTrue(Jobs.waitFor(() -> text(state, R.id.apply_time).length() > 0));
	}

	/** J48, unaudited: the form also asks for contact, phone and address before it is stored. */
	@Test
	public void unauditedBooking() throws Exception {
		Jobs.signIn("13800000002", "123456");
		// Audit state 0 goes through the separate unaudited button.
		Activity services = PaymentsTest.fromHome(0, R.id.commuication_service_unaudited);
		Activity form = open(services, R.id.smart_service);
		assertEquals("智能家居", text(form, R.id.communication_service_unaudited_title));
		((TextView) form.findViewById(R.id.computer_name)).setText("李四");
		((TextView) form.findViewById(R.id.computer_phone)).setText("13800000002");
		((TextView) form.findViewById(R.id.computer_address)).setText("阳光花园2栋");
		// Contact, phone and address are set above because the unaudited form needs them in
		// addition to the description and time.
		Activity done = submit(form);
		assertEquals(CommunicationServicesUnauditedSubmitSuccessfulActivity.class, done.getClass());
	}

	/** J49: the finished order shows its three steps and its rating reaches the stand-in. */
	@Test
	public void rateFinishedOrder() throws Exception {
		Jobs.signIn("13800000001", "123456");
		Activity services = PaymentsTest.fromHome(1, R.id.communication_services);
		final Activity state = open(services, R.id.phone_service);
		// The publish button is only expected to be enabled once the finished order has loaded.
		assertTrue(Jobs.waitFor(() -> state.findViewById(R.id.communication_publishing).isEnabled()));
		assertEquals("2024-05-01 09:00:00", text(state, R.id.apply_time));
		assertEquals("服务已完成", text(state, R.id.finish_name));
		((TextView) state.findViewById(R.id.communication_money)).setText("30");
		// The value 30 typed into communication_money is sent as the rating.
		state.findViewById(R.id.communication_publishing).performClick();
		assertTrue(Jobs.waitFor(() -> "提交成功!".equals(Jobs.toast())));
		// A direct UserApi order query must then report a correct result.
		assertTrue(new UserApi().getOrderInfo(1, 2).isCorrect());
	}
}
