/*
 * Drives the event screens as a signed-in user under Robolectric. The list screen is started with
 * a list type from PerfHelper.activites_show_type, a row is opened into the details screen, and
 * the enrolment form is filled in and submitted. The events helper starts the list, waits for its
 * adapter and checks the row count, so each test works on a loaded list before it touches any
 * rows. The set helper writes straight into a form field before a button click reads it. The
 * expected rows depend on which account signs in first.
 */
package com.valvinor.notices;

import static com.valvinor.testing.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvinor.R;
import com.valvinor.activity.EventEnroll;
import com.valvinor.activity.EventInfo;
import com.valvinor.activity.HotActivities;
import com.valvinor.testing.Jobs;
import com.valvinor.utils.PerfHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

	/** J18: all events list, and a row opens the event's details. */
	@Test
	public void browseAndOpen() throws Exception {
		Jobs.signIn("13800000001", "123456");
		// Index 0 of activites_show_type selects the full list, and this account expects three
		// rows in it.
		ListView list = events(PerfHelper.activites_show_type[0], 3);
		assertEquals("精彩活动", text(list.getRootView(), R.id.title));
		// Passing a null convertView makes the adapter build a fresh row view, so its fields can
		// be read without the ListView laying anything out.
		View row = list.getAdapter().getView(0, null, list);
		// The row's drawable is checked by polling rather than once, because the image is only
		// expected to arrive after the row is built.
		assertTrue(Jobs.waitFor(() -> ((ImageView) row.findViewById(R.id.iv_eventImage)).getDrawable() != null));
		// Position 0 with id 0 fires the list's item-click listener as a tap on the first row.
		list.performItemClick(row, 0, 0);
		// The list's context is the hosting list activity, and the intent that activity started is
		// followed to the details screen.
		EventInfo info = Jobs.follow(Jobs.next((Activity) list.getContext()));
		// The name and state are read only after the info view turns visible, because they are not
		// expected to be filled before then.
		assertTrue(Jobs.waitFor(() -> info.findViewById(R.id.info).getVisibility() == View.VISIBLE));
		assertEquals("社区春季运动会", text(info.getWindow().getDecorView(), R.id.eventName));
		assertEquals("报名中", text(info.getWindow().getDecorView(), R.id.eventStateValue));
	}

	/** J19: a bad phone or a count too large is refused before sending; a valid form comes back with a registration number. */
	@Test
	public void register() throws Exception {
		Jobs.signIn("13800000002", "123456");
		// The details screen is started directly, with EventId passed as the string "1", so the
		// list is skipped.
		EventInfo info = Jobs.start(EventInfo.class, new Intent().putExtra("EventId", "1"));
		assertTrue(Jobs.waitFor(() -> info.findViewById(R.id.info).getVisibility() == View.VISIBLE));
		info.findViewById(R.id.join_button).performClick();
		EventEnroll form = Jobs.follow(Jobs.next(info));
		View v = form.getWindow().getDecorView();
		assertEquals("社区春季运动会", text(v, R.id.eventName));
		// Calendar.add rolls the month and year forward when two days cross a month end. MONTH is
		// zero-based, so the +1 below turns index 11 into "12". Month and day are written without
		// zero padding.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 2);
		set(v, R.id.editText_name, "李四");
		set(v, R.id.editText_phone, "12345");
		set(v, R.id.editText_pnum, "2");
		set(v, R.id.editText_time, c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE));
		// A five-digit phone must be refused with its own toast, and no next screen may start.
		v.findViewById(R.id.join_button).performClick();
		assertEquals("请输入正确的电话号码", Jobs.toast());
		assertNull(shadowOf(form).getNextStartedActivity());
		set(v, R.id.editText_phone, "13800000002");
		set(v, R.id.editText_pnum, "99999999999");
		v.findViewById(R.id.join_button).performClick();
		assertEquals("请输入正确的参加人数", Jobs.toast());
		assertNull(shadowOf(form).getNextStartedActivity());
		set(v, R.id.editText_pnum, "2");
		// With both fields valid again, the same click now starts the confirmation screen.
		v.findViewById(R.id.join_button).performClick();
		View done = Jobs.follow(Jobs.next(form)).getWindow().getDecorView();
		// The registration number must be HD001 followed by exactly five digits.
		assertTrue(text(done, R.id.textView4).matches("HD001\\d{5}"));
		// Index 1 is the user's own list. The new registration must be its single row and carry
		// the number shown on the confirmation screen.
		ListView mine = events(PerfHelper.activites_show_type[1], 1);
		assertEquals(text(done, R.id.textView4), text(mine.getAdapter().getView(0, null, mine), R.id.tv_regNo));
	}

	/** J20: my events lists only what the user registered for, with its number. */
	@Test
	public void myEvents() {
		Jobs.signIn("13800000001", "123456");
		ListView list = events(PerfHelper.activites_show_type[1], 1);
		assertEquals("我的活动", text(list.getRootView(), R.id.title));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("亲子读书会", text(row, R.id.tv_eventName));
		// The number must be visible as well as match, since the row keeps a tv_regNo view either
		// way.
		assertEquals("HD00200001", text(row, R.id.tv_regNo));
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_regNo).getVisibility());
	}

	/**
	 * Starts HotActivities with the type as the a_type extra. It waits for the adapter to be set
	 * and then asserts the exact row count, so a caller never gets an unloaded list.
	 */
	private static ListView events(String type, int count) {
		HotActivities page = Jobs.start(HotActivities.class,
				new Intent(RuntimeEnvironment.getApplication(), HotActivities.class).putExtra("a_type", type));
		ListView list = (ListView) page.findViewById(R.id.listView_activ);
		assertTrue(Jobs.waitFor(() -> list.getAdapter() != null));
		assertEquals(count, list.getAdapter().getCount());
		return list;
	}

	/**
	 * Sets the text of any TextView subclass, which includes the form's EditText fields.
	 */
	private static void set(View v, int id, String s) {
		((TextView) v.findViewById(id)).setText(s);
	}

}
