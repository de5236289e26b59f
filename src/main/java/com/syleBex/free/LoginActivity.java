/*
 * Shows a sign-in screen that prefills the stored email and password and sends the entered
 * credentials as a query to a remote user-detail endpoint through JsonRequestAsycn. The reply
 * arrives in processFinish, the AsyncResponse callback. An accepted reply is parsed as XML: each
 * USER element's fields go into the static sharedmylist, and the last element's values are written
 * to the "LoginActivity" preferences before Tab_Bar starts and this screen finishes. Other
 * controls open registration and password-reset pages in a browser, and every non-text view hides
 * the soft keyboard when touched. processFinish relies on pd having been created and shown by the
 * sign-in click.
 */
package com.syleBex.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.syleBex.utills.AsyncResponse;
import com.syleBex.utills.JsonRequestAsycn;
import com.quantcast.measurement.service.QuantcastClient;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LoginActivity extends Activity implements AsyncResponse {
	EditText edit_user;
	EditText edit_pass;
	ProgressDialog pd;
	Button btn_Login;
	TextView btn_Lostuser;
	Button btn_NewUser;
	Button btn_Back;
	SharedPreferences preferences = null;
	SharedPreferences.Editor editor = null;

	Context context = this;

	/**
	 * Filled in processFinish with seven strings per USER element, in the order fname, lname,
	 * typed email, keyword, city, state, zip. It is static so it stays reachable after this
	 * activity finishes, and each accepted reply replaces it with a fresh list.
	 */
	public static ArrayList<String> sharedmylist;

	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.login);
		// Click listeners attached below do not replace the touch listeners set here, because
		// click and touch listeners are separate.
		setupUI(findViewById(R.id.loginRelative));

		Commons.setContext(this);
		// The offline dialog does not stop onCreate, so the rest of the screen is still built
		// behind it.
		if (!Commons.HaveNetworkConnection(context)) {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
			alertbox.setMessage("Your Internet Connection Seems To Be Offline.");
			alertbox.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Send the user to the home screen
							Intent setIntent = new Intent(Intent.ACTION_MAIN);
							// Pressing Ok opens the home screen in a new task instead of finishing
							// this activity, so the login screen stays on the back stack.
							setIntent.addCategory(Intent.CATEGORY_HOME);
							setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							LoginActivity.this.startActivity(setIntent);
						}
					});
			alertbox.setTitle("CareerScout");
			alertbox.setIcon(R.drawable.app_icon);
			alertbox.show();

		}

		AdView adView = (AdView) this.findViewById(R.id.adView);
		// The emulator and the listed device id receive test ads instead of live ones.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("TEST_DEVICE_ID").build();
		adView.loadAd(adRequest);

		btn_Login = (Button) findViewById(R.id.btn_SIGNIN);
		btn_Lostuser = (TextView) findViewById(R.id.Lostlogin);
		btn_NewUser = (Button) findViewById(R.id.btn_NEWUSER);
		edit_user = (EditText) findViewById(R.id.edit_UserName);
		edit_pass = (EditText) findViewById(R.id.edit_Pwd);
		btn_Back = (Button) findViewById(R.id.loginleftback);

		btn_Back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Prefills both fields from the same preferences file that processFinish writes after a
		// login; on first run the empty defaults leave the fields blank.
		preferences = getSharedPreferences("LoginActivity", MODE_PRIVATE);
		if (preferences != null) {
			edit_pass.setText(preferences.getString("PASSWORD", ""));
			edit_user.setText(preferences.getString("EMAIL", ""));
		}

		btn_Login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both fields are checked after trimming, so input made only of spaces counts as
				// empty and no request is sent.
				if ((edit_user.getText().toString().trim().length() == 0)
						|| (edit_pass.getText().toString().trim().length() == 0)) {
					Toast.makeText(getApplicationContext(),
							"Please enter username and password !",
							Toast.LENGTH_LONG).show();

				} else {
					pd = new ProgressDialog(LoginActivity.this, AlertDialog.THEME_HOLO_LIGHT);
					pd.setMessage("Loading....");
					// The user cannot dismiss the dialog; only processFinish closes it.
					pd.setCancelable(false);
					pd.setCanceledOnTouchOutside(false);
					pd.setTitle(null);
					pd.show();
					JsonRequestAsycn task = new JsonRequestAsycn();
					// Each credential is trimmed and percent-encoded with Uri.encode, so
					// characters such as & or = in a password cannot split the query string.
					String url = "https://www.careerportal.example/iphone/userdetailxml.php?username="
							+ Uri.encode(edit_user.getText().toString().trim())
							+ "&password="
							+ Uri.encode(edit_pass.getText().toString().trim())
							+ "&aff_id=anapp";
					url = url.replace(" ", "%20");
					Log.d("Login", "Sending login request");
					task.execute(url);
					// Making this activity the task's delegate is how the reply reaches
					// processFinish.
					task.delegate = LoginActivity.this;
				}
			}
		});

		btn_NewUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String url = "https://www.careerportal.example/m/reg.php?aff_id=anapp&sub_id=VHM";
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				startActivity(browserIntent);
			}
		});

		btn_Lostuser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String url = "https://www.careerportal.example/listing/resetpwd.php?aff_id=anapp";
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				startActivity(browserIntent);
			}
		});

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Only the password is refilled here and in onResume. onResume also runs after onRestart,
		// so on return from the background the field is set twice to the same stored value.
		preferences = getSharedPreferences("LoginActivity", MODE_PRIVATE);
		edit_pass.setText(preferences.getString("PASSWORD", ""));
	}

	@Override
	protected void onResume() {
		super.onResume();
		preferences = getSharedPreferences("LoginActivity", MODE_PRIVATE);
		edit_pass.setText(preferences.getString("PASSWORD", ""));
	}

	/**
	 * Walks the view tree depth-first. Every view except an EditText gets a touch listener that
	 * hides the keyboard, and each ViewGroup's children are visited recursively. The listener
	 * returns false so the touched view still handles the event, but it replaces any touch
	 * listener set earlier on that view.
	 */
	public void setupUI(View view) {
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(LoginActivity.this);
					return false;
				}
			});
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView);
			}
		}
	}

	/**
	 * getCurrentFocus returns null when nothing has focus; the resulting exception is caught and
	 * ignored, so a tap with no focused view does nothing.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity
					.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starts a Quantcast measurement session for this activity. onStop ends it, so the two
		// calls stay paired across each start and stop.
		QuantcastClient.activityStart(this,
				"QUANTCAST_API_KEY", null, null);

	}

	@Override
	protected void onStop() {
		super.onStop();
		QuantcastClient.activityStop();

	}

	@Override
	public void processFinish(String result) {
		// Closes the dialog before any branch, so it goes away whether the login succeeds or
		// fails.
		pd.dismiss();
		// The reply is treated as a user record unless it contains either marker text. For
		// example, a reply containing "TimeOut" takes the else branch and shows the timed-out
		// toast.
		if (!result.contains("User not found !") && !result.contains("TimeOut")) {
			sharedmylist = new ArrayList<String>();
			try {
				String Keyword = "";
				String Location = "";
				String username = "";
				String myid = "";
				String strcity = "";
				String strstate = "";
				Document doc = XMLfunctions.XMLfromString(result);
				NodeList nodes = doc.getElementsByTagName("USER");
				// With several USER elements, sharedmylist grows by seven entries per element
				// while the scalar variables keep only the last element's values. With none, the
				// list stays empty and empty strings are saved.
				for (int i = 0; i < nodes.getLength(); i++) {
					Element e = (Element) nodes.item(i);
					Keyword = XMLfunctions.getValue(e, "jobmatch");
					Location = XMLfunctions.getValue(e, "zip");
					username = XMLfunctions.getValue(e, "username");
					myid = XMLfunctions.getValue(e, "myid");
					// A blank jobmatch such as "  " is replaced with "customer service" before it
					// is added to the list and saved.
					if (Keyword.trim().length() < 1) {
						Keyword = "customer service";
					}
					sharedmylist.add(XMLfunctions.getValue(e, "fname"));
					sharedmylist.add(XMLfunctions.getValue(e, "lname"));
					sharedmylist.add(edit_user.getText().toString().trim());
					sharedmylist.add(Keyword);
					sharedmylist.add(XMLfunctions.getValue(e, "city"));
					sharedmylist.add(XMLfunctions.getValue(e, "state"));
					sharedmylist.add(Location);
					strcity = XMLfunctions.getValue(e, "city");
					strstate = XMLfunctions.getValue(e, "state");

				}

				preferences = getSharedPreferences("LoginActivity", MODE_PRIVATE);
				SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
				// Clearing first removes every earlier key from this preferences file, so no value
				// from a previous account remains beside the new ones.
				editor.clear().commit();
				editor.putString("USERNAME", username.trim());
				editor.putString("EMAIL", edit_user.getText().toString().trim());
				editor.putString("PASSWORD", edit_pass.getText().toString()
						.trim());
				editor.putString("KEYWORD", Keyword);
				editor.putString("LOCATION", Location);
				editor.putString("CITY", strcity);
				editor.putString("STATE", strstate);
				editor.putString("MYID", "" + myid);
				editor.apply();
				editor.commit();

				// Tab_Bar opens only after the preferences are written, and finish() takes the
				// login screen off the back stack.
				Intent activity = new Intent(LoginActivity.this, Tab_Bar.class);
				startActivity(activity);
				finish();
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),
						"Please enter valid details", Toast.LENGTH_LONG).show();
			}
		} else {
			if (result.contains("TimeOut")) {
				Toast.makeText(getApplicationContext(),
						"Connection Timed Out!", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(),
						"Please enter valid details", Toast.LENGTH_LONG).show();
			}
		}
	}
}
