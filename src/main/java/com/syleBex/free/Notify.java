/*
 * Shows job listings from a remote XML search service one job at a time, with left and right
 * buttons to step through them. onCreate builds a search URL from the saved login terms, the saved
 * main-screen search or a default keyword, and starts the first fetch through JsonRequestAsycn,
 * whose reply arrives in processFinish. showdata parses each JOB element into parallel per-field
 * lists and shows the job at the current position through a new AlertAdapter. Swiping moves lstpos
 * through those lists, and near the end Backgrounddata fetches the next page, which is appended to
 * the lists without changing the job on screen. Back and the offline alert send the user to the
 * home screen instead of finishing the activity.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.syleBex.utills.AlertAdapter;
import com.syleBex.utills.AsyncResponse;
import com.syleBex.utills.Constant;
import com.syleBex.utills.JsonRequestAsycn;
import com.quantcast.measurement.service.QuantcastClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Notify extends Activity implements AsyncResponse {

	ListView listview;
	TextView btnsearch, btnregis, txtM;
	Button lstLeft, lstRight, back;
	int s, i;
	String cityName = null;
	TextView txtTitle, txtisthis, txtmiljobs, txtifnot;
	Document doc;
	Context context = this;
	/**
	 * Parallel per-job lists filled by showdata: index n of each list belongs to the same job, and
	 * lstpos indexes into them; pass_value is handed to every adapter whole rather than by index.
	 */
	ArrayList<String> contry_value = new ArrayList<String>();
	ArrayList<String> pass_value = new ArrayList<String>();
	ArrayList<String> company_name = new ArrayList<String>();
	ArrayList<String> business_name = new ArrayList<String>();
	ArrayList<String> state_name = new ArrayList<String>();
	ArrayList<String> city_name = new ArrayList<String>();
	ArrayList<String> url_list = new ArrayList<String>();
	ArrayList<String> time = new ArrayList<String>();
	AlertAdapter swipadapter;
	/**
	 * Seven entries per job in the order time, country, location, title, state, company, url;
	 * showdata replaces it with a new list on each call, so it holds only the last page parsed.
	 */
	ArrayList<String> mylist = null;
	/**
	 * Base search URL ending in "&start=", so appending startData gives the page offset, e.g.
	 * "...&start=" + 15.
	 */
	String testURL = "";
	/**
	 * Set when the login preferences file exists; it picks the login URL branch and makes the
	 * second button open LoginActivity instead of the registration page.
	 */
	boolean login = false;
	SharedPreferences preferences = null;
	SharedPreferences preflogin = null;
	SharedPreferences prefmain = null;
	/**
	 * Index of the job currently on screen within the parallel lists; it starts at 0 and is moved
	 * only by the swipe methods.
	 */
	int lstpos = 0;
	ProgressDialog pd;
	Button btn_back;
	/**
	 * Paging offset added to the end of the search URL. It starts at the day of the month and
	 * grows by a page of 20 for each background fetch.
	 */
	int startData = 1;
	int temp = 0;
	/**
	 * True while no background page fetch is running. It is cleared in onPreExecute and set again
	 * when the fetch ends, so swipes start at most one fetch at a time.
	 */
	boolean background = true;
	int rightindex = 0, save_index_of_right = 0, save_index_of_left = 0;
	boolean save_index_value = true, get_index_value = true;

	@SuppressLint("SdCardPath")
	@Override
	protected void onCreate(Bundle savedInstanceState)   {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notifyunregister);
		listview = (ListView) findViewById(R.id.notify);
		btnsearch = (TextView) findViewById(R.id.btnRegiste);
		btnregis = (TextView) findViewById(R.id.btncancel);
		txtM = (TextView) findViewById(R.id.textView4);
		txtTitle = (TextView) findViewById(R.id.txt_SEARCH_TITLE);
		txtisthis = (TextView) findViewById(R.id.textView3);
		txtmiljobs = (TextView) findViewById(R.id.textView5);
		btn_back = (Button) findViewById(R.id.leftback);
		btn_back.setVisibility(View.INVISIBLE);
		lstLeft = (Button) findViewById(R.id.lstleft);
		lstRight = (Button) findViewById(R.id.lstright);
		
		// Any exception from the ad setup is swallowed so the screen still loads; the day-of-month
		// line runs first, so an ad failure leaves startData set.
		try{
			/*Advertising*/
			Calendar cal = Calendar.getInstance();
			// On the 15th of a month the first request ends in start=15, and later background
			// fetches use 35, 55 and so on.
			startData = cal.get(Calendar.DAY_OF_MONTH);
			AdView adView = (AdView) this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.addTestDevice("TEST_DEVICE_ID").build();
			adView.loadAd(adRequest);
		}
		catch(Exception ae){}
		lstLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				leftSwipe();
			}
		});
		lstRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rightSwipe();
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			Intent setIntent = new Intent(Intent.ACTION_MAIN);     //Exit Application without closing
			setIntent.addCategory(Intent.CATEGORY_HOME);
			setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(setIntent);
			}
		});
		// The preference files are checked on disk to decide where the search terms come from; the
		// login file takes priority over the main-screen file.
		File fmain = new File(
				"/data/data/com.syleBex.free/shared_prefs/Main_listview.xml");
		File flogin = new File(
				"/data/data/com.syleBex.free/shared_prefs/LoginActivity.xml");
		Commons.setContext(context);
		if (Commons.HaveNetworkConnection(context)) {

			// KEYWORD and LOCATION come from the login preferences and are URL-encoded before
			// being added to the query.
			if (flogin.exists()) {
				login = true;
				if (login == true) {
					btnregis.setText(" login");
				}
				preflogin = getSharedPreferences("LoginActivity",
						android.content.Context.MODE_MULTI_PROCESS);
				testURL = "http://www.careers.example/fjobsrchservise_alert.php?limit=20&aff_id=anapp"
						+ "&keyword="
						+ Uri.encode(preflogin.getString("KEYWORD", ""))
						+ "&location="
						+ Uri.encode(preflogin.getString("LOCATION", ""))
						+ "&start=";
				Log.d("Login", testURL);
			} else if (fmain.exists()) {
				prefmain = getSharedPreferences("Main_listview",
						android.content.Context.MODE_MULTI_PROCESS);
				String str = prefmain.getString("search_h", "");
				testURL = "http://www.careers.example/fjobsrchservise_alert.php?limit=20&aff_id=anapp&keyword="
						+ Uri.encode(str) + "&location="
						+ Uri.encode(Splash.userLocation) + "&start=";
				Log.d("Main exits", testURL);
			} else if (!fmain.exists() && !flogin.exists()) {
				testURL = "http://www.careers.example/fjobsrchservise_alert.php?limit=20&aff_id=anapp&keyword=customer service &location="
						+ Splash.userLocation + "&start=";
				Log.d("No data", testURL);

			}

			// The dialog cannot be cancelled by the user; it is dismissed in processFinish or when
			// the activity stops.
			try {
				pd = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
				pd.setMessage("Loading....");
				pd.setCancelable(false);
				pd.setCanceledOnTouchOutside(false);
				pd.show();
				// Uri.encode already turns spaces in the encoded parts into %20, so this mainly
				// affects the default branch; the result is stored back in testURL, so background
				// fetches reuse it.
				testURL = testURL.replace(" ", "%20");
				JsonRequestAsycn task = new JsonRequestAsycn();
				task.execute(testURL + startData);

				task.delegate = Notify.this;

			} catch (Exception e) {
			}

		} else {
			// Offline, no fetch runs and the job lists stay empty; the alert's Ok button sends the
			// user to the home screen.
			AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
			alertbox.setMessage("Your Internet Connection Seems To Be Offline.");
			alertbox.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							Intent setIntent = new Intent(Intent.ACTION_MAIN);     //Exit Application without closing
							setIntent.addCategory(Intent.CATEGORY_HOME);
							setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(setIntent);
						}
					});
			alertbox.setTitle("SyleBex");
			alertbox.setIcon(R.drawable.app_icon);
			alertbox.show();
		}
		btnsearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(Notify.this, Main_Search.class));
			}
		});
		btnregis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With login preferences present this opens LoginActivity; otherwise it opens the
				// registration page in a browser.
				if (login == true) {
					Intent i = new Intent(Notify.this, LoginActivity.class);
					startActivity(i);
				} else {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.careers.example/m/reg.php?aff_id=anapp&sub_id=VHM"));
					startActivity(browserIntent);
				}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {
					String strurl = url_list.get(lstpos).replace(" ", "");
					if (!strurl.startsWith("https://") && !strurl.startsWith("http://")){
						strurl = "http://" + strurl;
					}
					Intent ii = new Intent(Intent.ACTION_VIEW);
					ii.setData(null);
					ii.setData(Uri.parse(strurl));
					startActivity(ii);

				 } catch (Exception e) { }
			}
		});
	}

	/**
	 * Parses one XML page of results. With bvalue true (first load) it clears the lists and shows
	 * job 0; with false (background page) it only appends, leaving the current display unchanged.
	 */
	void showdata(String result, ListView listview, boolean bvalue) {
		try {
			mylist = new ArrayList<String>();
			doc = XMLfunctions.XMLfromString(result);
			if (bvalue == true) {
				contry_value.clear();
				pass_value.clear();
				company_name.clear();
				business_name.clear();
				state_name.clear();
				city_name.clear();
				url_list.clear();
				time.clear();
				mylist.clear();

			}
		} catch (Exception e) {
		}
		try {
			NodeList nodes = doc.getElementsByTagName("JOB");

			// Each JOB element adds exactly one entry to each of the eight per-job lists, which
			// keeps their indexes aligned.
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				// The id is stored without the "null" check that the other fields get.
				pass_value.add(XMLfunctions.getValue(e, "id"));
				// A field that is the literal text "null" gets "" in its per-field list and " " in
				// mylist, so every list keeps one entry per job.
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
			// A page with no JOB elements makes get(0) throw here; the exception is caught and the
			// list view is left as it was.
			if (bvalue == true) {
				String[] comp = { company_name.get(0) };

				swipadapter = new AlertAdapter(context, comp,
						 business_name.get(0), city_name.get(0),
						 state_name.get(0), pass_value, time.get(0),url_list.get(0),contry_value.get(0));
				listview.setAdapter(swipadapter);
			}
		} catch (Exception ae) {

		}

	}

	/**
	 * Instead of the default finish, this launches the home screen, so the activity stays in its
	 * task.
	 */
	@Override
	public void onBackPressed() {

		Intent setIntent = new Intent(Intent.ACTION_MAIN);
		setIntent.addCategory(Intent.CATEGORY_HOME);
		setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(setIntent);

	}

	@SuppressLint("SdCardPath")
	@Override
	protected void onResume() {
		super.onResume();
		File flogin1 = new File(
				"/data/data/com.syleBex.free/shared_prefs/LoginActivity.xml");

		// Rechecks the login file each time the screen resumes, so the button label changes once
		// the file exists.
		if (flogin1.exists()) {
			btnregis.setText(" login");
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Measurement is started here and stopped in onStop, so the two calls pair up with the
		// activity's visible period.
		QuantcastClient.activityStart(this, "YOUR_QUANTCAST_API_KEY", null, null); // add Quantcast
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The loading dialog is dismissed when the activity stops so it does not remain attached
		// to a stopped window.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		QuantcastClient.activityStop(); // add Quantcast
	}

	/**
	 * Moves to the next job, up to the last one loaded.
	 */
	void rightSwipe() {
		try {
			// lstpos stops at the last loaded index; with 20 jobs it goes no further than 19.
			if(lstpos < company_name.size() - 1)
			{
				lstpos++;
				String[] comp = { company_name.get(lstpos) };
				swipadapter = new AlertAdapter(context, comp,business_name.get(lstpos), city_name.get(lstpos),state_name.get(lstpos), pass_value, time.get(lstpos),url_list.get(lstpos),contry_value.get(lstpos));
				listview.setAdapter(swipadapter);
		}
			// near the end of the loaded jobs, fetch the next page in the background
			if(lstpos >= company_name.size() - 7)
			{
				// With 20 jobs loaded, a fetch starts once lstpos reaches 13. Because background
				// stays false until that fetch ends, repeated taps start no second fetch.
				if(background == true)
				{
					// The offset grows by one page before each fetch, so a start offset of 15
					// becomes 35 for the next page.
					startData = startData + 20;
					Backgrounddata backgrounddata = new Backgrounddata();
					backgrounddata.execute(testURL + startData);
					Log.d("Start and End",testURL + startData);
				}
		}
		} catch (Exception e) {}

	}

	/**
	 * Steps back one job. At position 0 it instead moves the second-to-last entry of each field
	 * list to the front and shows it, without touching lstpos or pass_value.
	 */
	void leftSwipe() {
		try {
			// Rotation example: [A,B,C,D] becomes [C,A,B,C,D] after the add and [C,A,B,D] after
			// removing index size-2 (3), so C is shown.
			if (lstpos < 1) {

				company_name.add(0, company_name.get(company_name.size() - 2));

				business_name.add(0,
						business_name.get(business_name.size() - 2));
				city_name.add(0, city_name.get(city_name.size() - 2));
				state_name.add(0, state_name.get(state_name.size() - 2));
				url_list.add(0, url_list.get(url_list.size() - 2));
				contry_value.add(0, contry_value.get(contry_value.size() - 2));
				time.add(0, time.get(time.size() - 2));
				company_name.remove(company_name.size() - 2);

				business_name.remove(business_name.size() - 2);
				city_name.remove(city_name.size() - 2);
				state_name.remove(state_name.size() - 2);
				url_list.remove(url_list.size() - 2);
				contry_value.remove(contry_value.size() - 2);
				time.remove(time.size() - 2);
				
				String[] comp = { company_name.get(0) };
				swipadapter = new AlertAdapter(context, comp,
						business_name.get(0), city_name.get(0),
						state_name.get(0), pass_value, time.get(0),url_list.get(0),contry_value.get(0));
				listview.setAdapter(swipadapter);
			}
			else
		   {
				lstpos--;
				Log.d("Back",""+lstpos);
				String[] comp = { company_name.get(lstpos) };
				swipadapter = new AlertAdapter(context, comp, business_name.get(lstpos), city_name.get(lstpos), state_name.get(lstpos), pass_value,time.get(lstpos),url_list.get(lstpos),contry_value.get(lstpos));
				listview.setAdapter(swipadapter);
				// Uses a strict comparison: with 20 jobs loaded, a fetch starts when lstpos is 14
				// or higher after stepping back.
				if(lstpos > company_name.size() - 7)
				{
					if(background == true)
					{
						startData = startData + 20;	
							Backgrounddata backgrounddata = new Backgrounddata();
							backgrounddata.execute(testURL + startData);
							Log.d("Start and End",testURL + startData);
						}
			    	}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Receives the first page. It dismisses the loading dialog, shows "No jobs found" for a reply
	 * containing "Result not found !", one of 200 characters or fewer, or one starting with
	 * "Warning", and otherwise shows the page with the lists cleared.
	 */
	@Override
	public void processFinish(String output) {
		try {
			pd.dismiss();
			if (output.trim().contains("Result not found !")
					|| output.length() <= 200 || output.length() <= 115
					|| output == null || output.startsWith("Warning")) {

				Toast.makeText(context, "    No jobs found    ",
						Toast.LENGTH_LONG).show();
			} else {
				if (output.trim().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Connection Timed Out !", Toast.LENGTH_LONG).show();
				} else {

					showdata(output, listview, true);
				}
			}
		} catch(Exception e){
			Log.d("Error",""+e);
		}

	}

	/**
	 * Fetches one later page on a worker thread and appends it through showdata without clearing;
	 * onPreExecute and onPostExecute toggle background around the fetch.
	 */
	private class Backgrounddata extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			// The bodies of all given URLs are concatenated, and lines within a body are joined
			// without newline characters.
			String response = "";
			for (String url : urls) {
				DefaultHttpClient client = new DefaultHttpClient();
				// Uri.encode leaves the allowed characters unchanged, so query separators and
				// existing %-escapes stay intact while all other characters are percent-encoded.
				url = Uri.encode(url, Constant.ALLOWED_URI_CHARS);
                 HttpGet httpGet = new HttpGet(url);
				try {
					// On any failure the stack trace is printed and the text read so far is kept;
					// an empty or short result later counts as no jobs.
					HttpResponse execute = client.execute(httpGet);
					InputStream content = execute.getEntity().getContent();

					BufferedReader buffer = new BufferedReader(
							new InputStreamReader(content));
					String s = "";
					while ((s = buffer.readLine()) != null) {
						response = response + s;
					}

				} catch (Exception e) {
					e.printStackTrace();

				}
				// The connection manager is shut down after each URL, whether or not the request
				// succeeded.
				client.getConnectionManager().shutdown();

			}

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (result.trim().contains("Result not found !")
						|| result.length() <= 200 || result.length() <= 115
						|| result == null || result.startsWith("Warning")) {

					Toast.makeText(context, "    No jobs found    ",
							Toast.LENGTH_LONG).show();
					// background is reset on both branches so a later swipe can start another
					// fetch.
					background = true;

				} else {
						showdata(result, listview, false);
						background = true;
				}
			} catch (Exception e) {
			}
		}
		@Override
		protected void onPreExecute() {
			background = false;
		}
	}

}
