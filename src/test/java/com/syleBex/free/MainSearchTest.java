/*
 * Checks Main_Search, the search screen for users who are not logged in. Main_listviewTest reuses
 * search, which types the keyword and location, clicks search and waits for the started intent.
 * That intent carries the typed values and the raw results in the "line" extra. An empty location
 * is refused locally, while a search with no results is refused after the service answers.
 */
package com.syleBex.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the search screen for users who are not logged in. */
@RunWith(RobolectricTestRunner.class)
public class MainSearchTest {

	@Before
	public void setUp() throws Exception {
		Device.linkDataDir();
	}

	/** Searches from Main_Search as a user does and returns the intent it opens Main_listview with. */
	static Intent search(String keyword, String location) {
		Main_Search screen = Robolectric.buildActivity(Main_Search.class).setup().get();
		Device.type(screen, R.id.edit_JOB_DESCRIPTION11, keyword);
		Device.type(screen, R.id.edit_JOB_LOCATION1, location);
		screen.findViewById(R.id.btn_search1).performClick();
		return Device.nextStarted(screen);
	}

	@Test
	public void searchSendsKeywordAndLocationAndOpensTheResults() {
		Intent results = search("nurse", "Chicago, IL");
		Device.assertOpens(Main_listview.class, results);
		assertEquals("nurse", results.getStringExtra("str_Descrption"));
		assertEquals("Chicago, IL", results.getStringExtra("str_location"));
		String line = results.getStringExtra("line");
		assertTrue(line, line.contains("<title>Registered Nurse</title><company>Harbor Health</company><location>Chicago</location>"));
		// One job marker in the raw results means exactly one job.
		assertEquals(1, line.split("<JOB>").length - 1);
	}

	@Test
	public void emptyLocationOrNoResultIsToldAndOpensNothing() {
		Main_Search screen = Robolectric.buildActivity(Main_Search.class).setup().get();
		Device.type(screen, R.id.edit_JOB_DESCRIPTION11, "nurse");
		screen.findViewById(R.id.btn_search1).performClick();
		// With no location the check is local, so the toast is already there without waiting.
		assertEquals("Enter the search parameter.", Device.toast());

		Device.type(screen, R.id.edit_JOB_LOCATION1, "Austin");
		Device.type(screen, R.id.edit_JOB_DESCRIPTION11, "nurse");
		screen.findViewById(R.id.btn_search1).performClick();
		// The wait polls until the earlier toast is replaced by the service's no-result answer.
		Device.waitUntil(() -> !"Enter the search parameter.".equals(Device.toast()));
		assertEquals(screen.getString(R.string.resultnotfound), Device.toast());
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void loginAndRegisterButtons() {
		Main_Search screen = Robolectric.buildActivity(Main_Search.class).setup().get();
		screen.findViewById(R.id.btn_Login1).performClick();
		Device.assertOpens(LoginActivity.class, shadowOf(screen).getNextStartedActivity());
		screen.findViewById(R.id.btn_register).performClick();
		assertEquals("https://www.careerportal.example/m/reg.php?aff_id=anapp&sub_id=VHM",
				shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void aTypedNumericLocationIsCutToAZipsLength() {
		Main_Search screen = Robolectric.buildActivity(Main_Search.class).setup().get();
		EditText location = screen.findViewById(R.id.edit_JOB_LOCATION1);
		// Characters are appended one at a time, as typing does, so any per-character limit on the
		// field applies. The test expects the nine digits to be cut to their first five, 62701.
		for (char digit : "627019999".toCharArray()) {
			location.append(String.valueOf(digit));
		}
		assertEquals("62701", location.getText().toString());
	}
}
