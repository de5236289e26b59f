/*
 * Collects a job keyword and location, prefilled from the "LoginActivity" shared preferences, and
 * sends them as a search request whose reply opens Job_Description. inputkeyword fills both fields
 * in onCreate and again in each onResume, so values saved elsewhere reappear when the screen
 * returns. The search button shows a progress dialog and starts a JsonRequestAsycn with this
 * activity as delegate; processFinish then dismisses that dialog, so pd must be set before a reply
 * arrives. The back key and the option button both finish this screen and open LoginActivity.
 */
package com.syleBex.free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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

public class JobSearch extends Activity implements AsyncResponse {
	Button btn_search, btn_About, btn_optin;
	EditText edit_JobLoc, edit_Jobdesc;
	ProgressDialog pd;
	TextView txthintjobdesc, txthintloc, txtjobdesc, txtloc, txtTitle;
	String strcity, strstate, strlocation;
	SharedPreferences preferences = null;
	boolean flag_searc = false;
	String sub, MyId = "";
	static String locationuser = null, keyword = null;
	Context context = this;
	int zipvalid = 0;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.jobsearch);
		setupUI(findViewById(R.id.relativeLayout1));
		Commons.setContext(this);
		btn_search = (Button) findViewById(R.id.btn_SEARCH);
		btn_About = (Button) findViewById(R.id.btnAboutus);
		edit_Jobdesc = (EditText) findViewById(R.id.edit_JOB_DESCRIPTION);
		edit_JobLoc = (EditText) findViewById(R.id.edit_JOB_LOCATION);
		// inputkeyword writes into edit_Jobdesc and edit_JobLoc, so both must be looked up before
		// this call.
		inputkeyword();
		// adView is final so the focus listeners below can hide it while a field is being edited.
		final AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("TEST_DEVICE_ID").build();
		adView.loadAd(adRequest);
		btn_optin = (Button) findViewById(R.id.option);
		txthintjobdesc = (TextView) findViewById(R.id.txt_JDESCRIPTION);
		txthintloc = (TextView) findViewById(R.id.txt_JLOCATION);
		txtjobdesc = (TextView) findViewById(R.id.txt_JOB_DESCRIPTION);
		txtloc = (TextView) findViewById(R.id.txt_JOB_LOCATION);
		txtTitle = (TextView) findViewById(R.id.txt_SEARCH_TITLE);
		edit_JobLoc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				InputMethodManager inputStatus = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputStatus.showSoftInput(edit_JobLoc,
						InputMethodManager.SHOW_IMPLICIT);
			}
		});
		// The keyboard is hidden only when some view already has focus; with no focused view
		// getCurrentFocus returns null and the call is skipped.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		// Hide the banner while a search field is being edited
		edit_JobLoc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					adView.setVisibility(View.GONE);
				} else {
					adView.setVisibility(View.VISIBLE);
				}
			}
		});
		edit_Jobdesc.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					adView.setVisibility(View.GONE);
				} else {
					adView.setVisibility(View.VISIBLE);
				}
			}
		});
		btn_optin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Finishing first keeps this screen from staying behind LoginActivity on the back
				// stack.
				finish();
				startActivity(new Intent(JobSearch.this, LoginActivity.class));
			}
		});
		edit_JobLoc.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			// Text that parses as an int (a zip code) is cut to five characters by removing the
			// sixth. Text with letters, or digits past int range, is left as it is.
			public void afterTextChanged(Editable editable) {
				String textstring = editable.toString();
				try {
					Integer.parseInt(textstring);
					if (textstring.length() > 5)
						try {
							// Changing editable here calls afterTextChanged again, so longer input
							// is cut one character per pass: pasting 12345678 gives 1234578, then
							// 123458, then 12345.
							editable.delete(5, 6);
						} catch (Exception e) {
						}
					zipvalid++;

				} catch (NumberFormatException nfe) {
				}

			}
		});
		preferences = getSharedPreferences("LoginActivity", MODE_PRIVATE);
		// MYID falls back to "DEFAULT" when no id was stored, and that value is then sent as myid
		// in every request.
		MyId = preferences.getString("MYID", "DEFAULT");
		btn_About.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(JobSearch.this, AboutUs.class));
			}
		});
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (Commons.HaveNetworkConnection(context)) {
					// Requests the first page, 20 results from start 1; keyword and location are
					// trimmed and passed through Uri.encode, which already turns their spaces into
					// %20.
					String url = "https://www.jobs-service.example/fjobsrchservise.php?limit=20"
							+ "&keyword="
							+ Uri.encode(edit_Jobdesc.getText().toString()
									.trim())
							+ "&location="
							+ Uri.encode(edit_JobLoc.getText().toString()
									.trim()) + "&start=" + 1 + "&myid="
							+ MyId + "&aff_id=anapp";

					pd = new ProgressDialog(JobSearch.this,
							ProgressDialog.THEME_HOLO_LIGHT);
					pd.setMessage("Loading....");
					pd.setTitle(null);
					pd.show();
					JsonRequestAsycn task = new JsonRequestAsycn();
					// The replace can only change spaces in parts not passed through Uri.encode,
					// such as MyId.
					url = url.replace(" ", "%20");
					task.execute(url);
					task.delegate = JobSearch.this;
				} else {
					Toast.makeText(context,
							"Please check your internet connection",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		inputkeyword();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Only the first back event is taken, repeat count 0, so holding the key does not open
		// LoginActivity again and again; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			startActivity(new Intent(context, LoginActivity.class));
			consumed = true;
		}
		return consumed ? true : super.onKeyDown(keyCode, event);
	}

	/**
	 * Walks the view tree depth first; every view that is not an EditText, ViewGroups included,
	 * gets a touch listener that hides the keyboard, so tapping outside a field closes it while
	 * tapping a field does not.
	 */
	public void setupUI(View view) {
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {

				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(JobSearch.this);
					// Returning false leaves the touch unconsumed, so buttons still receive their
					// clicks.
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
	 * getCurrentFocus is null when no view has focus; the catch swallows the resulting exception,
	 * so such a touch does nothing.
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
		try {
			pd.dismiss();
			// Together both tests mean any trimmed reply shorter than 115 characters, an empty one
			// included, is reported as no results and nothing is opened.
			if (result.trim().length() < 114 || result.trim().length() < 115) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.resultnotfound),
						Toast.LENGTH_LONG).show();
				return;
			}
			if (result.trim().equals("")) {
				Toast.makeText(getApplicationContext(),
						"Connection Timed Out !", Toast.LENGTH_LONG).show();
			} else {
				// A reply beginning with "Warning" counts as no results; any other is passed whole
				// as "line", with the trimmed search terms Job_Description reuses for later pages.
				if (!result.startsWith("Warning")) {
					Intent i = new Intent(this, Job_Description.class);
					i.putExtra("limit", 0);
					i.putExtra("line", result);
					i.putExtra("str_Descrption", edit_Jobdesc.getText()
							.toString().trim());
					i.putExtra("str_location", edit_JobLoc.getText().toString()
							.trim());
					startActivity(i);
				} else {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(R.string.resultnotfound),
							Toast.LENGTH_LONG).show();
					return;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the location from CITY and STATE: "Austin" and "TX" give "Austin, TX"; a blank city
	 * gives the state alone; otherwise a blank state gives the city alone, and with both blank the
	 * field gets the blank state. KEYWORD fills the description field, empty if never saved.
	 */
	void inputkeyword() {
		preferences = getSharedPreferences("LoginActivity", MODE_PRIVATE);
		if (preferences != null) {

			strcity = preferences.getString("CITY", "");
			strstate = preferences.getString("STATE", "");
			if (strcity.trim().length() > 0 && strstate.trim().length() > 0) {
				strlocation = strcity + ", " + strstate;
			} else if (strcity.trim().length() < 1) {
				strlocation = strstate;
			} else if (strstate.trim().length() < 1) {
				strlocation = strcity;
			} else if (strcity.trim().length() < 0
					&& strstate.trim().length() < 0) {
				strlocation = preferences.getString("LOCATION", "");
			}
		}
		edit_Jobdesc.setText(preferences.getString("KEYWORD", ""));
		edit_JobLoc.setText(strlocation);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so measurement starts and stops with this screen's
		// visibility.
		QuantcastClient.activityStart(this, "QUANTCAST_API_KEY",
				null, null);
	}

	@Override
	protected void onStop() {

		super.onStop();
		QuantcastClient.activityStop();
	}
}
