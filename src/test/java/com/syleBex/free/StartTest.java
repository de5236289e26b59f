/*
 * Tests the start-up path through whatever activity the manifest marks as launcher, resolved by
 * launch. Offline, the app shows a dialog whose OK starts a HOME intent. With no saved login, the
 * location is fetched into the static Splash.userLocation before Notify opens. With a saved login,
 * Notify opens and userLocation is left untouched.
 */
package com.syleBex.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 1: the launcher from the manifest, Splash. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		Device.linkDataDir();
	}

	private Activity launch() throws ClassNotFoundException {
		Intent launcher = Device.context().getPackageManager()
				.getLaunchIntentForPackage(Device.context().getPackageName());
		// asSubclass throws ClassCastException if the launcher class is not an Activity, which
		// fails the test before any build.
		Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, launcher).setup().get();
	}

	@Test
	public void offlineShowsTheDialogWhoseOkGoesHome() throws Exception {
		Device.offline();
		Activity splash = launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your Internet Connection Seems To Be Offline.", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// AlertDialog delivers button clicks through the main looper, so it is idled for the OK
		// handler to run.
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf(splash).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void neverLoggedInAsksTheServerForTheLocationThenOpensNotify() throws Exception {
		// userLocation is static and outlives a test, so it is reset to "" to show whether this
		// launch fills it.
		Splash.userLocation = "";
		Activity splash = launch();
		Device.assertOpens(Notify.class, Device.nextStarted(splash));
		assertEquals("Springfield, IL", Splash.userLocation);
	}

	@Test
	public void withASavedLoginOpensNotifyAtOnce() throws Exception {
		Device.logIn();
		Splash.userLocation = "";
		Device.assertOpens(Notify.class, shadowOf(launch()).getNextStartedActivity());
		assertEquals("", Splash.userLocation);
	}
}
