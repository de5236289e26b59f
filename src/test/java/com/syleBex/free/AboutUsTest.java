/*
 * Drives the About screen under Robolectric. It reaches AboutUs by clicking the About button on
 * JobSearch and starting the intent that click records. The tests then check that each link opens
 * its page in ApplyJobActivity and that the mail link wraps a send intent in a chooser. They also
 * check that back finishes the screen, that logout opens Notify, and that an offline start shows
 * the alert and finishes.
 */
package com.syleBex.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 12 and 13: About, and the pages it shows in ApplyJobActivity. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

	@Before
	public void setUp() throws Exception {
		// The app's fixed data path has to point at this run's data folder before any screen reads
		// its preferences.
		Device.linkDataDir();
	}

	private static AboutUs open() {
		JobSearch search = Robolectric.buildActivity(JobSearch.class).setup().get();
		search.findViewById(R.id.btnAboutus).performClick();
		// getNextStartedActivity removes the recorded intent from the shadow's queue, so each
		// later call sees only newer starts.
		return Robolectric.buildActivity(AboutUs.class, shadowOf(search).getNextStartedActivity()).setup().get();
	}

	@Test
	public void linksOpenTheirPagesInApplyJobActivity() {
		AboutUs about = open();
		assertEquals("The careerfinder.example App team wants to ensure that your job search is as easy as possible.",
				((TextView) about.findViewById(R.id.textView3)).getText().toString());
		// links and urls are paired by index: clicking the i-th view must load the i-th address.
		int[] links = { R.id.textView7, R.id.textView8, R.id.textView6 };
		String[] urls = { "http://www.careerfinder.example/terms-and-conditions.htm?aff_id=anapp",
				"http://careerfinder.example/privacy-policy.htm?aff_id=anapp", "http://www.samplenet.example/" };
		for (int i = 0; i < links.length; i++) {
			about.findViewById(links[i]).performClick();
			Intent page = shadowOf(about).getNextStartedActivity();
			Device.assertOpens(ApplyJobActivity.class, page);
			ApplyJobActivity shown = Robolectric.buildActivity(ApplyJobActivity.class, page).setup().get();
			// ApplyJobActivity makes its WebView the whole content view, so the view is the
			// content frame's first child. Its shadow records the last URL loaded.
			WebView web = (WebView) ((android.view.ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
			assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
		}
	}

	@Test
	public void mailLogoutAndBack() {
		AboutUs about = open();
		about.findViewById(R.id.textView5).performClick();
		Intent chooser = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "support@careerfinder.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		about.findViewById(R.id.aboutback).performClick();
		assertTrue(about.isFinishing());
		about.findViewById(R.id.aboutlogout).performClick();
		Device.assertOpens(Notify.class, shadowOf(about).getNextStartedActivity());
	}

	@Test
	public void offlineShowsTheDialogAndCloses() {
		// Offline has to be set before AboutUs is built, so that its create step already sees no
		// active network.
		Device.offline();
		AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
		assertEquals("Your Internet Connection Seems To Be Offline.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(about.isFinishing());
	}
}
