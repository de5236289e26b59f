/*
 * Checks MyProfile, which is loaded from the job service and saved back to it, with a password
 * change done through a dialog. open waits until the first-name field is filled, which marks the
 * load as done. On save the service checks the zip: an unknown zip is refused with a toast, and a
 * known one fills in the city and state both on screen and in the "LoginActivity" preferences.
 */
package com.syleBex.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 11: the profile, loaded from and saved to the job service. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

	@Before
	public void setUp() throws Exception {
		Device.linkDataDir();
	}

	private static MyProfile open() {
		MyProfile profile = Robolectric.buildActivity(MyProfile.class,
				Device.tab(MyProfile.class, "bwong", "pass33")).setup().get();
		Device.waitUntil(() -> "Ben".equals(field(profile, R.id.edit_Profile_Fname)));
		return profile;
	}

	private static String field(MyProfile profile, int id) {
		return ((EditText) profile.findViewById(id)).getText().toString();
	}

	private static SharedPreferences saved() {
		return Device.context().getSharedPreferences("LoginActivity", 0);
	}

	/** Saves the profile with this zip; city and state then follow it, on screen and saved. */
	private static void saveZip(MyProfile profile, String zip, String city, String state) {
		Device.type(profile, R.id.edit_Profile_Zip, zip);
		profile.findViewById(R.id.profile_save).performClick();
		// The toast and the city field can update at different moments, so each has its own wait.
		Device.waitUntil(() -> "Profile has been updated !".equals(Device.toast()));
		Device.waitUntil(() -> city.equals(field(profile, R.id.edit_Profile_City)));
		assertEquals(state, field(profile, R.id.State_spinner));
		assertEquals(zip, saved().getString("LOCATION", ""));
		assertEquals(city, saved().getString("CITY", ""));
		assertEquals(state, saved().getString("STATE", ""));
		// The toast is cleared so that the next save's wait cannot match this one.
		Device.clearToast();
	}

	@Test
	public void loadsTheDetailsAndSavesAfterCheckingTheZip() {
		MyProfile profile = open();
		assertEquals("Wong", field(profile, R.id.edit_Profile_Lname));
		assertEquals("bwong@mail.example", field(profile, R.id.edit_Profile_email));

		Device.type(profile, R.id.edit_Profile_Zip, "99999");
		profile.findViewById(R.id.profile_save).performClick();
		Device.waitUntil(() -> Device.toast() != null);
		// An unknown zip is refused and nothing is saved.
		assertEquals("Invalid Zipcode", Device.toast());
		Device.clearToast();

		saveZip(profile, "10001", "New York", "NY");
		// A second valid zip shows that each save replaces the city and state instead of keeping
		// the first ones.
		saveZip(profile, "78701", "Austin", "TX");
	}

	private static void changePassword(MyProfile profile, String first, String second) {
		profile.findViewById(R.id.edit_Profile_PASSWORD).performClick();
		// The latest dialog is the password dialog that the click just opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.changepwd)).setText(first);
		((EditText) dialog.findViewById(R.id.changevpwd)).setText(second);
		dialog.findViewById(R.id.btnch_ok).performClick();
	}

	@Test
	public void changePasswordNeedsTwoEqualEntriesThenSendsAndSavesIt() {
		MyProfile profile = open();
		changePassword(profile, "pass44", "pass45");
		// Different entries are refused locally with a toast, so no wait is needed.
		assertEquals("Password Miss match", Device.toast());

		// The first password holds & and +, characters with special meaning in URL queries, and
		// must still be saved and then accepted by a new login. The second password puts the
		// user's first password back.
		for (String password : new String[] { "pa&s+44", "pass33" }) {
			Device.clearToast();
			changePassword(profile, password, password);
			Device.waitUntil(() -> "Password changed".equals(Device.toast()));
			assertEquals(password, saved().getString("PASSWORD", ""));
			// Logging in with the new password shows that the service accepted it, not just the
			// preferences.
			Device.logIn("bwong", password);
		}
	}

	@Test
	public void logoutAndBack() {
		MyProfile profile = open();
		profile.findViewById(R.id.myprofileout).performClick();
		Device.assertOpens(Notify.class, shadowOf(profile).getNextStartedActivity());
		// The back key starts LoginActivity rather than closing the profile tab.
		profile.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Device.assertOpens(LoginActivity.class, shadowOf(profile).getNextStartedActivity());
	}
}
