/*
 * Robolectric tests for the Notify activity. Each test builds it from an intent and waits until
 * its list has an adapter or a toast appears. It then presses lstLeft and lstRight, taps the row
 * or its buttons, and checks three things: the text of row 0, read as fields joined by "|", the
 * lists company_name, contry_value and pass_value, which are kept at equal lengths, and the
 * intents the activity starts.
 */
package com.syleBex.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2 and 3: Notify shows one job at a time, and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

	@Before
	public void setUp() throws Exception {
		Device.linkDataDir();
	}

	private Notify open(Intent intent) {
		Notify notify = Robolectric.buildActivity(Notify.class, intent).setup().get();
		// Waits for either outcome, so a search that ends in a toast, like the Electrician test
		// below, still returns.
		Device.waitUntil(() -> notify.listview.getAdapter() != null || Device.toast() != null);
		return notify;
	}

	private String shown(Notify notify) {
		// Row 0 is taken as the job on show, because paging is expected to change what row 0
		// holds.
		return Device.row(notify.listview, 0);
	}

	@Test
	public void defaultSearchShowsOneJobAtATime() {
		Notify notify = open(Device.start());
		String first = shown(notify);
		// The regex checks the fields in order: anything, a title starting "Customer Service ",
		// the location "Springfield, IL", then a yyyy-MM-dd date.
		assertTrue(first, first.matches(".+\\|Customer Service .+\\|Springfield, IL\\|2026-\\d\\d-\\d\\d"));

		notify.lstRight.performClick();
		String second = shown(notify);
		assertNotEquals(first, second);
		notify.lstLeft.performClick();
		assertEquals(first, shown(notify));

		// Pressing left from the first job wraps to the end of the list: with 20 jobs the row is
		// expected to start with company_name entry 18, the size minus 2.
		String beforeLast = notify.company_name.get(notify.company_name.size() - 2);
		notify.lstLeft.performClick();
		assertTrue(shown(notify).startsWith(beforeLast));
		assertEquals(notify.company_name.size(), notify.contry_value.size());
	}

	@Test
	public void nearTheEndTheNextPageIsFetchedAndAppended() {
		Notify notify = open(Device.start());
		assertEquals(20, notify.company_name.size());
		for (int i = 0; i < 13; i++) {
			notify.lstRight.performClick();
		}
		Device.waitUntil(() -> notify.company_name.size() == 40);
		// A set of the ids has 40 members, so the appended page repeats no id from the first.
		assertEquals(40, new HashSet<String>(notify.pass_value).size());
		for (int i = 0; i < 10; i++) {
			notify.lstRight.performClick();
		}
		// 13 plus 10 presses reach position 23, the fourth job of the second page.
		assertTrue(shown(notify).startsWith(notify.company_name.get(23) + "|"));
	}

	@Test
	public void pagingGoesOnAfterAPageWithNoJobsAndTheShownJobKeepsItsUrl() {
		Notify notify = open(Device.start());
		// Presses right until a toast shows. After the first toast is cleared, paging must go on
		// until the next one, "No jobs found".
		Device.waitUntil(() -> { notify.lstRight.performClick(); return Device.toast() != null; });
		Device.clearToast();
		Device.waitUntil(() -> { notify.lstRight.performClick(); return Device.toast() != null; });
		assertEquals("No jobs found", Device.toast());
		// After the empty page, tapping row 0 must still open the URL for pass_value at lstpos.
		notify.listview.performItemClick(null, 0, 0);
		assertEquals("http://www.careers.example/job/" + notify.pass_value.get(notify.lstpos),
				shadowOf(notify).getNextStartedActivity().getDataString());
	}

	@Test
	public void tappingTheJobOrItsButtonOpensItsUrl() {
		Notify notify = open(Device.start());
		notify.listview.performItemClick(null, 0, 0);
		Intent browser = shadowOf(notify).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().matches("http://www\\.careers\\.example/job/\\d+"));

		// A fresh row view is built with a null convertView, and its img button must open the same
		// URL as the row tap.
		notify.listview.getAdapter().getView(0, null, notify.listview).findViewById(R.id.img).performClick();
		assertEquals(browser.getData(), shadowOf(notify).getNextStartedActivity().getData());
	}

	@Test
	public void lastSearchKeywordIsSearchedAtTheUsersLocationOrNoJobsFound() {
		// The Notify intent is made before Main_listview searches "Electrician" in CA. Notify is
		// expected to reuse that keyword but search Springfield, IL, and to find nothing.
		Intent notifyIntent = Device.start();
		Robolectric.buildActivity(Main_listview.class, MainSearchTest.search("Electrician", "CA")).setup();
		Notify notify = open(notifyIntent);
		assertTrue(notify.testURL.contains("keyword=Electrician&location=Springfield%2C%20IL"));
		assertEquals("No jobs found", Device.toast());
	}

	@Test
	public void buttonsOpenSearchRegistrationAndHome() {
		Notify notify = open(Device.start());
		// btnRegiste opens Main_Search, and btncancel opens the registration page. Back starts a
		// HOME-category intent.
		notify.findViewById(R.id.btnRegiste).performClick();
		Device.assertOpens(Main_Search.class, shadowOf(notify).getNextStartedActivity());
		notify.findViewById(R.id.btncancel).performClick();
		assertEquals("https://www.careers.example/m/reg.php?aff_id=anapp&sub_id=VHM",
				shadowOf(notify).getNextStartedActivity().getDataString());
		notify.onBackPressed();
		assertTrue(shadowOf(notify).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void withASavedLoginSearchesItAndOffersLogin() {
		Device.logIn();
		Notify notify = open(new Intent(Device.context(), Notify.class));
		assertTrue(shown(notify).contains("|Springfield, IL|"));
		TextView login = notify.findViewById(R.id.btncancel);
		// With a saved login, btncancel shows " login", with its leading space, and opens
		// LoginActivity.
		assertEquals(" login", login.getText().toString());
		login.performClick();
		Device.assertOpens(LoginActivity.class, shadowOf(notify).getNextStartedActivity());
	}
}
