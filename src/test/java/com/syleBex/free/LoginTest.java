/*
 * Checks LoginActivity. A good login stores the user's profile in the "LoginActivity" preferences
 * and opens Tab_Bar, whose three tabs are found by their activities' simple names. A new
 * LoginActivity is then prefilled from what was saved. Empty or wrong details give a toast and
 * start nothing. The new-user and lost-login buttons open web pages whose addresses travel as
 * intent data.
 */
package com.syleBex.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 6 and 7: logging in, and the tabs it opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		Device.linkDataDir();
	}

	@Test
	public void loginSavesTheProfileAndOpensTheTabs() {
		Tab_Bar tabs = Robolectric.buildActivity(Tab_Bar.class, Device.logIn()).setup().get();
		// These are the preferences that JobAlert, JobSearch and MyProfile read for the saved
		// search and the user.
		SharedPreferences saved = Device.context().getSharedPreferences("LoginActivity", 0);
		assertEquals("jdoe", saved.getString("USERNAME", ""));
		assertEquals("jdoe@mail.example", saved.getString("EMAIL", ""));
		assertEquals("secret1", saved.getString("PASSWORD", ""));
		assertEquals("customer service", saved.getString("KEYWORD", ""));
		assertEquals("62701", saved.getString("LOCATION", ""));
		assertEquals("Springfield", saved.getString("CITY", ""));
		assertEquals("IL", saved.getString("STATE", ""));
		assertEquals("101", saved.getString("MYID", ""));

		for (Class<?> tab : new Class<?>[] { JobAlert.class, JobSearch.class, MyProfile.class }) {
			TabHost.TabSpec spec = shadowOf(tabs.getTabHost()).getSpecByTag(tab.getSimpleName());
			Device.assertOpens(tab, shadowOf(spec).getContentAsIntent());
		}

		// A fresh LoginActivity reads the saved login, so its fields must show the email and
		// password that were just used.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("jdoe@mail.example", ((EditText) again.findViewById(R.id.edit_UserName)).getText().toString());
		assertEquals("secret1", ((EditText) again.findViewById(R.id.edit_Pwd)).getText().toString());
	}

	@Test
	public void emptyOrWrongDetailsAreTold() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_SIGNIN).performClick();
		// Empty fields are refused at once with a toast, without asking the service.
		assertEquals("Please enter username and password !", Device.toast());

		Device.type(login, R.id.edit_UserName, "jdoe");
		Device.type(login, R.id.edit_Pwd, "wrong");
		login.findViewById(R.id.btn_SIGNIN).performClick();
		// The empty-field toast is still the latest one, so the wait polls until the service's
		// answer replaces it.
		Device.waitUntil(() -> !Device.toast().startsWith("Please enter username"));
		assertEquals("Please enter valid details", Device.toast());
		// A rejected login must start no activity.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void newUserAndLostLoginOpenTheirPages() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_NEWUSER).performClick();
		assertEquals("https://www.careerportal.example/m/reg.php?aff_id=anapp&sub_id=VHM",
				shadowOf(login).getNextStartedActivity().getDataString());
		login.findViewById(R.id.Lostlogin).performClick();
		assertEquals("https://www.careerportal.example/listing/resetpwd.php?aff_id=anapp",
				shadowOf(login).getNextStartedActivity().getDataString());
	}
}
