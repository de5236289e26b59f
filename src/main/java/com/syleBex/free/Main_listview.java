/*
 * Shows a scrolling list of job postings parsed from XML search results, and opens a posting's
 * link in a browser when its row is tapped. onCreate takes the first page of results and the
 * search terms from the launching intent and renders them with showListview. The scroll listener
 * then requests further pages of twenty, and processFinish receives each reply and passes usable
 * ones back to showListview. Parsed fields accumulate in parallel list fields, so each page is
 * appended to earlier ones and one adapter is rebuilt over all of them. Banner and interstitial
 * ads, and Quantcast tracking in onStart and onStop, run alongside the list.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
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

/**
 * @info This is the Main Layout for viewing all the job postings
 */

public class Main_listview extends Activity implements AsyncResponse {

	static String str_user,str_pass;
	Button btn_back,btn_reg,btnsignIN,btnBack;
	EditText lstsearch;
	TextView txtsearchtitle,txttakeadv,txtdonalot;
	View my_view;
	String desc_str[] ,url_str[] ;
	String company[] ;
	String contry[] ;
	String city[] ;
	String state[] ;
	String position[] ;
	int positionToSave;
	public static final String KEY_EDIT_GROUP = "edit_group";
	Context contect= this;
	/**
	 * Offset sent as the start parameter of the next page request; static, reset to 1 when a new
	 * search arrives and raised by 20 before each further request.
	 */
	static int start= 1;
	public String setDESCRIPTION = null;
	/**
	 * Parallel per-posting lists: index i of each holds one field of the i-th JOB element parsed
	 * so far across all pages, and url_list's indexes match the list's row positions.
	 */
	ArrayList<String> contry_value= new ArrayList<String>();
	ArrayList<String> pass_value= new ArrayList<String>();
	ArrayList<String> company_name= new ArrayList<String>();
	ArrayList<String> business_name= new ArrayList<String>();
	ArrayList<String> state_name= new ArrayList<String>();
	ArrayList<String> city_name= new ArrayList<String>();
	ArrayList<String> url_list= new ArrayList<String>();
	ArrayList<String> time= new ArrayList<String>();
	ArrayList<String> mylist=null;
	/**
	 * Search keyword and location from the intent; static, and reused in every later page URL.
	 */
	static String str_desc=null;
	public String url = null;
	static String str_descAlert=null;
	static String str_loc=null;
	static String str_locAlert=null;
	static int limit= 1;
	ListView listView;
	ProgressDialog pd ;
	Document doc ;
	MainListAdapter datadap;
	/**
	 * XML of the first page of results, passed in by the launching intent.
	 */
	static String line;
	static int k = 0;
	private InterstitialAd mInterstitialAd;
	boolean alert = false;
	/**
	 * Counts onLoadMore calls since the last reset and decides when the interstitial is shown.
	 */
	int loadCount=0;
	Context context=this;
	/**
	 * @use  SharedPreferences use for user prefrences with specific key value pair.
	 */
	SharedPreferences preferences = null;
	SharedPreferences.Editor editor = null;
	static final int DIALOG_ID = 47;
	String imgChek;
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_list);

		// show() does not block, so setup below still runs while offline; the dialog's one button
		// sends the user to the home screen.
		if(! Commons.HaveNetworkConnection(contect))
		{
			AlertDialog.Builder alertbox=new AlertDialog.Builder(context);
			alertbox.setMessage("Your Internet Connection Seems To Be Offline.");
			alertbox.setPositiveButton("Ok", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface arg0, int arg1)
				{
					Intent setIntent = new Intent(Intent.ACTION_MAIN);
					setIntent.addCategory(Intent.CATEGORY_HOME);
					setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(setIntent);
				}
			});

			alertbox.setTitle("CareerPortal");
			alertbox.setIcon(R.drawable.app_icon);
			alertbox.show();
		}

		AdView adView = (AdView)findViewById(R.id.adView);

		/** Creating an ad request with test mode. */
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR) 
		.addTestDevice("TEST_DEVICE_ID")            
		.build(); 
		//Load the AdRequest into the loadAd method of AdView
		adView.loadAd(adRequest);	

		/** Create the interstitial Ad. */
		mInterstitialAd= new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

		/** Creating an ad request with test mode for interstitial ad */
		AdRequest.Builder adRequestBuilder= new AdRequest.Builder();
		adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);

		/** Begin loading full screen ad */
		mInterstitialAd.loadAd(adRequestBuilder.build());

		// These are two different stores: preferences opens the file named "Main_listview", while
		// editor writes to this activity's own getPreferences store.
		preferences = getSharedPreferences("Main_listview", Activity.MODE_MULTI_PROCESS);
		editor = getPreferences(MODE_PRIVATE).edit();

		listView=(ListView)findViewById(R.id.mainlist);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE); 
		btnsignIN=(Button)findViewById(R.id.btn_signINlst); 
		btn_reg=(Button)findViewById(R.id.btn_registerlst);
		txtsearchtitle=(TextView)findViewById(R.id.txt_SEARCH_TITLE);  
		txttakeadv=(TextView)findViewById(R.id.AboveLinear);
		btn_back=(Button)findViewById(R.id.btnsearchback);

		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}});

		btn_reg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String url = "https://www.careerportal.example/m/reg.php?aff_id=anapp&sub_id=VHM";
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(browserIntent);
			}});

		btnsignIN.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Main_listview.this, com.syleBex.free.LoginActivity.class));
			}});

		/**
		 * @receive data from intent 
		 * @do receive data from intent
		 */
		Bundle bundle=getIntent().getExtras();

		// With extras present, paging restarts: the first page is rendered from "line", and the
		// keyword and location are kept for later page URLs.
		if(bundle!=null){
			line=bundle.getString("line");
			limit=0;
			// A new search starts paging from the first result again
			start=1;
			str_desc=bundle.getString("str_Descrption");
			str_loc=bundle.getString("str_location");
			// Only a keyword longer than one character is saved; clear() first wipes every earlier
			// key in that store, leaving search_h as the only entry.
			if(str_desc.trim().length()>1){

				editor.clear().commit();
				editor.putString("search_h", str_desc); 
				editor.apply();
			}	
			showListview(line,listView);
		}
		// The loading row is a footer below all data rows, so data row positions still map
		// straight to indexes in url_list.
		LayoutInflater li= (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		my_view=li.inflate(R.layout.loading, null, false);
		listView.addFooterView(my_view);

		/**
		 * @use listview item click 
		 * @do listview item click  open the link as per selected item and passing as a url string.
		 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try{
					String strurl = url_list.get(position);
					if(!strurl.startsWith("https://") && !strurl.startsWith("http://")){
						strurl = "http://" + strurl;
					}
					Intent ii = new Intent(Intent.ACTION_VIEW);
					ii.setData(null);
					ii.setData(Uri.parse(strurl));
					startActivity(ii);
				}catch (Exception e) {
				}
			}
		});
		/**
		 * @use scroll listener for fetching more records
		 * @do scroll listener for fetching more records
		 */
		listView.setOnScrollListener(new EndlessScrollListener() {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				// The interstitial is shown on the 6th and 30th call, then the count restarts,
				// giving the 6th, 30th, 36th, 60th call and so on, and only when the ad has
				// finished loading.
				loadCount++;
				if(loadCount == 6)
				{
					if (mInterstitialAd.isLoaded()) 
					{
						mInterstitialAd.show();
					}	
				}else if(loadCount == 30)
				{
					if (mInterstitialAd.isLoaded()) 
					{
						mInterstitialAd.show();
					}	
					loadCount=0;
				}

				// The first page came from the intent, so the first scroll asks for start=21, then
				// 41, each with limit 20.
				if( Commons.HaveNetworkConnection(contect)){
					start+= 20;
					String url=("http://www.careerportal.example/fjobsrchservise.php?limit="+20+"&keyword="
							+Uri.encode(str_desc)+"&location="+Uri.encode(str_loc)+""
							+ "&start="+ start+"&aff_id=anapp").replace(" ", "%20");
					Log.d("Main search",url);
					// The reply comes back to processFinish through the delegate.
					JsonRequestAsycn task=new JsonRequestAsycn();
					task.execute(url);
					task.delegate=Main_listview.this;
				}else{
					Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
				}}});
	}
	@Override
	public void processFinish(String result) {    
		// A reply is used only if it lacks "Result not found !", does not start with "Warning" and
		// is over 200 characters; the 50-character test is always met once the 200 test passes.
		if(!(result.trim().contains("Result not found !")) && !result.startsWith("Warning")
				&& result.length() > 200 && result.length() >= 50){
			if(!result.startsWith("Warning")){
				showListview(result,listView);
			}
		}else{    
			// Any other reply ends paging feedback: the loading footer is removed and a "no
			// result" message is shown.
			try{
				listView.removeFooterView(my_view);
			}catch (Exception e){

			}
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.resultnotfound), Toast.LENGTH_LONG).show();   			   		
		}
	}
	/**
	 * @showListview method use for xml fetching the component.
	 */
	void showListview(String result,ListView lv) {	

		try {
			// mylist is rebuilt on every call, while the field lists keep growing across calls.
			mylist= new ArrayList<String>();
			doc=XMLfunctions.XMLfromString(result);
			NodeList nodes=doc.getElementsByTagName("JOB");

			// Each JOB element appends exactly one entry to every list, which keeps all the lists
			// index-aligned; a field whose text is "null" is stored as an empty string.
			for(int i=0; i<nodes.getLength(); i++){
				Element e=(Element) nodes.item(i);
				// The id is added without the "null" check that the other fields get.
				pass_value.add(XMLfunctions.getValue(e,"id"));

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

				// Only the comparison uses the trimmed location; the stored value keeps its
				// spaces.
				if (!"null".equals(XMLfunctions.getValue(e, "location").trim())) {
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

			// The scroll position is kept by noting the first visible row, building a new adapter
			// over all accumulated lists and putting that row back at the top.
			int currentPosition = lv.getFirstVisiblePosition();
			datadap= new MainListAdapter(this,company_name,business_name,
					city_name,state_name,pass_value,time,url_list,contry_value);
			lv.setAdapter(datadap);
			lv.setSelectionFromTop(currentPosition, 0);
		} catch (Exception e) {

		}
	}
	/**
	 *  @method onStart
	 *  onStart method to initial activity for Quant cast.
	 **/

	@Override
	protected void onStart() {
		// Starts the Quantcast session that onStop closes with activityStop.
		super.onStart();
		String apiKey = "YOUR_QUANTCAST_API_KEY";
		QuantcastClient.activityStart(this, apiKey, null, null);
	}

	/**
	 *  @method onStop
	 *  onStop method to stop current activity for Quant cast.
	 **/

	@Override
	protected void onStop() {
		super.onStop();
		QuantcastClient.activityStop();
	}
}
