/*
 * Drives the government hall end to end under Robolectric. Each test signs in, starts from Home,
 * clicks through screens and checks what the lists and forms show. The open and tap helpers click
 * a view or a list row and follow the intent it produced to the next activity. shows and the
 * Jobs.waitFor calls poll, because lists fill from background loads. The expected titles are the
 * data the server returns for the first region and for the second region in the picker.
 */
package com.valvinor.gov;

import static com.valvinor.testing.Jobs.text;
import static com.valvinor.testing.Jobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvinor.R;
import com.valvinor.activity.ChiefHallActivity;
import com.valvinor.activity.DoPiecesHistory;
import com.valvinor.activity.GovernmentInfoActivity;
import com.valvinor.activity.HomePageActivity;
import com.valvinor.activity.NewsDetailActivity;
import com.valvinor.activity.PolicyDetailActivity;
import com.valvinor.activity.SurveyActivity;
import com.valvinor.activity.SurveyListActivity;
import com.valvinor.api.model.Survey;
import com.valvinor.testing.Jobs;
import com.valvinor.testing.UiThreadWebView;
import com.valvinor.ui.widgets.SurveyQuestionItem;
import com.valvinor.utils.LocalPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The government hall, jobs J21 to J25, from the hall's menu against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GovHallTest {

	/**
	 * Assigned fresh before each test, so every test starts at the hall from a new Home screen.
	 */
	private ChiefHallActivity hall;

	/** Signs in and opens the hall from Home's 办事大厅 button. */
	@Before
	public void setUp() throws Exception {
		// Signs in through Jobs before any screen starts. Home is started with auditType 1 and
		// regionId 1 in its intent.
		Jobs.signIn("13800000001", "123456");
		hall = open(Jobs.start(HomePageActivity.class, new Intent().putExtra("auditType", 1).putExtra("regionId", 1)),
				R.id.chief_hall);
	}

	/** Clicks a view and starts the activity it opens. */
	private static <T extends Activity> T open(Activity from, int id) throws Exception {
		// In Robolectric the click only records the started intent. Jobs.next reads that intent
		// and Jobs.follow starts the activity, so open suits only views that start an activity.
		from.findViewById(id).performClick();
		return Jobs.follow(Jobs.next(from));
	}

	/** Taps a row of a list and starts the activity it opens. */
	private static <T extends Activity> T tap(Activity from, int listId, int row) throws Exception {
		((ListView) from.findViewById(listId)).performItemClick(null, row, row);
		// The click passes no row view and uses the row as both position and id, which matches
		// adapters whose ids are positions. Jobs.next then reads the intent that the click
		// started.
		return Jobs.follow(Jobs.next(from));
	}

	/** Waits until a row of the list shows the text in its view textId. */
	private static boolean shows(Activity a, int listId, int textId, String text) {
		// The adapter is read again on every poll, so rows that arrive later, or a replaced
		// adapter, are seen.
		return Jobs.waitFor(() -> {
			ListView l = (ListView) a.findViewById(listId);
			for (int i = 0; i < l.getAdapter().getCount(); i++) {
				// Each row is built fresh with a null convertView, so the check reads the text the
				// adapter produces now, not what was last drawn.
				TextView t = (TextView) l.getAdapter().getView(i, null, l).findViewById(textId);
				if (t != null && t.getText().toString().equals(text))
					return true;
			}
			return false;
		});
	}

	/** J21: each entry of the hall opens its screen, which starts without failing. */
	@Test
	public void hallOpensItsScreens() throws Exception {
		int[] ids = { R.id.ib_info, R.id.ib_guide, R.id.ib_introduce, R.id.ib_book, R.id.ib_questionnaire, R.id.ib_advice };
		String[] screens = { "GovernmentInfoActivity", "GovernmentInfoActivity", "DoProjects_n", "ReservationDoPieces_n",
				"SurveyListActivity", "ChiefHallAdviceOpinionActivity" };
		// Screens are matched by simple class name, pairing ids[i] with screens[i]. Both info and
		// guide open GovernmentInfoActivity.
		for (int i = 0; i < ids.length; i++)
			assertEquals(screens[i], open(hall, ids[i]).getClass().getSimpleName());
	}

	/** J22: news, guide (three levels), policies and streets of the region, and of the region picked. */
	@Test
	public void governmentInformationFollowsTheRegion() throws Exception {
		Activity info = open(hall, R.id.ib_info);
		assertTrue(shows(info, R.id.news_list_view, R.id.item_title, "渝中区启动老旧小区改造"));
		Activity news = tap(info, R.id.news_list_view, 0);
		// The news page must load NEWS_ROOT followed by the news id, which is 1 for the first row.
		assertTrue(Jobs.waitFor(() -> (LocalPrefs.NEWS_ROOT + 1).equals(shadowOf((WebView) news.findViewById(R.id.webview)).getLastLoadedUrl())));

		assertTrue(shows(info, R.id.guide_level1_list_view, R.id.guide_title_level1, "户籍办理"));
		Activity level2 = tap(info, R.id.guide_level1_list_view, 0);
		assertTrue(shows(level2, R.id.guide_level2_list_view, R.id.guide_title_level2, "身份证办理指南"));
		Activity level3 = tap(level2, R.id.guide_level2_list_view, 0);
		assertTrue(Jobs.waitFor(() -> text(level3, R.id.guide_level3_title).equals("身份证办理指南")));

		// The radio buttons switch tabs inside the same activity: button 3 shows policies, 4 shows
		// streets and 1 shows news.
		info.findViewById(R.id.line_radiobutton_3).performClick();
		assertTrue(shows(info, R.id.policy_list_view, R.id.policy_title, "渝中区居住证办理办法"));
		((ListView) info.findViewById(R.id.policy_list_view)).performItemClick(null, 0, 0);
		// Only the intent is checked here. Its id extra of 1 shows that the row's id is passed on,
		// without the policy page being started.
		assertEquals(1, Jobs.next(info).getIntExtra("id", -1));
		info.findViewById(R.id.line_radiobutton_4).performClick();
		assertTrue(shows(info, R.id.street_list_view, R.id.street_title, "解放碑街道办事处"));

		// The region button shows a grid of regions. Picking row 1 must rename the button and
		// reload the streets, policies and news for that region.
		info.findViewById(R.id.region_top_button).performClick();
		GridView regions = (GridView) info.findViewById(R.id.gridview);
		assertTrue(Jobs.waitFor(() -> regions.getAdapter() != null));
		regions.performItemClick(null, 1, 1);
		assertEquals("江北区", text(info, R.id.region_top_button));
		assertTrue(shows(info, R.id.street_list_view, R.id.street_title, "观音桥街道办事处"));
		assertTrue(shows(info, R.id.policy_list_view, R.id.policy_title, "江北区人才住房政策"));
		info.findViewById(R.id.line_radiobutton_1).performClick();
		assertTrue(shows(info, R.id.news_list_view, R.id.item_title, "江北区开展社区义诊"));
	}

	/** J23: an office service is booked with a later date, after an invalid ID number was refused unsent. */
	@Test
	public void officeAppointmentIsBookedAndListed() throws Exception {
		Activity projects = open(hall, R.id.ib_introduce);
		assertTrue(shows(projects, R.id.list, R.id.item_id, "居住证办理"));
		Activity service = tap(projects, R.id.list, 0);
		assertEquals("居住证办理", text(service, R.id.title));
		Activity form = open(service, R.id.do_button);
		assertEquals("居住证办理", text(form, R.id.textView6));
		type(form, R.id.editText1, "李四");
		type(form, R.id.editText2, "13900000009");
		// This ID number has 14 digits, so Verification.isIdNum rejects it.
		type(form, R.id.editText3, "11010519920202");
		form.findViewById(R.id.editText_date).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Next year keeps the date later than today. Month 2 is March, because DatePicker months
		// start at 0.
		date.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 2, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		form.findViewById(R.id.editText_time).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The form writes the hour without padding and the minute with two digits.
		assertEquals("9:05", text(form, R.id.editText_time));

		form.findViewById(R.id.submit_button).performClick();
		// The refusal is checked twice: by its toast text, and by the fact that no activity was
		// started.
		assertTrue(Jobs.waitFor(() -> "请输入正确的身份证号码".equals(Jobs.toast())));
		assertNull(shadowOf(form).getNextStartedActivity());

		type(form, R.id.editText3, "110105199202021234");
		form.findViewById(R.id.submit_button).performClick();
		Activity done = Jobs.follow(Jobs.next(form));
		// The booking number must be YY followed by six digits.
		assertTrue(text(done, R.id.textView2).matches("预约号：YY\\d{6}"));
		// History is started directly, not through the hall, and its rows are matched by the
		// booker's name.
		Activity history = Jobs.start(DoPiecesHistory.class, new Intent());
		assertTrue(shows(history, R.id.listView_history, R.id.bookName, "李四"));
	}

	/** J24: an opinion is sent and listed, and a message in its chat is stored and shown. */
	@Test
	public void opinionIsSentListedAndDiscussed() throws Exception {
		Activity mine = open(hall, R.id.ib_advice);
		assertTrue(shows(mine, R.id.chief_hall_advice_list_view, R.id.chief_hall_advice_title, "增设健身器材"));
		Activity form = open(mine, R.id.add_advice);
		form.findViewById(R.id.proposal_relative).performClick();
		// Picks the third item of the category list dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		type(form, R.id.proposal_title, "增加公交线路");
		type(form, R.id.proposal_content, "建议增加小区门口的公交线路。");
		form.findViewById(R.id.proposal_submit).performClick();
		Activity sent = Jobs.follow(Jobs.next(form));
		Activity list = open(sent, R.id.proposal_btn_return);
		assertTrue(shows(list, R.id.chief_hall_advice_list_view, R.id.chief_hall_advice_title, "增加公交线路"));

		// The new opinion is taken to be the last row, so the chat that opens belongs to the
		// opinion just sent.
		Activity chat = tap(list, R.id.chief_hall_advice_list_view, ((ListView) list.findViewById(R.id.chief_hall_advice_list_view)).getCount() - 1);
		assertTrue(shows(chat, R.id.listview, R.id.tv_chatcontent, "建议增加小区门口的公交线路。"));
		type(chat, R.id.et_sendmessage, "请问何时答复？");
		chat.findViewById(R.id.btn_send).performClick();
		// The sent message must appear in the chat's own list after the send.
		assertTrue(shows(chat, R.id.listview, R.id.tv_chatcontent, "请问何时答复？"));
	}

	/** J25: a government survey is answered and then lists as taken. */
	@Test
	public void governmentSurveyIsAnswered() throws Exception {
		Activity surveys = open(hall, R.id.ib_questionnaire);
		assertTrue(shows(surveys, R.id.survey_list_view, R.id.survey_title, "社区公共服务满意度调查"));
		Activity form = tap(surveys, R.id.survey_list_view, 0);
		ViewGroup questions = (ViewGroup) form.findViewById(R.id.layout_question);
		// Waits until more than one question view has been added.
		assertTrue(Jobs.waitFor(() -> questions.getChildCount() > 1));
		for (int i = 0; i < questions.getChildCount(); i++) {
			// Every child is cast to SurveyQuestionItem. The first choice of each question is
			// found by its tag, which is the choice object itself, and is checked.
			SurveyQuestionItem q = (SurveyQuestionItem) questions.getChildAt(i);
			((CompoundButton) q.findViewWithTag(q.getQuestion().getSurveySelectItems().get(0))).setChecked(true);
		}
		form.findViewById(R.id.btn_summit).performClick();
		// The submit completes in the background, so the test waits for the form to finish before
		// checking the toast.
		assertTrue(Jobs.waitFor(() -> form.isFinishing()));
		assertEquals("提交成功，感谢您的参与", Jobs.toast());
		SurveyListActivity.submittedSurveyIds.clear(); // taken as the server answers, not as this process remembers
		Activity again = open(hall, R.id.ib_questionnaire);
		// 已参加 is the label SurveyListAdapter shows for a taken survey.
		assertTrue(shows(again, R.id.survey_list_view, R.id.item_state, "已参加"));
	}

	/** J22: news and policy pages load on the UI thread; a key other than Back leaves them open. */
	@Test
	@Config(shadows = UiThreadWebView.class)
	public void detailPagesLoadAndStayOpen() {
		// Both pages are started directly, with type 1 and id 1 selecting what each one loads.
		Activity[] pages = { Jobs.start(NewsDetailActivity.class, new Intent().putExtra("type", 1)),
				Jobs.start(PolicyDetailActivity.class, new Intent().putExtra("id", 1)) };
		int[] webViews = { R.id.webview, R.id.policy_web_view };
		for (int i = 0; i < pages.length; i++) {
			WebView web = (WebView) pages[i].findViewById(webViews[i]);
			// Each page must have loaded some URL before a key is pressed.
			assertTrue(Jobs.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
			// Volume down is sent straight to onKeyDown, and the page must not treat it like Back.
			pages[i].onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
			assertFalse(pages[i].isFinishing());
		}
	}

	/** J22: leaving the information screen while its lists still load does not crash the app. */
	@Test
	public void leavingInformationWhileListsLoad() {
		List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions that reach any thread without a handler are collected instead of ending the
		// run. The previous handler is restored in finally.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		try {
			int[][] tabs = { { R.id.line_radiobutton_1, R.id.guide_level1_list_view }, { R.id.line_radiobutton_4, R.id.street_list_view } };
			for (int[] tab : tabs) {
				// setup runs the activity up to resumed. The tab click then starts a list load,
				// and the activity is destroyed while that load is still running.
				ActivityController<GovernmentInfoActivity> c = Robolectric.buildActivity(GovernmentInfoActivity.class, new Intent()).setup();
				c.get().findViewById(tab[0]).performClick();
				ListView list = (ListView) c.get().findViewById(tab[1]);
				c.pause().stop().destroy();
				// Waiting until the list gets its adapter gives the background load time to
				// complete against the destroyed activity before crashes are checked.
				assertTrue(Jobs.waitFor(() -> list.getAdapter() != null));
			}
			assertEquals(Collections.emptyList(), crashes);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	/** J25: when a survey's questions cannot be loaded, submit sends nothing and the form stays. */
	@Test
	public void surveyWithoutQuestionsIsNotSubmitted() {
		// A new Survey with no fields set is passed in, and the test waits for the toast shown
		// when its questions fail to load.
		Activity form = Jobs.start(SurveyActivity.class, new Intent().putExtra("survey", new Survey()));
		assertTrue(Jobs.waitFor(() -> Jobs.toast() != null));
		form.findViewById(R.id.btn_summit).performClick();
		// A form that is not finishing shows that the submit did not go through.
		assertFalse(form.isFinishing());
	}
}
