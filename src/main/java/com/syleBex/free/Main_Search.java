/*
 * Shows a job search form with a location field and an optional description field, and sends both
 * as a query to a remote search endpoint through JsonRequestAsycn. The reply arrives in
 * processFinish, the AsyncResponse callback. A reply that passes the length and text checks is
 * handed to Main_listview together with both search terms, and then the form is cleared. A numeric
 * location is held to five digits as it is typed, and every non-text view hides the soft keyboard
 * when touched. Other buttons open LoginActivity or a registration page in a browser.
 */
package com.syleBex.free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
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

public class Main_Search extends Activity implements AsyncResponse {
	Button btn_back;
	Button btn_login;
	Button btn_search;
	EditText edit_location;
	EditText edit_desc;

	ProgressDialog pd;
	TextWatcher tw;
	TextView tv;
	TextView txthintjobdesc,txthintloc,txtjobdesc,txtloc;

	TextView txtgetStarted;
	String str_location = null;
	String str_desc = null;
	Button btn_Lostlogin;
	Button btn_register;
	Context context = this;
	SharedPreferences.Editor editor = null;
	/**
	 * Counts the edits after which the location text parsed as an integer; it is only incremented.
	 */
	int zipvalid = 0;

	@Override
	@SuppressLint({ "SimpleDateFormat", "SdCardPath" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_jobsearch);
		setupUI(findViewById(R.id.relativeLayout1));

		Commons.setContext(this);
		if (!Commons.HaveNetworkConnection(context)) {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
			alertbox.setMessage("Your Internet Connection Seems To Be Offline.");
			alertbox.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Ok finishes this screen, whereas the login screen's dialog sends the
							// user to the home screen.
							Main_Search.this.finish();
						}
					});
			alertbox.setTitle("CareerScout");
			alertbox.setIcon(R.drawable.notifi);
			alertbox.show();

		}

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("TEST_DEVICE_ID").build();
		adView.loadAd(adRequest);

		btn_back = (Button) findViewById(R.id.leftback);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Main_Search.this.finish();

			}
		});
		Commons.HaveNetworkConnection(context);

		btn_login = (Button) findViewById(R.id.btn_Login1);
		btn_search = (Button) findViewById(R.id.btn_search1);
		edit_location = (EditText) findViewById(R.id.edit_JOB_LOCATION1);
		edit_desc = (EditText) findViewById(R.id.edit_JOB_DESCRIPTION11);
		edit_location.requestFocus();
		btn_register = (Button) findViewById(R.id.btn_register);
		tv = (TextView) findViewById(R.id.textView2);
		txtgetStarted = (TextView) findViewById(R.id.textView1);
		txthintjobdesc = (TextView)findViewById(R.id.txt_JDESCRIPTION);
		txthintloc = (TextView)findViewById(R.id.txt_JLOCATION);
		txtjobdesc = (TextView)findViewById(R.id.txt_JOB_DESCRIPTION);
		txtloc = (TextView)findViewById(R.id.txt_JOB_LOCATION);

		tv.setText(Html.fromHtml(getString(R.string.your_html)));
		// Every touch clears the description, including a touch meant to move the cursor.
		// Returning false lets the EditText still take focus and place the cursor.
		edit_desc.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility") @Override
			public boolean onTouch(View v, MotionEvent event) {
				edit_desc.setText("");
				return false;
			}

		});
		edit_location.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String strzip = s.toString();
				try {
					// Only numeric input (a zip code) is length-limited
					Integer.parseInt(strzip);
					// Each pass deletes the character at index 5, and the delete fires
					// afterTextChanged again. A pasted "1234567" therefore becomes "123457" and
					// then "12345". Text that Integer.parseInt rejects, such as a city name, is
					// left as typed.
					if (strzip.length() > 5) {
						try {
							s.delete(5, 6);
						} catch (Exception e) {
						}
					}
					zipvalid++;
				} catch (NumberFormatException e) {
				}

			}
		});


		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent activity = new Intent(Main_Search.this,
						LoginActivity.class);
				startActivity(activity);
			}
		});
		// Read once while the layout is new; the search click reads the location field afresh.
		str_location = edit_location.getText().toString().trim();
		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The connection is checked again on each click, because it may have changed since
				// onCreate.
				if (Commons.HaveNetworkConnection(context)) {
					str_desc = edit_desc.getText().toString().trim();
					// Only the location is required; an empty description is sent as an empty
					// keyword.
					if (edit_location.getText().toString().trim().length() != 0) {
						pd = new ProgressDialog(Main_Search.this, AlertDialog.THEME_HOLO_LIGHT);
						pd.setMessage("Loading....");
						pd.setCancelable(false);
						pd.setCanceledOnTouchOutside(false);
						pd.setTitle(null);
						pd.show();
						JsonRequestAsycn task = new JsonRequestAsycn();
						// Both terms are percent-encoded with Uri.encode, and limit asks for at
						// most 20 results.
						String url = "http://www.careerportal.example/fjobsrchservise.php?limit=20&keyword="
								+ Uri.encode(str_desc)
								+ "&location="
								+ Uri.encode(edit_location.getText().toString()
										.trim()) + "&aff_id=anapp";
						url = url.replace(" ", "%20");
						task.execute(url);
						// Making this activity the task's delegate is how the reply reaches
						// processFinish.
						task.delegate = Main_Search.this;
						Log.d("URL",url);

					} else {
						Toast.makeText(getApplicationContext(),
								"Enter the search parameter.", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),"Please check your internet connection",Toast.LENGTH_SHORT).show();
				}
			}

		});


		btn_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = "https://www.careerportal.example/m/reg.php?aff_id=anapp&sub_id=VHM";
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(browserIntent);
			}
		});

	}

	/**
	 * Same recursive walk as in LoginActivity: each non-EditText view gets a keyboard-hiding touch
	 * listener that returns false, and the children of each ViewGroup are visited in turn.
	 */
	public void setupUI(View view) {
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {

				@SuppressLint("ClickableViewAccessibility") @Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(Main_Search.this);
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
	 * Any failure is swallowed, including a null current focus, so the call does nothing when no
	 * view is focused.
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
	public void processFinish(String result) {
		// pd is the dialog shown by the search click, and it is closed before the reply is
		// checked.
		pd.dismiss();
		// A reply that contains the not-found text or is shorter than 114 characters counts as no
		// results. An empty reply, for example, has length 0 and takes this branch.
		if (result.trim().contains("Result not found !") || result.length() < 114 || result.length() < 1) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.resultnotfound), Toast.LENGTH_LONG).show();
		} else {
			// A longer reply that starts with "Warning" is also shown as no results.
			if (!result.startsWith("Warning")){
				Intent i = new Intent(Main_Search.this, Main_listview.class);
				// The raw reply and the trimmed terms travel as extras under these keys, so
				// renaming a key changes what Main_listview finds under it.
				i.putExtra("line", result);
				i.putExtra("str_Descrption", edit_desc.getText().toString().trim());
				i.putExtra("str_location",edit_location.getText().toString().trim());
				startActivity(i);
				// The form is cleared after launching, so returning to this screen shows empty
				// fields.
				edit_desc.setText("");
				edit_location.setText("");
			}else{
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.resultnotfound), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Opens a Quantcast measurement session, which activityStop in onStop closes again.
		QuantcastClient.activityStart(this,"QUANTCAST_API_KEY", null, null);

	}

	@Override
	protected void onStop() {
		super.onStop();
		QuantcastClient.activityStop();

	}
}
