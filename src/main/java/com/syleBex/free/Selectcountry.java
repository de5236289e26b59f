/*
 * Lets the user pick a country from a fixed spinner list and stores the choice in this activity's
 * own preferences, then opens Notify. On creation it makes sure a "Country" value exists, loads it
 * into the static field when the Selectcountry preferences file is present, and goes straight to
 * Notify when a country had already been saved. The launch button rejects the placeholder entry.
 */
package com.syleBex.free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.quantcast.measurement.service.QuantcastClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SdCardPath")
public class Selectcountry extends Activity {

	Spinner spcountry;
	List<String> list;
	Button btn_lunch;
	SharedPreferences preferences = null;
	/**
	 * Static, so other classes can read it. It is loaded from preferences on creation and is
	 * overwritten with the spinner text on each button tap, before the choice is checked.
	 */
	public static String country = "";
	String strspin = "";
	Context context = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosecountry);
		spcountry = (Spinner) findViewById(R.id.spinner1);
		list = new ArrayList<String>();
		btn_lunch = (Button) findViewById(R.id.btnlunch);
		// Index 0 is a placeholder that the launch button refuses.
		list.add("Select your country");

		list.add("United states of America");
		list.add("Australia");
		list.add("Brasil");
		list.add("Canada");
		list.add("France");
		list.add("German");
		list.add("India");
		list.add("Italy");
		list.add("Japan");
		list.add("Netherlands");
		list.add("Russia");
		list.add("Spain");
		list.add("South Africa");
		list.add("South Korea");
		list.add("United Kingdom");
		SharedPreferences preferences1;
		SharedPreferences.Editor editor1;
		// Until a country is saved, "United states of America" is stored, so the "Country" key
		// always holds a value; a saved choice is kept.
		preferences1 = getPreferences(Context.MODE_PRIVATE);
		editor1 = preferences1.edit();
		// Checked before any write, so it records whether a country existed at entry; this decides
		// the early jump to Notify.
		boolean saved = preferences1.contains("Country");
		if (!saved) {
			// Clearing first leaves "Country" as the only key in the file.
			editor1.clear().commit();
			editor1.putString("Country", "United states of America");
			editor1.apply();
		}
		
		// getPreferences names its file after the activity, so this is the same store that the
		// writes above and below use.
		File f = new File("/data/data/com.syleBex.free/shared_prefs/Selectcountry.xml");
		if (f.exists() == true) {
			preferences = getSharedPreferences("Selectcountry",Context.MODE_PRIVATE);
			country = preferences.getString("Country", "");
		} else {
			editor1.clear().commit();
			editor1.putString("Country", "United states of America");
			editor1.apply();
		}
		// With a country saved before, Notify opens at once; finish() does not end this method, so
		// the spinner setup below still runs.
		if (saved) {
			finish();
			startActivity(new Intent(Selectcountry.this, Notify.class));
		}

		ArrayAdapter<String> adp1 = new ArrayAdapter<String>(this,R.layout.simple_spinner_item, list);
		adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spcountry.setAdapter(adp1);
		spcountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				// strspin stays "" until the spinner reports its first selection.
				strspin = spcountry.getSelectedItem().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		btn_lunch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				country = strspin;
				if (strspin.contentEquals("")
						|| strspin.contentEquals("Select your country")) {

					Toast.makeText(context,
							"Please Select Country", Toast.LENGTH_LONG).show();
				} else {
					SharedPreferences preferences1;
					SharedPreferences.Editor editor1;
					preferences1 = getPreferences(Context.MODE_PRIVATE);
					editor1 = preferences1.edit();
					// The file is cleared before the choice is written, so it holds only the newly
					// chosen country.
					editor1.clear().commit();
					editor1.putString("Country", strspin);
					editor1.commit();

					finish();

					startActivity(new Intent(Selectcountry.this, Notify.class));

				}
			}
		});

	}
	@Override
	protected void onStart() {
		super.onStart();
		QuantcastClient.activityStart(this, "YOUR_QUANTCAST_API_KEY", null, null); // add Quantcast
	}
	@Override
	protected void onStop() {
		super.onStop();
		QuantcastClient.activityStop(); // add Quantcast
	}
}
