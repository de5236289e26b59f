/*
 * Shows job search results for the saved keyword and location one job at a time, with buttons that
 * step forward and back. onCreate reads the login preferences and requests the first XML page
 * through JsonRequestAsycn, and processFinish passes the reply to showListviewData. That method
 * parses each JOB element into lists kept aligned by index. rightSwipe and leftSwipe move lstpos
 * through those lists and rebuild a one-row AlertAdapter for the current job; near the end of the
 * lists, Backgrounddata fetches the next page and appends it. onResume fetches again when the
 * saved keyword or location has changed, and tapping the row opens the current job's URL.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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

//----------------------JobAlert activity---------------------------

public class JobAlert extends Activity implements AsyncResponse

{
	

	// ------------------------Global declaration Start------------------------
	

	ArrayList<String> contry_value = new ArrayList<String>();
	/**
	 * Gets each job's id but is not cleared when a first page is parsed, so it keeps growing;
	 * every adapter receives the whole list.
	 */
	ArrayList<String> pass_value = new ArrayList<String>();
	/**
	 * Together with contry_value, these lists hold one entry per parsed job; showListviewData
	 * appends to all of them for every job, so index lstpos names the same job in each.
	 */
	ArrayList<String> company_name = new ArrayList<String>();
	ArrayList<String> business_name = new ArrayList<String>();
	ArrayList<String> state_name = new ArrayList<String>();
	ArrayList<String> city_name = new ArrayList<String>();
	ArrayList<String> url_list = new ArrayList<String>();
	ArrayList<String> time = new ArrayList<String>();
	ListView listView;
	TextView tv;

	/**
	 * Rebuilt on every move and always holds a single job.
	 */
	AlertAdapter swipadapter;

	Button lstLeft, lstRight, btnBack, btn_logout;
	
	ProgressDialog pd;

	String str_user, str_pass, loc, key;

	ArrayList<String> mylist;
	SharedPreferences preferences = null;
	Context context = this;
	Document doc;
	
	/**
	 * lstpos is the index of the job on screen; startData is the start value for the next request,
	 * set to the day of the month in onCreate and raised by 10 for each background page.
	 */
	int lstpos=0,startData=1;
	
	/**
	 * Ends in "&start=", so each request appends the current startData.
	 */
	String testURL="";
	
	/**
	 * Cleared in Backgrounddata.onPreExecute and set again in onPostExecute, so rightSwipe starts
	 * at most one background fetch at a time.
	 */
	boolean background=true;
	// ------------------------Global declaration End------------------------

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.alert);

		listView = (ListView) findViewById(R.id.list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		try {
			
			//----------------------Current day----------------------------
			startData = Calendar.getInstance().get(Calendar.DATE);
			//--------------------- Banner Ads --------------------------------------
			
						AdView mAdView = (AdView) findViewById(R.id.adView);
			
						AdRequest adRequest = new AdRequest.Builder()
								.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
								.addTestDevice("TEST_DEVICE_ID")
								.build();
			
						mAdView.loadAd(adRequest);

		} catch (Exception ex) {
		}


		// ------------------ Network check if offline ------------------

		try {

			if (!Commons.HaveNetworkConnection(context)) {

				AlertDialog.Builder altbx = new AlertDialog.Builder(context);
				altbx.setMessage("Your Internet Connection Seems To Be Offline.");
				altbx.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {
						// Ok sends the user to the home screen instead of finishing, so this
						// activity stays in the back stack with the rest of onCreate already run.
						Intent setIntent = new Intent(Intent.ACTION_MAIN);
						setIntent.addCategory(Intent.CATEGORY_HOME);
						setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(setIntent);
					}
				});
				altbx.setTitle("CareerFinder");
				altbx.setIcon(R.drawable.app_icon);
				altbx.show();
			}

		} catch (Exception e) {
		}

		btn_logout=(Button)findViewById(R.id.listlogout);
		btn_logout.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				
				finish();
				startActivity(new Intent(JobAlert.this,Notify.class));
				
			}
		});
		
		lstLeft = (Button) findViewById(R.id.lstleft);
		
		lstRight = (Button) findViewById(R.id.lstright);
		
		lstLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				leftSwipe();
			}
		});
		
		lstRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rightSwipe();
				
			}
		});
		
		btnBack=(Button)findViewById(R.id.jobBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
				startActivity(new Intent(context, LoginActivity.class));
				
			}
		});
		// ------------------------preferences
		
		preferences = getSharedPreferences("LoginActivity", MODE_PRIVATE);
		
		// "DEFAULT" is used for any key that was never saved, and it is sent to the server like
		// any other value.
		str_user = preferences.getString("EMAIL", "DEFAULT");
		str_pass = preferences.getString("PASSWORD", "DEFAULT");
		loc = preferences.getString("LOCATION", "DEFAULT");
		key = preferences.getString("KEYWORD", "DEFAULT");

		try {
		
			// ------------------------Network
			// check-------------------------------

			if (Commons.HaveNetworkConnection(context)) {               //--- Internet Connection check----------------

				// Only a blank keyword is replaced; the missing-key value "DEFAULT" is kept as it
				// is.
				if (key.trim().length() < 1) {
					key = "customer service";                   //  Default Keyword 
				}
			
			
			//--------------------------- Progress dialog---------------------------------
				
				pd = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);

				pd.setMessage("Loading....");

				pd.setTitle(null);

				// Stays up until processFinish dismisses it, or until onStop does if the screen
				// leaves first.
				pd.show();
			
				//------------------------ Asycntask-------------------------------
			JsonRequestAsycn task = new JsonRequestAsycn();
			
			//--------------------- API url --------------------------------------
				
			testURL= "http://www.careerfinder.example/fjobsrchservise_alert.php?limit=10&aff_id=anapp&keyword=" + Uri.encode(key) + "&location="
					+ Uri.encode(loc) + "&start=";                  
			
			testURL=testURL.replace(" ", "%20");
			
			Log.d("First url", testURL+startData);
						
			task.execute(testURL+startData);
			
			task.delegate = this;
			

			} else {
				Toast.makeText(context, "Please check network connection!",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
		}
		

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The tapped position is ignored because the single row always shows the job at
				// lstpos; the catch also absorbs a failed startActivity when no app can open the
				// address.
				try{
					
				//----------------------- Open job url in browser ------------------------

				String strurl = url_list.get(lstpos).trim();

				if (!strurl.trim().startsWith("https://")
						&& !strurl.trim().startsWith("http://")) {
					strurl = "http://" + strurl;
				}

				final Intent ii = new Intent(Intent.ACTION_VIEW);
				ii.setData(null);
				ii.setData(Uri.parse(strurl));
				startActivity(ii);
				}catch (Exception e) {
					
				}

				
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();

										// Check key and location changed or not
		if (!key
				.trim()
				.equals(preferences
						.getString("KEYWORD", "DEFAULT"))
				|| !loc.trim().equals(
						preferences.getString("LOCATION",
								"DEFAULT"))) {
			
			// Returns to the first job because the reply, parsed with first set to true, replaces
			// the job lists.
			lstpos=0;

			if (Commons.HaveNetworkConnection(context)) {
				try {

					// Re-reads the saved values so that key and loc hold the new search, and the
					// next onResume compares against them.
					preferences = getSharedPreferences(
							"LoginActivity", MODE_PRIVATE);

					key = preferences.getString("KEYWORD",
							"DEFAULT");
					loc = preferences.getString("LOCATION",
							"DEFAULT");

					JsonRequestAsycn task = new JsonRequestAsycn();
					testURL= "http://www.careerfinder.example/fjobsrchservise_alert.php?limit=10&aff_id=anapp&keyword=" + Uri.encode(key) + "&location="
							+ Uri.encode(loc) + "&start=";

					testURL=testURL.replace(" ", "%20");
					Log.d("Login", testURL);
					
					task.execute(testURL+startData);
					
					task.delegate = this;

				} catch (Exception EX) {
				}
			}

		}

	}
	//-----------Back on pressed -----------------------
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Ignores auto-repeat from a held key; returning true stops the default back handling,
		// which here is replaced by going to LoginActivity.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {

			finish();
			startActivity(new Intent(context, LoginActivity.class));
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void processFinish(String output) {
		pd.dismiss();
		// Replies of 200 characters or fewer, or ones that start with "Warning", count as no
		// results.
		if (output.length() > 200 && !output.startsWith("Warning")) {

			showListviewData(output, listView, true);

		} else {
			Toast.makeText(context, "No jobs found! ", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Parses result as XML and adds each JOB element's fields to the lists. When first is true,
	 * the lists are cleared beforehand and the adapter is rebuilt at index 0. When first is false,
	 * jobs are only appended and the job on screen does not change.
	 */
	void showListviewData(final String result, final ListView lv, final boolean first) {

		NodeList nodes = null;
		try {
			mylist = new ArrayList<String>();
			doc = XMLfunctions.XMLfromString(result);
			nodes = doc.getElementsByTagName("JOB");
			
			if(first)
			{
				time.clear();
				company_name.clear();
				contry_value.clear();
				city_name.clear();
				business_name.clear();
				state_name.clear();
				url_list.clear();
				
				
			}

		} catch (Exception ex) {

		}
		
		
		// For each job, every field list and pass_value gains exactly one entry, which keeps the
		// indices aligned.
		for (int i = 0; i < nodes.getLength(); i++) {
			Element e = (Element) nodes.item(i);
			
			pass_value.add(XMLfunctions.getValue(e, "id"));

			// The literal text "null" means absent: mylist gets a space, the field list gets an
			// empty string, and the index still advances.
			if (!("null").equals(XMLfunctions.getValue(e,
					"created_datetime"))) {
				mylist.add(XMLfunctions.getValue(e,
						"created_datetime"));
				time.add(XMLfunctions.getValue(e,
						"created_datetime"));
			} else {
				mylist.add(" ");
				time.add("");
			}

			if (!("null").equals(XMLfunctions
					.getValue(e, "country"))) {
				mylist.add(XMLfunctions
						.getValue(e, "country"));
				contry_value.add(XMLfunctions.getValue(e,
						"country"));
			} else {
				mylist.add(" ");
				contry_value.add("");
			}

			if (!("null").equals(XMLfunctions
					.getValue(e, "location"))) {
				mylist.add(XMLfunctions
						.getValue(e, "location"));
				city_name.add(XMLfunctions.getValue(e,
						"location"));
			} else {
				mylist.add(" ");
				city_name.add("");
			}

			if (!("null").equals(XMLfunctions
					.getValue(e, "title"))) {
				mylist.add(XMLfunctions.getValue(e,
						"title"));
				business_name.add(XMLfunctions.getValue(e,
						"title"));
			} else {
				mylist.add(" ");
				business_name.add("");
			}

			if (!("null").equals(XMLfunctions
					.getValue(e, "state"))) {
				mylist.add(XMLfunctions
						.getValue(e, "state"));
				state_name.add(XMLfunctions.getValue(e,
						"state"));
			} else {
				mylist.add(" ");
				state_name.add("");
			}

			if (!("null").equals(XMLfunctions.getValue(e,
					"company"))) {
				mylist.add(XMLfunctions.getValue(e,
						"company"));
				company_name.add(XMLfunctions.getValue(e,
						"company"));
			} else {
				mylist.add(" ");
				company_name.add("");
			}

			if (!("null").equals(XMLfunctions
					.getValue(e, "url"))) {
				mylist.add(XMLfunctions.getValue(e,
						"url"));
				url_list.add(XMLfunctions.getValue(e,
						"url"));
			} else {
				mylist.add(" ");
				url_list.add("");
			}

			}
		// Reads index 0, so the first page needs at least one JOB element.
		if(first)
		{String[] comp = new String[1];

		comp[0] = company_name.get(0);

		swipadapter = new AlertAdapter(context, comp,
				business_name.get(0), city_name
						.get(0), state_name
						.get(0), pass_value,
				time.get(0), url_list
						.get(0), contry_value
						.get(0));

		listView.setAdapter(swipadapter);
		}


		}

	//---------------------------RightSwipe process--------------------
	
	 void rightSwipe() {
		try {

			   // Moves forward only while a later job exists; at the last job the index stays, but
			   // the prefetch check below still runs.
			   if (lstpos < company_name.size()-1) {

				lstpos++;
				String[] comp = new String[1];

				comp[0] = company_name.get(lstpos);

				swipadapter = new AlertAdapter(context, comp,
						business_name.get(lstpos), city_name
								.get(lstpos), state_name
								.get(lstpos), pass_value,
						time.get(lstpos), url_list
								.get(lstpos), contry_value
								.get(lstpos));

				listView.setAdapter(swipadapter);

			} 
			
			
			   // Load the next page in the background when nearing the end
			   if(lstpos >= company_name.size()-7 && background)
			   {
				   // Example: with 10 jobs loaded, 10 - 7 = 3, so moving to index 3 or beyond
				   // requests start = startData + 10 while background is true.
				   startData=startData+10;
				   Backgrounddata backgrounddata=new Backgrounddata();
				   backgrounddata.execute(testURL+startData);
				   
			   }
			
			   
			Log.d("Start and End", "   "+ lstpos);

			
		} catch (Exception e) {
		}

	}
	 
	 
	 /**
	  * Fetches one page on a worker thread with a blocking HTTP GET, then appends it on the main
	  * thread through showListviewData with first set to false.
	  */
	 private class Backgrounddata extends AsyncTask<String, Void, String>
	 {
 
		 @Override
		protected String doInBackground(String... params) {
		 	 
			 String result = "";
			 
			 for (String url : params) {
					DefaultHttpClient httpclient = new DefaultHttpClient();

					// Characters in Constant.ALLOWED_URI_CHARS stay as they are; all other
					// characters are percent-encoded.
					url = Uri.encode(url,
							Constant.ALLOWED_URI_CHARS);

					HttpGet httppost = new HttpGet(url);
					try {
						HttpResponse response = httpclient
								.execute(httppost);
						InputStream content = response.getEntity()
								.getContent();
						BufferedReader buffer = new BufferedReader(
								new InputStreamReader(content));
						String s = "";
						while ((s = buffer.readLine()) != null) {
							// readLine drops line breaks, so the lines are joined with no
							// separator.
							result += s;
						}
					} catch (Exception e) {
						// On failure, result keeps whatever was read so far (possibly nothing),
						// and the connection manager is still shut down below.
						e.printStackTrace();
					}
					httpclient.getConnectionManager().shutdown();
				}
			 
			return result;
		}
		 
		@Override
		 protected void onPostExecute(String result) {
			
			try{
				
			// A reply counts as a page only if it lacks "Result not found !", is longer than 200
			// characters and does not start with "Warning".
			if (!result.trim().contains("Result not found !")
					&& result.length() > 200
					&& result.length() > 115
					&& result != null && !result.startsWith("Warning")) {
					showListviewData(result, listView, false);
					background=true;
			}
				else {
					Toast.makeText(context,
							"    No jobs found    ", Toast.LENGTH_LONG)
							.show();
					// Both branches set background back to true so that a later move near the end
					// can fetch again.
					background=true;
				}

			}catch (Exception e) {
				
			}
			}
		 @Override
			protected void onPreExecute() {
			 // Runs on the main thread before the request starts, so a rightSwipe that follows
			 // sees false and does not start another fetch.
			 background=false;
				}
		 
	 }

		//---------------------------LeftSwipe process--------------------

	void leftSwipe() {

		try {

			// At index 0, each list's second-to-last entry moves to the front and is shown, and
			// lstpos stays 0: A,B,C,D becomes C,A,B,D with C on screen. With fewer than two
			// entries, get(size-2) throws and the catch leaves the view unchanged.
			if (lstpos < 1) {

				company_name.add(0, company_name.get(company_name.size()-2));
				business_name.add(0, business_name.get(business_name.size()-2));
				city_name.add(0,city_name.get(city_name.size()-2));
				state_name.add(0,state_name.get(state_name.size()-2));
				url_list.add(0,url_list.get(url_list.size()-2));
				contry_value.add(0,contry_value.get(contry_value.size()-2));
				time.add(0,time.get(time.size()-2));
				
			
				
				company_name.remove(company_name.size()-2);
				business_name.remove(business_name.size()-2);
				city_name.remove(city_name.size()-2);
				state_name.remove(state_name.size()-2);
				url_list.remove(url_list.size()-2);				
				contry_value.remove(contry_value.size()-2);
				time.remove(time.size()-2);
				
				String[] comp = new String[1];

				comp[0] = company_name.get(0);

				swipadapter = new AlertAdapter(context, comp,
						business_name.get(0), city_name
								.get(0), state_name
								.get(0), pass_value,
						time.get(0), url_list
								.get(0), contry_value
								.get(0));

				listView.setAdapter(swipadapter);

				
			} else {

				
				// Steps back one job and rebuilds the adapter at the new index.
				lstpos--;

				Log.d("Back", lstpos+"");

				String[] comp = new String[1];

				comp[0] = company_name.get(lstpos);

				swipadapter = new AlertAdapter(context, comp,
						business_name.get(lstpos), city_name
								.get(lstpos), state_name
								.get(lstpos), pass_value,
						time.get(lstpos), url_list
								.get(lstpos), contry_value
								.get(lstpos));

				listView.setAdapter(swipadapter);

			}

		} catch (Exception e) {
		}

	}


	//-----------Quantcast On start and on stop Methods----------------------
	@Override
	protected void onStop() {
		 super.onStop();
		 // The progress dialog can still be showing if the screen stops before the first reply, so
		 // it is closed here rather than left attached to a stopped window.
		 if(pd != null && pd.isShowing())
		 pd.dismiss();
		 QuantcastClient.activityStop();
		}
	@Override
	protected void onStart() {
		super.onStart();
		// Starts the measurement session that onStop ends with activityStop.
		QuantcastClient.activityStart(this,
				"QUANTCAST_API_KEY", null, null);

		
	}
}
