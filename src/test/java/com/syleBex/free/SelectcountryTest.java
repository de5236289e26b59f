/*
 * Tests Selectcountry across two launches. The first launch starts nothing and leaves the static
 * country at "United states of America". Pressing the button before choosing gives a toast.
 * Choosing spinner item 4 stores "Canada" under "Country" in the activity's preferences and opens
 * Notify. A second launch then opens Notify at once and sets the shared static country from that
 * stored value.
 */
package com.syleBex.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 14: choosing the country. */
@RunWith(RobolectricTestRunner.class)
public class SelectcountryTest {

	@Before
	public void setUp() throws Exception {
		Device.linkDataDir();
	}

	@Test
	public void storesTheChosenCountryAndOpensNotify() {
		Selectcountry select = Robolectric.buildActivity(Selectcountry.class).setup().get();
		assertEquals(null, shadowOf(select).getNextStartedActivity());
		assertEquals("United states of America", Selectcountry.country);

		select.findViewById(R.id.btnlunch).performClick();
		assertEquals("Please Select Country", Device.toast());

		((Spinner) select.findViewById(R.id.spinner1)).setSelection(4);
		// Spinner selection callbacks are posted to the main looper, so it is idled before the
		// button reads the choice.
		ShadowLooper.idleMainLooper();
		select.findViewById(R.id.btnlunch).performClick();
		Device.assertOpens(Notify.class, shadowOf(select).getNextStartedActivity());
		assertEquals("Canada", select.getPreferences(0).getString("Country", ""));

		Selectcountry again = Robolectric.buildActivity(Selectcountry.class).setup().get();
		Device.assertOpens(Notify.class, shadowOf(again).getNextStartedActivity());
		assertEquals("Canada", Selectcountry.country);
	}
}
