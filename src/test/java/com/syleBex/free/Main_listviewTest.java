/*
 * Checks Main_listview, the result list that Main_Search opens, built from the intent
 * MainSearchTest.search returns. scrollToEnd selects the last row and idles the main looper, so
 * the list's scroll listener runs and asks for the next page. JobSearchTest reuses scrollToEnd for
 * Job_Description.
 */
package com.syleBex.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 5: the result list of Main_Search. */
@RunWith(RobolectricTestRunner.class)
public class Main_listviewTest {

	@Before
	public void setUp() throws Exception {
		Device.linkDataDir();
	}

	private static Main_listview open(Intent results) {
		return Robolectric.buildActivity(Main_listview.class, results).setup().get();
	}

	static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		// Without idling the looper, the selection's scroll callback would not run and no page
		// would be asked for.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void showsEveryResultAndSavesTheKeyword() {
		Main_listview list = open(MainSearchTest.search("Customer Service", "Springfield"));
		// The adapter count includes the footer row, so the footer is subtracted to leave 20
		// result rows.
		assertEquals(20, list.listView.getAdapter().getCount() - list.listView.getFooterViewsCount());
		assertTrue(Device.row(list.listView, 0).matches(".+\\|Customer Service .+\\|Springfield, IL\\|2026-.+"));
		assertEquals("Customer Service", Device.context()
				.getSharedPreferences("Main_listview", 0).getString("search_h", ""));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageForEachNewSearch() {
		// Main_listview.start is static, so two searches in a row check that each new search pages
		// from the first result again.
		for (int search = 0; search < 2; search++) {
			Main_listview list = open(MainSearchTest.search("customer service", "Springfield, IL"));
			scrollToEnd(list.listView);
			Device.waitUntil(() -> list.company_name.size() == 40);
			assertEquals(21, Main_listview.start);
			assertEquals(40, new HashSet<String>(list.pass_value).size());
			// Row 35 lies on the second page, so this tap checks that pass_value stays aligned
			// with the rows across pages.
			list.listView.performItemClick(null, 35, 35);
			assertEquals("http://www.careers.example/job/" + list.pass_value.get(35),
					shadowOf(list).getNextStartedActivity().getDataString());
		}
	}

	@Test
	public void noMorePagesRemovesTheFooterAndTells() {
		Main_listview list = open(MainSearchTest.search("nurse", "IL"));
		// The footer stays while more results may come, and it is removed, with a toast, once no
		// more are found.
		assertEquals(1, list.listView.getFooterViewsCount());
		scrollToEnd(list.listView);
		Device.waitUntil(() -> list.listView.getFooterViewsCount() == 0);
		assertEquals(list.getString(R.string.resultnotfound), Device.toast());
	}

	@Test
	public void tappingARowOpensItsUrlAndTheButtonsWork() {
		Main_listview list = open(MainSearchTest.search("nurse", "Springfield, IL"));
		list.listView.performItemClick(null, 0, 0);
		// peekNextStartedActivity leaves the intent in the queue, so the next line still reads the
		// same one.
		assertEquals(Intent.ACTION_VIEW, shadowOf(list).peekNextStartedActivity().getAction());
		assertEquals("http://" + list.url_list.get(0), shadowOf(list).getNextStartedActivity().getDataString());
		list.findViewById(R.id.btn_signINlst).performClick();
		Device.assertOpens(LoginActivity.class, shadowOf(list).getNextStartedActivity());
		list.findViewById(R.id.btn_registerlst).performClick();
		assertEquals("https://www.careerportal.example/m/reg.php?aff_id=anapp&sub_id=VHM",
				shadowOf(list).getNextStartedActivity().getDataString());
		list.findViewById(R.id.btnsearchback).performClick();
		assertTrue(list.isFinishing());
	}
}
