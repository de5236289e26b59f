/*
 * Checks the job alert tab, which shows one job at a time from the saved search. Left and right
 * buttons move through the jobs, and more jobs are fetched in the background. open logs in and
 * takes JobAlert's intent from Tab_Bar. It then waits for either an adapter or a toast, because
 * either one marks the first answer. The tests read JobAlert's public lists, such as company_name,
 * url_list and pass_value, to check what the shown row is and what a tap opens.
 */
package com.syleBex.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 8: the logged-in user's job alerts, one at a time. */
@RunWith(RobolectricTestRunner.class)
public class JobAlertTest {

	@Before
	public void setUp() throws Exception {
		Device.linkDataDir();
	}

	private static ActivityController<JobAlert> open(String user, String password) {
		ActivityController<JobAlert> controller = Robolectric
				.buildActivity(JobAlert.class, Device.tab(JobAlert.class, user, password)).setup();
		JobAlert alert = controller.get();
		// The answer arrives asynchronously, so the looper is run until the list has an adapter or
		// a toast appears.
		Device.waitUntil(() -> alert.listView.getAdapter() != null || Device.toast() != null);
		return controller;
	}

	private static String shown(JobAlert alert) {
		return Device.row(alert.listView, 0);
	}

	private static void assertTapOpensTheShownJob(JobAlert alert) {
		alert.listView.performItemClick(null, 0, 0);
		String url = shadowOf(alert).getNextStartedActivity().getDataString();
		assertEquals(url, "http://" + alert.url_list.get(alert.company_name.indexOf(shown(alert).split("\\|")[0])));
	}

	@Test
	public void showsTheSavedSearchOneJobAtATimeAndFetchesMore() {
		JobAlert alert = open("jdoe", "secret1").get();
		String first = shown(alert);
		assertTrue(first, first.matches(".+\\|Customer Service .+\\|Springfield, IL\\|2026-.+"));
		// The first answer fills 10 jobs.
		assertEquals(10, alert.company_name.size());
		alert.lstRight.performClick();
		assertNotEquals(first, shown(alert));
		alert.lstLeft.performClick();
		assertEquals(first, shown(alert));
		assertTapOpensTheShownJob(alert);
		alert.lstLeft.performClick();
		assertEquals(alert.company_name.size(), alert.contry_value.size());
		// Three more right clicks move further along. The wait then expects the lists to reach 20,
		// which is one more page of 10.
		for (int i = 0; i < 3; i++) {
			alert.lstRight.performClick();
		}
		Device.waitUntil(() -> alert.company_name.size() == 20);
	}

	@Test
	public void aChangedSavedKeywordReloadsOnReturn() {
		ActivityController<JobAlert> controller = open("jdoe", "secret1");
		JobAlert alert = controller.get();
		Device.context().getSharedPreferences("LoginActivity", 0).edit().putString("KEYWORD", "sales").commit();
		// Pausing and resuming makes JobAlert read the changed keyword again. The wait polls until
		// the shown row reflects the new search.
		controller.pause().resume();
		Device.waitUntil(() -> shown(alert).contains("Sales"));
		assertTapOpensTheShownJob(alert);
		alert.lstRight.performClick();
		// The row's second field is the title, so after one right click it must equal
		// business_name's entry 1.
		assertEquals(alert.business_name.get(1), shown(alert).split("\\|")[1]);
		for (int i = 0; i < 3; i++) {
			alert.lstRight.performClick();
		}
		Device.waitUntil(() -> alert.company_name.size() > 10);
		for (String title : alert.business_name) {
			assertTrue(title, title.contains("Sales"));
		}

		Device.clearToast();
		Device.context().getSharedPreferences("LoginActivity", 0).edit().putString("LOCATION", "60601").commit();
		controller.pause().resume();
		// The new saved location must show in testURL straight after resume, before the answer
		// arrives. That answer then ends in a toast.
		assertTrue(alert.testURL, alert.testURL.contains("&location=60601&"));
		Device.waitUntil(() -> Device.toast() != null);
	}

	@Test
	public void pagingGoesOnAfterAPageWithNoJobsAndTheShownJobKeepsItsUrl() {
		JobAlert alert = open("jdoe", "secret1").get();
		// Each poll clicks right once, so the test keeps paging until a toast appears. The toast
		// is then cleared, and the second loop must end with the "No jobs found" toast.
		Device.waitUntil(() -> { alert.lstRight.performClick(); return Device.toast() != null; });
		Device.clearToast();
		Device.waitUntil(() -> { alert.lstRight.performClick(); return Device.toast() != null; });
		assertEquals("No jobs found", Device.toast());
		alert.listView.performItemClick(null, 0, 0);
		// After an empty page, a tap still opens the job at lstpos, which is the index currently
		// shown.
		assertEquals("http://www.careers.example/job/" + alert.pass_value.get(alert.lstpos),
				shadowOf(alert).getNextStartedActivity().getDataString());
	}

	@Test
	public void noResultLogoutAndBack() {
		// This user's saved search finds nothing, so open returns on the toast rather than on an
		// adapter.
		JobAlert alert = open("asmith", "nurse22").get();
		assertEquals("No jobs found!", Device.toast());
		alert.findViewById(R.id.listlogout).performClick();
		Device.assertOpens(Notify.class, shadowOf(alert).getNextStartedActivity());
		alert.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back starts LoginActivity instead of just closing the tab.
		Device.assertOpens(LoginActivity.class, shadowOf(alert).getNextStartedActivity());
	}
}
