/*
 * Checks the JobSearch tab and the Job_Description result list that it opens. open logs in and
 * builds JobSearch from its tab intent. search types the keyword and location, clicks Search and
 * waits for the intent that the service's answer leads to. Job_Description receives the results as
 * raw text in the "line" extra and loads further pages when scrolled to its end. The paging test
 * reuses Main_listviewTest.scrollToEnd.
 */
package com.syleBex.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 9 and 10: the logged-in search and its result list. */
@RunWith(RobolectricTestRunner.class)
public class JobSearchTest {

	@Before
	public void setUp() throws Exception {
		Device.linkDataDir();
	}

	private static JobSearch open() {
		return Robolectric.buildActivity(JobSearch.class, Device.tab(JobSearch.class, "jdoe", "secret1")).setup().get();
	}

	/** Searches from JobSearch and returns the intent it opens Job_Description with. */
	private static Intent search(JobSearch screen, String keyword, String location) {
		Device.type(screen, R.id.edit_JOB_DESCRIPTION, keyword);
		Device.type(screen, R.id.edit_JOB_LOCATION, location);
		screen.findViewById(R.id.btn_SEARCH).performClick();
		// The started intent is known only once the answer has come, so nextStarted polls the
		// looper for it.
		return Device.nextStarted(screen);
	}

	@Test
	public void prefilledSearchOpensTheResults() {
		JobSearch screen = open();
		// The fields are prefilled from the saved login's keyword and location.
		assertEquals("customer service", ((EditText) screen.findViewById(R.id.edit_JOB_DESCRIPTION)).getText().toString());
		assertEquals("Springfield, IL", ((EditText) screen.findViewById(R.id.edit_JOB_LOCATION)).getText().toString());
		screen.findViewById(R.id.btn_SEARCH).performClick();
		Intent results = Device.nextStarted(screen);
		Device.assertOpens(Job_Description.class, results);
		// Splitting on the job marker gives one more piece than there are markers, so 21 pieces
		// means 20 jobs.
		assertEquals(20, results.getStringExtra("line").split("<JOB>").length - 1);
	}

	@Test
	public void noResultAboutOptionAndBack() {
		JobSearch screen = open();
		Device.type(screen, R.id.edit_JOB_DESCRIPTION, "astronaut");
		screen.findViewById(R.id.btn_SEARCH).performClick();
		Device.waitUntil(() -> Device.toast() != null);
		assertEquals(screen.getString(R.string.resultnotfound), Device.toast());
		screen.findViewById(R.id.btnAboutus).performClick();
		Device.assertOpens(AboutUs.class, shadowOf(screen).getNextStartedActivity());
		screen.findViewById(R.id.option).performClick();
		Device.assertOpens(LoginActivity.class, shadowOf(screen).getNextStartedActivity());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Both the option button and the back key start LoginActivity.
		Device.assertOpens(LoginActivity.class, shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void resultListPagesFromTheFirstResultForEachNewSearch() {
		JobSearch screen = open();
		// Job_Description.start is static, so running two searches in a row checks that the second
		// search pages from the first result again instead of continuing where the first one
		// stopped.
		for (int search = 0; search < 2; search++) {
			Job_Description list = Robolectric.buildActivity(Job_Description.class,
					search(screen, "sales", "62701")).setup().get();
			assertTrue(Device.row(list.listView, 0).matches(".+\\|.*Sales Associate\\|Springfield, IL\\|.+"));
			Main_listviewTest.scrollToEnd(list.listView);
			Device.waitUntil(() -> list.company_name.size() == 40);
			// With 20 jobs per page, one extra page makes start 21, the first result of the second
			// page.
			assertEquals(21, Job_Description.start);
			// All 40 pass_value entries must differ, which shows that no page was loaded twice.
			assertEquals(40, new HashSet<String>(list.pass_value).size());
			list.listView.performItemClick(null, 2, 2);
			assertEquals("http://www.careers.example/job/" + list.pass_value.get(2),
					shadowOf(list).getNextStartedActivity().getDataString());
		}
	}

	@Test
	public void resultListEndsTapsAndButtons() {
		JobSearch screen = open();
		Job_Description list = Robolectric.buildActivity(Job_Description.class,
				search(screen, "nurse", "IL")).setup().get();
		ListView rows = list.listView;
		Main_listviewTest.scrollToEnd(rows);
		// The footer is removed once the service has no more results, so the wait polls for a
		// footer count of 0.
		Device.waitUntil(() -> rows.getFooterViewsCount() == 0);
		assertEquals(list.getString(R.string.resultnotfound), Device.toast());
		rows.performItemClick(null, 1, 1);
		assertEquals("http://" + list.url_list.get(1), shadowOf(list).getNextStartedActivity().getDataString());
		list.findViewById(R.id.jobBack).performClick();
		assertTrue(list.isFinishing());
		list.findViewById(R.id.listlogout).performClick();
		Device.assertOpens(Notify.class, shadowOf(list).getNextStartedActivity());
	}
}
