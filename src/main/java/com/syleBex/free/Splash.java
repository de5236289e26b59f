/*
 * Startup screen that checks for a network connection before opening Notify. Without a login
 * preferences file, it requests the user's location from a web service and stores the reply in the
 * static userLocation; with one, it skips the request. The response arrives in processFinish,
 * which opens Notify. When offline, an alert sends the user to the home screen instead.
 */
package com.syleBex.free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.syleBex.utills.AsyncResponse;
import com.syleBex.utills.JsonRequestAsycn;
import com.quantcast.measurement.service.QuantcastClient;

import java.io.File;

public class Splash extends Activity implements AsyncResponse {
	Context context = this;
	/**
	 * Holds the whole response body unchanged; it stays "" when the login file exists, and Notify
	 * uses it only when building its non-login search URLs.
	 */
	public static String userLocation = "";
	@SuppressLint("SdCardPath")
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.main);
		Commons.setContext(context);
				File login = new File("/data/data/com.syleBex.free/shared_prefs/LoginActivity.xml");
			if (Commons.HaveNetworkConnection(context)) {
				if (login.exists() == false) {
				String	urlString = "http://www.careers.example/userlocation_beta.php?aff_id=anapp";
				urlString = urlString.replace(" ", "%20");
				JsonRequestAsycn task = new JsonRequestAsycn();
				task.execute(urlString);
				task.delegate= Splash.this;

			} else {
				// finish only schedules the activity's end, so startActivity still runs and Splash
				// does not stay behind Notify.
				finish();
				startActivity(new Intent(Splash.this, Notify.class));
			}}
			else {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
				alertbox.setMessage("Your Internet Connection Seems To Be Offline.");
				alertbox.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								Intent setIntent = new Intent(Intent.ACTION_MAIN); //Exit Application without closing
								setIntent.addCategory(Intent.CATEGORY_HOME);
								setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(setIntent);
							}
						});
				alertbox.setTitle("SyleBex");
				alertbox.setIcon(R.drawable.app_icon);
				alertbox.show();
			}
		}
	@Override
    protected void onStart() {
        super.onStart();
        QuantcastClient.activityStart(this, "YOUR_QUANTCAST_API_KEY", null, null); // add Quantcast
    }
	@Override
	public void processFinish(String output) {
		// Any reply, including an empty one, is stored and Notify opens regardless.
		userLocation = output;
		finish();
		startActivity(new Intent(Splash.this, Notify.class));
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		QuantcastClient.activityStop(); // add Quantcast
	}

}
