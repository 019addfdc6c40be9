/*
 * Robolectric tests of the estate service's complaints, suggestions, complaint chat and surveys,
 * driven by clicking views as a user would. Each test opens a menu activity, and each screen after
 * it is built from the intent the one before it started, taken with Jobs.next and built with
 * Jobs.follow. The helpers submit, openMySubmit and feedbacks carry a submission from its form to
 * the my-submissions list. Titles end in System.nanoTime, so a run finds its own rows among those
 * left by earlier runs.
 */
package com.valvinor.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvinor.R;
import com.valvinor.activity.ComplaintAdviceChatActivity;
import com.valvinor.activity.ComplaintsProposalsActivity;
import com.valvinor.activity.ComplaintsProposalsSurveyActivity;
import com.valvinor.activity.ComplaintsSuccessAcitivity;
import com.valvinor.activity.MySubmitActivity;
import com.valvinor.activity.ProposalSuccessActivity;
import com.valvinor.activity.SurveyActivity;
import com.valvinor.activity.SurveyListActivity;
import com.valvinor.api.model.Feedback;
import com.valvinor.api.model.Survey;
import com.valvinor.api.model.SurveyQuestion;
import com.valvinor.testing.Jobs;
import com.valvinor.ui.widgets.SurveyQuestionItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubmissionsTest {

	/**
	 * Before each test the seeded account is signed in through Jobs.signIn, which also starts the
	 * server and keeps the user in App and in prefs.
	 */
	@Before
	public void signIn() {
		Jobs.signIn("13800000001", "123456");
	}

	/** J27: a complaint and a suggestion reach their success screens and list under my submissions. */
	@Test
	public void complaintAndSuggestionAreStoredAndListed() throws Exception {
		ComplaintsProposalsActivity menu = Jobs.start(ComplaintsProposalsActivity.class, null);
		String complaint = submit(menu, R.id.complaints, R.id.complaints_title, R.id.complaints_content, R.id.complaints_submit,
				ComplaintsSuccessAcitivity.class);
		String suggestion = submit(menu, R.id.proposals, R.id.proposal_title, R.id.proposal_content, R.id.proposal_submit,
				ProposalSuccessActivity.class);
		List<String> listed = new ArrayList<String>();
		// Type and title are joined so that one contains check covers both, e.g. a complaint
		// titled t123 is listed as "1t123".
		for (Feedback f : feedbacks(openMySubmit(menu))) {
			listed.add(f.getType() + f.getTitle());
		}
		// Type 1 is expected for the complaint and 2 for the suggestion, after the forms they came
		// from.
		assertTrue(listed.contains("1" + complaint));
		assertTrue(listed.contains("2" + suggestion));
	}

	/** J28: the chat of the complaint just submitted opens with its text; a message sent there is stored and shown. */
	@Test
	public void chatMessageIsStoredAndShown() throws Exception {
		ComplaintsProposalsActivity menu = Jobs.start(ComplaintsProposalsActivity.class, null);
		String title = submit(menu, R.id.complaints, R.id.complaints_title, R.id.complaints_content, R.id.complaints_submit,
				ComplaintsSuccessAcitivity.class);
		MySubmitActivity mine = openMySubmit(menu);
		ListView rows = (ListView) mine.findViewById(R.id.submit_listview);
		List<Feedback> listed = feedbacks(mine);
		int own = 0;
		// Finds the row of the complaint just sent, whose title is unique to this run; if it were
		// not listed, listed.get would throw IndexOutOfBoundsException.
		while (!title.equals(listed.get(own).getTitle()))
			own++;
		// Clicks by position with no view, which fires the list's item click listener as a tap
		// would.
		rows.performItemClick(null, own, 0);
		final ComplaintAdviceChatActivity chat = Jobs.follow(Jobs.next(mine));
		final ListView messages = (ListView) chat.findViewById(R.id.listview);
		// The messages load after the chat starts, so the adapter is waited for before row 0 is
		// read.
		assertTrue(Jobs.waitFor(() -> messages.getAdapter() != null));
		View first = messages.getAdapter().getView(0, null, messages);
		// The first message must be the complaint's own content, which submit set to "content of "
		// plus the title.
		assertEquals("content of " + title, ((TextView) first.findViewById(R.id.tv_chatcontent)).getText().toString());
		final String text = "msg" + System.nanoTime();
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
		chat.findViewById(R.id.btn_send).performClick();
		// The adapter is read again on each try, so the check passes once the sent text is the
		// newest row; an empty list gives index -1, throws, and counts as not yet.
		assertTrue(Jobs.waitFor(() -> {
			int last = messages.getAdapter().getCount() - 1;
			View row = messages.getAdapter().getView(last, null, messages);
			return text.equals(((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
		}));
	}

	/** J29: an estate survey refuses an unanswered question, takes single and multi answers, then lists as taken. */
	@Test
	public void propertySurveyIsAnsweredOnce() throws Exception {
		Activity page = Jobs.start(ComplaintsProposalsSurveyActivity.class, null);
		// The survey page's return button must finish it.
		page.findViewById(R.id.return_button).performClick();
		assertTrue(page.isFinishing());

		ComplaintsProposalsActivity menu = Jobs.start(ComplaintsProposalsActivity.class, null);
		menu.findViewById(R.id.survey).performClick();
		// The list intent is kept so the same list can be started again after the survey is sent.
		Intent toList = Jobs.next(menu);
		SurveyListActivity list = Jobs.follow(toList);
		ListView rows = (ListView) list.findViewById(R.id.survey_list_view);
		assertTrue(Jobs.waitFor(() -> rows.getAdapter() != null));
		int open = -1;
		// Picks the first survey whose uid is null, which the end of this test shows marks a
		// survey this user has not taken; the loop stops once open is set.
		for (int i = 0; i < rows.getCount() && open < 0; i++) {
			open = ((Survey) rows.getItemAtPosition(i)).getUid() == null ? i : -1;
		}
		Survey survey = (Survey) rows.getItemAtPosition(open);
		rows.performItemClick(null, open, 0);
		SurveyActivity form = Jobs.follow(Jobs.next(list));
		ViewGroup questions = (ViewGroup) form.findViewById(R.id.layout_question);
		// More than one question must load, because the checks below need a question after the
		// first.
		assertTrue(Jobs.waitFor(() -> questions.getChildCount() > 1));

		List<String> types = new ArrayList<String>();
		for (int i = 0; i < questions.getChildCount(); i++) {
			SurveyQuestionItem q = (SurveyQuestionItem) questions.getChildAt(i);
			types.add(q.getQuestion().getAnswerType());
			// For i > 0 every question before i is answered and question i is not, so each submit
			// here must be refused.
			if (i > 0) {
				// question i is unanswered yet: refused at once, with nothing sent
				form.findViewById(R.id.btn_summit).performClick();
				assertNotNull(Jobs.toast());
				assertFalse(form.isFinishing());
			}
			((CompoundButton) q.findViewWithTag(q.getQuestion().getSurveySelectItems().get(0))).setChecked(true);
		}
		// Both answer types must appear, so the single and multi paths are each exercised.
		assertTrue(types.contains("single") && types.contains("multi"));
		form.findViewById(R.id.btn_summit).performClick();
		// With every question answered, the form finishes once its answers are sent.
		assertTrue(Jobs.waitFor(() -> form.isFinishing()));

		SurveyListActivity again = Jobs.follow(toList);
		ListView fresh = (ListView) again.findViewById(R.id.survey_list_view);
		assertTrue(Jobs.waitFor(() -> fresh.getAdapter() != null));
		for (int i = 0; i < fresh.getCount(); i++) {
			Survey s = (Survey) fresh.getItemAtPosition(i);
			// Only the row of the survey just taken is checked: it now has a uid, shows the taken
			// state, and a tap gives a toast instead of a form.
			if (s.getSurveyId() == survey.getSurveyId()) {
				assertNotNull(s.getUid());
				View row = fresh.getAdapter().getView(i, null, fresh);
				assertEquals("已参加", ((TextView) row.findViewById(R.id.item_state)).getText().toString());
				fresh.performItemClick(null, i, 0);
				assertEquals("您已参加过本次调查", Jobs.toast());
			}
		}
	}

	/** J29: a question of another answer type shows no choices and gives no answers. */
	@Test
	public void otherAnswerTypeGivesNoAnswers() throws Exception {
		SurveyQuestion question = new SurveyQuestion();
		// The private answerType field is set by reflection to a type other than single or multi.
		java.lang.reflect.Field type = SurveyQuestion.class.getDeclaredField("answerType");
		type.setAccessible(true);
		type.set(question, "text");
		// Any started activity serves as the widget's context.
		SurveyQuestionItem item = new SurveyQuestionItem(Jobs.start(ComplaintsProposalsActivity.class, null), question);
		assertTrue(item.getAnswers().isEmpty());
	}

	private String submit(Activity menu, int entry, int titleId, int contentId, int send, Class<?> success)
			throws Exception {
		// Clicks the entry on the menu, then builds the form from the intent that click started.
		menu.findViewById(entry).performClick();
		Activity page = Jobs.follow(Jobs.next(menu));
		// The nanoTime suffix keeps the title unique, so later lookups by title find only this
		// submission.
		String title = "t" + System.nanoTime();
		((EditText) page.findViewById(titleId)).setText(title);
		((EditText) page.findViewById(contentId)).setText("content of " + title);
		page.findViewById(send).performClick();
		// Passes only if sending starts the given success activity; that screen itself is never
		// built.
		assertEquals(success.getName(), Jobs.next(page).getComponent().getClassName());
		return title;
	}

	private MySubmitActivity openMySubmit(Activity menu) throws Exception {
		// Waits until the list has an adapter, so callers can read its rows at once.
		menu.findViewById(R.id.my_submission).performClick();
		MySubmitActivity mine = Jobs.follow(Jobs.next(menu));
		ListView rows = (ListView) mine.findViewById(R.id.submit_listview);
		assertTrue(Jobs.waitFor(() -> rows.getAdapter() != null));
		return mine;
	}

	private List<Feedback> feedbacks(MySubmitActivity mine) {
		ListView rows = (ListView) mine.findViewById(R.id.submit_listview);
		List<Feedback> all = new ArrayList<Feedback>();
		// Reads the items through the ListView, so it sees what the adapter holds at this moment.
		for (int i = 0; i < rows.getCount(); i++) {
			all.add((Feedback) rows.getItemAtPosition(i));
		}
		return all;
	}
}
