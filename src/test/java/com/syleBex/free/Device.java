package com.syleBex.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part for the tests: the device's data folder, the network, waiting for the job
 * service's answers and a saved login.
 */
final class Device {

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Makes /data/data/com.syleBex.free, where the app looks for its preferences files, this test's
	 * data folder, as it is on a device.
	 */
	static void linkDataDir() throws IOException {
		Path link = Paths.get("/data/data/com.syleBex.free");
		Files.createDirectories(link.getParent());
		Files.deleteIfExists(link);
		Files.createSymbolicLink(link, context().getDataDir().toPath());
	}

	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Runs the main looper until done holds, for at most 20 seconds. */
	static void waitUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for the app");
			}
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the activity to start another one and returns that intent. */
	static Intent nextStarted(Activity activity) {
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	static void assertOpens(Class<?> expected, Intent intent) {
		assertEquals(expected.getName(), intent.getComponent().getClassName());
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Starts the app from Splash, never logged in, and returns the intent it opens Notify with. */
	static Intent start() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Intent next = nextStarted(splash);
		assertOpens(Notify.class, next);
		return next;
	}

	/** The row that the list's adapter shows at position, as one line of its texts. */
	static String row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return text(row, R.id.txt_company) + "|" + text(row, R.id.txt_position) + "|"
				+ text(row, R.id.txt_city) + "|" + text(row, R.id.txt_state);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString().trim();
	}

	static String toast() {
		String text = ShadowToast.getTextOfLatestToast();
		return text == null ? null : text.trim();
	}

	static void clearToast() {
		ShadowToast.reset();
	}

	/** Logs in as jdoe through LoginActivity, which saves the login and opens Tab_Bar. */
	static Intent logIn() {
		return logIn("jdoe@mail.example", "secret1");
	}

	static Intent logIn(String user, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edit_UserName, user);
		type(login, R.id.edit_Pwd, password);
		login.findViewById(R.id.btn_SIGNIN).performClick();
		Intent next = nextStarted(login);
		assertOpens(Tab_Bar.class, next);
		return next;
	}

	/** Logs in, opens Tab_Bar and returns the intent of its tab for the activity. */
	static Intent tab(Class<?> activity, String user, String password) {
		Tab_Bar tabs = Robolectric.buildActivity(Tab_Bar.class, logIn(user, password)).setup().get();
		return shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(activity.getSimpleName())).getContentAsIntent();
	}
}
