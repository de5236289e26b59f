/*
 * Shows job search results as a list and loads further pages as the user scrolls. The first page
 * arrives as the "line" extra from JobSearch; each later page is fetched with JsonRequestAsycn and
 * returns through processFinish, which hands a usable reply to showListviewdata. That method
 * parses the XML, appends each JOB's fields to parallel lists and rebuilds the adapter over all of
 * them, so list position i matches index i in every list. The static start, str_desc and str_loc
 * carry the paging state between onCreate and each load.
 */
package com.syleBex.free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.syleBex.utills.AsyncResponse;
import com.syleBex.utills.JsonRequestAsycn;
import com.syleBex.utills.MainListAdapter;
import com.quantcast.measurement.service.QuantcastClient;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Job_Description extends Activity implements AsyncResponse {
	ListView listView;
	MainListAdapter datadap;
	Button btn_logout, btnBack;
	Document doc;
	View my_view;
	private InterstitialAd mInterstitialAd;
	static String str_desc = null, str_loc = null;
	/**
	 * First result index sent to the server; being static it outlives this activity, and onCreate
	 * resets it only when extras are present.
	 */
	static int start = 1;
	/**
	 * These lists accumulate across pages and are never cleared. Each gains one entry per JOB, ""
	 * for a field whose text is "null".
	 */
	ArrayList<String> pass_value = new ArrayList<String>();
	ArrayList<String> contry_value = new ArrayList<String>();
	ArrayList<String> company_name = new ArrayList<String>();
	ArrayList<String> business_name = new ArrayList<String>();
	ArrayList<String> state_name = new ArrayList<String>();
	ArrayList<String> city_name = new ArrayList<String>();
	ArrayList<String> url_list = new ArrayList<String>();
	ArrayList<String> time = new ArrayList<String>();
	ArrayList<String> mylist = null;
	SharedPreferences preferences = null;
	String MyId = "";
	Context context = this;
	int loadCount = 0;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		// The offline alert does not stop onCreate: setup continues and the extras are still
		// shown. Its Ok button starts the home screen in a new task instead of finishing this
		// activity.
		if (!Commons.HaveNetworkConnection(context)) {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
			alertbox
					.setMessage("Your Internet Connection Seems To Be Offline.");
			alertbox.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							Intent setIntent = new Intent(Intent.ACTION_MAIN);
							setIntent.addCategory(Intent.CATEGORY_HOME);
							setIntent
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(setIntent);
						}
					});
			alertbox.setTitle("SyleBex");
			alertbox.setIcon(R.drawable.app_icon);
			alertbox.show();
		}
		// Any exception while loading the banner is caught so the rest of onCreate still runs.
		try {
			final AdView adView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("TEST_DEVICE_ID").build();
			adView.loadAd(adRequest);
		} catch (Exception e) {
		}
		// This is the only ad request for the interstitial in this class; the scroll handler just
		// checks isLoaded and shows it.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ADMOB_INTERSTITIAL_AD_UNIT_ID");
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		mInterstitialAd.loadAd(adRequestBuilder.build());
		listView = (ListView) findViewById(R.id.list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		btn_logout = (Button) findViewById(R.id.listlogout);
		btn_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(Job_Description.this, Notify.class));
				finish();
			}
		});
		btnBack = (Button) findViewById(R.id.jobBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		preferences = getSharedPreferences("LoginActivity", MODE_PRIVATE);
		MyId = preferences.getString("MYID", "DEFAULT");
		// Without extras nothing is listed and start keeps its old value, while paging still uses
		// the static str_desc and str_loc left from before.
		Bundle bundle = this.getIntent().getExtras();
		if (null != bundle) {
			// A new search starts paging from the first result again
			start = 1;
			String result = bundle.getString("line");
			str_desc = bundle.getString("str_Descrption");
			str_loc = bundle.getString("str_location");
			showListviewdata(result, listView);
		}
		my_view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.loading, null, false);
		// The footer shows the loading layout while more pages may come; processFinish removes it
		// once a reply signals no more results.
		listView.addFooterView(my_view);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int pos,
					long id) {
				try {
					
					String strurl = url_list.get(pos).replace(" ", "");
					if (!strurl.startsWith("https://")
							&& !strurl.startsWith("http://")) {
						strurl = "http://" + strurl;
					}
					Intent ii = new Intent(Intent.ACTION_VIEW);
					ii.setData(null);
					ii.setData(Uri.parse(strurl));
					startActivity(ii);
					Log.d("URL ", strurl);
				} catch (Exception e) {
				}
			}
		});
		listView.setOnScrollListener(new EndlessScrollListener() {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				if (Commons.HaveNetworkConnection(context)) {
					// loadCount counts page loads. With the reset at 30, the ad is offered on loads 6,
					// 30, 36, 60, 66 and so on, and only if it has finished loading.
					loadCount++;
					// Show the interstitial on the 6th and every 30th page load
					if (loadCount == 6) {
						if (mInterstitialAd.isLoaded()) {
							mInterstitialAd.show();
						}
					}
					if (loadCount == 30) {
						if (mInterstitialAd.isLoaded()) {
							mInterstitialAd.show();
						}
						loadCount = 0;
					}
					Job_Description.start = Job_Description.start + 20;
					try {
						JsonRequestAsycn task = new JsonRequestAsycn();
						String url = "https://www.jobs-service.example/fjobsrchservise.php?limit=20"
								+ "&keyword="
								+ Uri.encode(str_desc)
								+ "&location="
								+ Uri.encode(str_loc)
								+ "&start="
								+ Job_Description.start
								+ "&myid="
								+ MyId + "&aff_id=anapp";
						url = url.replace(" ", "%20");
						task.execute(url);
						task.delegate = Job_Description.this;
					} catch (Exception e) {
					}
				} else {
					Toast.makeText(context,
							"Please check your internet connection",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public void processFinish(String result) {
		// A reply counts as the end of results when it contains "Result not found !", starts with
		// "Warning", or is at most 200 characters long; the loading footer is then removed and a
		// toast shown.
		if (result.trim().contains("Result not found !")
				|| result.startsWith("Warning") || result.length() <= 200) {
			try {
				listView.removeFooterView(my_view);
			} catch (Exception e) {
			}
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.resultnotfound),
					Toast.LENGTH_LONG).show();
			return;
		}
		// Every reply reaching this point is longer than 200 characters and does not start with
		// "Warning", so it always goes on to showListviewdata.
		if (result.length() < 50) {
		} else {
			if (!result.startsWith("Warning")) {
				showListviewdata(result, listView);
			}
		}
	}

	/**
	 * Any exception, such as XML that fails to parse, is swallowed and the adapter is then not
	 * replaced.
	 */
	void showListviewdata(String result, ListView lv) {
		try {
			// mylist is rebuilt on each call with seven entries per JOB, in the order
			// created_datetime, country, location, title, state, company, url; id goes only into
			// pass_value.
			mylist = new ArrayList<String>();
			doc = XMLfunctions.XMLfromString(result);
			NodeList nodes = doc.getElementsByTagName("JOB");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				// id is stored without the "null" check the other fields get.
				pass_value.add(XMLfunctions.getValue(e, "id"));
				if (!"null".equals(XMLfunctions.getValue(e, "created_datetime"))) {
					mylist.add(XMLfunctions.getValue(e, "created_datetime"));
					time.add(XMLfunctions.getValue(e, "created_datetime"));
				} else {
					mylist.add(" ");
					time.add("");
				}
				if (!"null".equals(XMLfunctions.getValue(e, "country"))) {
					mylist.add(XMLfunctions.getValue(e, "country"));
					contry_value.add(XMLfunctions.getValue(e, "country"));
				} else {
					mylist.add(" ");
					contry_value.add("");
				}
				if (!"null".equals(XMLfunctions.getValue(e, "location"))) {
					mylist.add(XMLfunctions.getValue(e, "location"));
					city_name.add(XMLfunctions.getValue(e, "location"));
				} else {
					mylist.add(" ");
					city_name.add("");
				}
				if (!"null".equals(XMLfunctions.getValue(e, "title"))) {
					mylist.add(XMLfunctions.getValue(e, "title"));
					business_name.add(XMLfunctions.getValue(e, "title"));
				} else {
					mylist.add(" ");
					business_name.add("");
				}
				if (!"null".equals(XMLfunctions.getValue(e, "state"))) {
					mylist.add(XMLfunctions.getValue(e, "state"));
					state_name.add(XMLfunctions.getValue(e, "state"));
				} else {
					mylist.add(" ");
					state_name.add("");
				}
				if (!"null".equals(XMLfunctions.getValue(e, "company"))) {
					mylist.add(XMLfunctions.getValue(e, "company"));
					company_name.add(XMLfunctions.getValue(e, "company"));
				} else {
					mylist.add(" ");
					company_name.add("");
				}
				if (!"null".equals(XMLfunctions.getValue(e, "url"))) {
					mylist.add(XMLfunctions.getValue(e, "url"));
					url_list.add(XMLfunctions.getValue(e, "url"));
				} else {
					mylist.add(" ");
					url_list.add("");
				}
			}
			// Reads the first visible row before the adapter is replaced so the list does not jump
			// back to the top after a page is appended.
			final int currentPosition = lv.getFirstVisiblePosition();
			datadap = new MainListAdapter(this, company_name,business_name,city_name,state_name,pass_value,time,url_list,contry_value);
			lv.setAdapter(datadap);
			// Puts that row back at the top edge; any partial scroll offset within it is dropped.
			lv.setSelectionFromTop(currentPosition, 0);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so measurement covers only the time this list is
		// visible.
		QuantcastClient.activityStart(this,
				"QUANTCAST_API_KEY", null, null);
	}

	@Override
	protected void onStop() {

		super.onStop();
		QuantcastClient.activityStop();
	}
}
