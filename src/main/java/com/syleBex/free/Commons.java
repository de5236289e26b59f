/*
 * Gives the screens one network check and one offline alert. HaveNetworkConnection asks the
 * connectivity service for the active network. showDailog builds the alert on the given context,
 * and its Ok button leaves the app for the home screen.
 */
package com.syleBex.free;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check and the offline alert shared by the screens.
 */
public class Commons {

	static Context context;

	public static void setContext(Context c) {
		context = c;
	}

	public static boolean HaveNetworkConnection(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so null counts as offline
		// before isConnected is asked. Device.offline sets exactly that null in the tests.
		return info != null && info.isConnected();
	}

	/**
	 * The offline alert; Ok sends the user to the home screen.
	 */
	public static void showDailog(final Context c) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(c);
		alertbox.setMessage("Your Internet Connection Seems To Be Offline.");
		alertbox.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				Intent setIntent = new Intent(Intent.ACTION_MAIN);
				setIntent.addCategory(Intent.CATEGORY_HOME);
				// NEW_TASK lets the home intent start even when c is not an activity, since a
				// non-activity context needs this flag to start one.
				setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				c.startActivity(setIntent);
			}
		});
		alertbox.setTitle("SyleBex");
		alertbox.setIcon(R.drawable.app_icon);
		alertbox.show();
	}
}
