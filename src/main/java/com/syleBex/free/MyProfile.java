/*
 * Shows and edits the stored user's profile. On create, the fields are prefilled from
 * LoginActivity.sharedmylist. Each onResume (and refresh) downloads the profile XML and overwrites
 * the fields and the stored search preferences. Saving first checks the zip with ZipAsyp, whose
 * success starts SaveAsyn to send the update, while the change-password dialog sends its update
 * through Changepass. The tasks share the pd progress dialog and the static finalpass, with
 * passfinal telling ZipAsyp whether the dialog has already set a password, and all of them read or
 * write the "LoginActivity" preferences.
 */
package com.syleBex.free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.syleBex.utills.Constant;
import com.quantcast.measurement.service.QuantcastClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Handles clicks for the change-password and save buttons itself; the logout button gets its own
 * listener.
 */
public class MyProfile extends Activity implements OnClickListener 
{
	 EditText txt_Fname,txt_Lname,txt_Email,txt_City,txt_keyword,txt_Zip;
	 TextView  txttitle,txtfname,txtlname,txtemail,txtcity,txtstate,txtzip,txtkeyword;
	
	 /**
	  * Holds the state text; it is an EditText kept disabled, so it only shows values set from the
	  * list or the download.
	  */
	 EditText sp_States=null;
	 SharedPreferences preferences=null;
	 Button  btn_save,btnLogout,btn_changepass;
	 /**
	  * Set true by the change-password dialog's OK button and never reset, after which ZipAsyp
	  * keeps finalpass instead of reloading the stored password.
	  */
	 boolean passfinal=false;
	 /**
	  * Static, so values outlive an instance; after a profile download str_city joins city and
	  * state, as in "Austin ,TX", and str_key copies the keyword.
	  */
	 static String str_state="",str_city="",str_key="";
	  /**
	   * Created by Changepass and ZipAsyp; Changepass, SaveAsyn and ZipAsyp's failure branch
	   * dismiss it, so a save shows one dialog across both requests.
	   */
	  ProgressDialog pd;
	  /**
	   * Password sent with an update, taken from the dialog or the stored PASSWORD value; it is
	   * written back to preferences when the server reply contains True.
	   */
	  static String finalpass= null;
	  static String username= null;
	
	 Context context=this;
	 
	 /**
	  * Profile values from the last download, eight per USER element in the order fname, lname,
	  * username, email, jobmatch, city, state, zip.
	  */
	 public static ArrayList<String> mylist;
	 
	 /**
	  * Raw state value from the last download, kept even when it contains "null".
	  */
	 String State;
	

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.myprofile);
		
		setupUI(findViewById(R.id.myprofilelayout));
		// Without a connection the alert's Ok sends the user to the home screen; setup below still
		// runs, and onResume skips the download.
		if (!Commons.HaveNetworkConnection(context)) {
			
			AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
			alertbox.setMessage("Your Internet Connection Seems To Be Offline.");
			alertbox.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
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
		// The same preferences file the tasks read EMAIL, USERNAME and PASSWORD from and write
		// PASSWORD, KEYWORD, LOCATION, STATE and CITY to.
		preferences=getSharedPreferences("LoginActivity", MODE_PRIVATE);
		 
		
			 txttitle=(TextView) findViewById(R.id.txt_SEARCH_TITLE);
			
			 txt_Fname=(EditText) findViewById(R.id.edit_Profile_Fname);
			 txt_Lname=(EditText) findViewById(R.id.edit_Profile_Lname);
			 txt_Email=(EditText) findViewById(R.id.edit_Profile_email);
			 txt_keyword=(EditText) findViewById(R.id.edit_myprofilekeyword);
			 txt_City=(EditText) findViewById(R.id.edit_Profile_City);
			 // City, email and state are read-only here; only the names, keyword and zip can be
			 // edited.
			 txt_City.setEnabled(false);
			 
			 btnLogout = (Button) findViewById(R.id.myprofileout);
			 
			 txt_Zip=(EditText) findViewById(R.id.edit_Profile_Zip);
			 
			 
			 btn_changepass= (Button) findViewById(R.id.edit_Profile_PASSWORD);
			 btn_changepass.setOnClickListener(this);
			 
			
			 
			 btn_save= (Button) findViewById(R.id.profile_save);
			 
			
			 txt_Email.setEnabled(false);
			 
			 btn_save.setOnClickListener(this);
			
			
			 sp_States= (EditText) findViewById(R.id.State_spinner);
			 
			
			sp_States.setEnabled(false);
			 
			 final AdView adView = (AdView) this.findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder()
		        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		        .addTestDevice("TEST_DEVICE_ID")
		        .build();
				adView.loadAd(adRequest);
			 
			 txtfname=(TextView) findViewById(R.id.txt_profile_Fname);
			 txtlname=(TextView) findViewById(R.id.txt_profile_Lname);
			 txtemail=(TextView) findViewById(R.id.txt_profile_email);
			 txtkeyword=(TextView) findViewById(R.id.keywordtxt1);
			 txtcity=(TextView) findViewById(R.id.txt_profile_City);
			 txtstate=(TextView) findViewById(R.id.txt_profile_Zip1);
			 txtzip=(TextView) findViewById(R.id.txt_profile_Zip);
			 
			 // Prefill order is fname, lname, email, keyword, city, state, zip (indices 0 to 6),
			 // unlike mylist's order; a null or short list throws, the error is ignored, and the
			 // fields after the failing index stay empty.
			 try
			 {
					 txt_Fname.setText(LoginActivity.sharedmylist.get(0));
					 txt_Lname.setText(LoginActivity.sharedmylist.get(1));
					 txt_Email.setText(LoginActivity.sharedmylist.get(2));
					 txt_keyword.setText(LoginActivity.sharedmylist.get(3));
					 txt_City.setText(LoginActivity.sharedmylist.get(4));
					 sp_States.setText(LoginActivity.sharedmylist.get(5));
					 txt_Zip.setText(LoginActivity.sharedmylist.get(6));
				 }
			 catch(Exception e1)
			 {
			 }
			
			 // GONE frees the ad's space in the layout while the zip field has focus, whereas the
			 // keyword listener below uses INVISIBLE, which keeps the space.
			 txt_Zip.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
				
					public void onFocusChange(View v, boolean hasFocus) {
						if(hasFocus)
						{
							 adView.setVisibility(View.GONE);
						}
						else
						{
							adView.setVisibility(View.VISIBLE);
						}
					}
				});
			 txt_keyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
				
					public void onFocusChange(View v, boolean hasFocus) {
						if(hasFocus)
						{
							adView.setVisibility(View.INVISIBLE);
						}
						else
						{
							adView.setVisibility(View.VISIBLE);	
						}
					}
				});
			 
			 
				// Opens Notify and closes this screen; nothing in the preferences is changed here.
				btnLogout.setOnClickListener(new OnClickListener() {
				
					public void onClick(View v) 
					{
						
							startActivity(new Intent(MyProfile.this,Notify.class));
							finish();
					}
				});
			 
		
	}
	
	/**
	 * Only the first back event (repeat count 0) is handled: it closes this screen, opens
	 * LoginActivity and returns true so the system does not also handle it; repeats of a held key
	 * and other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean ret;
	    
	    
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	    	
	    	finish();
	        startActivity(new Intent(context,LoginActivity.class));
	        
	        ret = true;
	    }
	    else {
	        ret = super.onKeyDown(keyCode, event);
	    }
	    return ret;
	}
	@Override
	public void onClick(View v)
	{
		// The two id checks are separate ifs, and a view matches at most one of them.
		if(v.getId()==R.id.edit_Profile_PASSWORD)
		{
			final Dialog dialog = new Dialog(context);

			
			dialog.setContentView(R.layout.change_password);
			dialog.setTitle("Change password");
			
			final   EditText txtPassword = (EditText)dialog.findViewById(R.id.changepwd);
			final EditText txtVpassword = (EditText)dialog.findViewById(R.id.changevpwd);
			Button btnOk=(Button)dialog.findViewById(R.id.btnch_ok);
			Button btnCancle=(Button)dialog.findViewById(R.id.btnch_cancle);
			btnOk.setOnClickListener(new OnClickListener() 
			{
			 @Override
			public void onClick(View v) 
			 {
				  String fname="",lname="",email="",keyword="";
				 // Both fields empty means keep the stored password: finalpass is loaded and
				 // passfinal set, but no request is sent and the dialog stays open.
				 if(txtPassword.getText().toString().trim().length()==0 && txtVpassword.getText().toString().trim().length()==0)
				 {
					passfinal=true;
					finalpass=preferences.getString("PASSWORD", "DEFAULT");
					 
				 }
				 else
				 {
				 // A mismatch clears both fields and leaves the dialog open for another try.
				 if(!txtPassword.getText().toString().trim().equals(txtVpassword.getText().toString().trim()))
				 {
					 txtPassword.setText("");
					 txtVpassword.setText("");
					 Toast.makeText(context, "Password Miss match", Toast.LENGTH_SHORT).show();
				 }
				 else
				 {
					 if(txtPassword.getText().toString().trim().equals(txtVpassword.getText().toString().trim()) && !txtVpassword.getText().toString().trim().equals(" "))
					 {
						
						passfinal=true;
						 finalpass=txtVpassword.getText().toString().trim();
							 
								try
								{
								   // Names, email and keyword are URL-encoded as UTF-8; if
								   // encoding throws, the values keep their empty defaults and are
								   // sent empty.
								   fname=URLEncoder.encode(txt_Fname.getText().toString().trim(), "UTF-8");
								    lname=URLEncoder.encode(txt_Lname.getText().toString().trim(), "UTF-8");
								    email=URLEncoder.encode(txt_Email.getText().toString().trim(), "UTF-8");
								    keyword=URLEncoder.encode(txt_keyword.getText().toString().trim(), "UTF-8");
									
								}
								catch(Exception e)
								{
									
								}
							 
							
							
							 // Sends the full profile from the current fields together with the
							 // new password, so a password change uses the same update request as
							 // a save.
							 String url = "https://www.careerportal.example/iphone/userupdateinfo.php?fname=" + fname + "&lname=" + lname
										+ "&email=" +email  + "&zip=" + txt_Zip.getText().toString().trim() + "&keyword=" + keyword + "&password=" + Uri.encode(finalpass)
										+ "&username=" + preferences.getString("USERNAME", "DEFAULT") + "&aff_id=anapp";
							 
								// Only spaces get escaped for the zip and username, which are
								// added without encoding.
								url=url.replace(" ", "%20");
								
								// Changepass shows the progress dialog and stores finalpass when
								// the reply contains True.
								Changepass  sv=new Changepass();
								sv.execute(url);
								
								dialog.dismiss();
					 }
				 }
				 
			 }
			
		 
			}
			});
			
			btnCancle.setOnClickListener(new OnClickListener() 
			{
			 @Override
			public void onClick(View v) {
			
			 dialog.dismiss();
			}
			});
			
			dialog.show();
		}
		
		// Saving first checks the trimmed zip with the server; ZipAsyp then sends the update only
		// if the reply contains True.
		if(v.getId()==R.id.profile_save)
		{
			try
			{
				
				String strZip=txt_Zip.getText().toString().trim();
					ZipAsyp zp=new ZipAsyp();
					
					String url="http://www.careerportal.example/zip_available.php?zip="+strZip;
					url=url.replace(" ", "%20");
					zp.execute(url);
					
			}
			catch(Exception e)
			{
				
			}
			
		}
	}

	/**
	 * Calls onResume directly, which reloads the profile from the server when online.
	 */
	void refresh()
	{
		onResume();
	}

	
	/**
	 * Walks the view tree recursively from the given root, so touching any view that is not an
	 * EditText hides the keyboard.
	 */
	public void setupUI(View view) 
	{
		//Set up touch listener for non-text box views to hide keyboard.
		if(!(view instanceof EditText))
		{
			view.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(View v, MotionEvent event) 
				{
					hideSoftKeyboard(MyProfile.this);										
					// Returning false leaves the touch unconsumed, so buttons and other views
					// still receive it.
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
	 * Needs a focused view for its window token; with none, nothing is hidden.
	 */
	public static void hideSoftKeyboard(Activity activity) 
	{
	    InputMethodManager inputMethodManager = 
	        (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    View focused = activity.getCurrentFocus();
	    if (focused != null) {
	        inputMethodManager.hideSoftInputFromWindow(
	            focused.getWindowToken(), 0);
	    }
	}
	
	@Override 
	protected void onResume()
	{
		super.onResume();
		
		// Runs on every return to this screen, so server values replace any unsaved edits.
		if(Commons.HaveNetworkConnection(context))
		{
			DownloadWebPageTask task = new DownloadWebPageTask();
	        // Logs in with the stored EMAIL and PASSWORD; "DEFAULT" is sent when a key is missing.
	        String url="https://www.careerportal.example/iphone/userdetailxml.php?username="+Uri.encode(preferences.getString("EMAIL", "DEFAULT"))+"&password="+Uri.encode(preferences.getString("PASSWORD", "DEFAULT"));
	        url=url.replace(" ", "%20");
	        task.execute(url); 
		}

	}
	  @Override
	  protected void onStart() 
	  {
	    super.onStart();
	    // Starts the measurement session that activityStop in onStop ends.
	    QuantcastClient.activityStart(this, "YOUR_QUANTCAST_API_KEY", null, null);
	  }
	                                                                   


	  @Override
	  protected void onStop() 
	  {
	    super.onStop();
	    QuantcastClient.activityStop();
	  }
	  
	  
	  /**
	   * Fetches the profile XML and fills the fields and search preferences from it.
	   */
	  private class DownloadWebPageTask extends AsyncTask<String, Void, String> 
	   {

	    @Override
	    protected void onPreExecute(){
	    }
	  
	          @Override
	          protected String doInBackground(String... urls) 
	          {

	             String response = "";
	             // Each URL gets its own client, which is shut down after the read whether or not
	             // it failed; the responses of all URLs are joined into one string.
	             for (String url : urls)
	             {
	             	
	                DefaultHttpClient client = new DefaultHttpClient();
	                // Uri.encode escapes every character that is not in
	                // Constant.ALLOWED_URI_CHARS.
	                url=Uri.encode(url, Constant.ALLOWED_URI_CHARS);
	               
	                HttpGet httpGet = new HttpGet(url);

	                try 
	                {

	                   HttpResponse execute = client.execute(httpGet);
	                   InputStream content = execute.getEntity().getContent();
	                   BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
	                   String s = "";
	                   while ((s = buffer.readLine()) != null) {
	                      // Lines are joined without line breaks; after a failure part-way, what
	                      // was read so far is still returned, and "" if nothing was.
	                      response += s;
	                   }

	                }
	                catch (Exception e)
	                 {
	                      e.printStackTrace();
	                 }
	                 client.getConnectionManager().shutdown();
	                   		 
	              }

	              return response;
	           }

	          @SuppressLint("DefaultLocale") @Override
	          protected void onPostExecute(String result)
	           {
	        	  
	        	  try
	        	  {
	        		  // Replies starting with "Warning" are ignored, leaving the fields as they
	        		  // were.
	        		  if(result!= null && !(result.startsWith("Warning")))
	  				{
	  					//xml parser here
	  					
	  					final Document doc = XMLfunctions.XMLfromString(result);
	  					
	  					// A new list per download, but get(0) to get(7) always read the first
	  					// USER, so with two USER elements the fields are set twice from the first.
	  					mylist=new ArrayList<String>();
	  				   NodeList nodes = doc.getElementsByTagName("USER");
	  					
	  					for (int i = 0; i < nodes.getLength(); i++) 
	  				   {
	  				   Element e = (Element)nodes.item(i);
	  				    mylist.add(XMLfunctions.getValue(e, "fname"));
	  				    mylist.add(XMLfunctions.getValue(e, "lname"));
	  				    mylist.add(XMLfunctions.getValue(e, "username"));
	  				    mylist.add(XMLfunctions.getValue(e, "email"));
	  				    mylist.add(XMLfunctions.getValue(e, "jobmatch"));
	  				    mylist.add(XMLfunctions.getValue(e, "city"));
	  				    mylist.add(XMLfunctions.getValue(e, "state"));
	  				    mylist.add(XMLfunctions.getValue(e, "zip"));
	  				   
	  				    
	  				  txt_Fname.setText(mylist.get(0));
	        			 txt_Lname.setText(mylist.get(1));
	        			 // Missing values are detected by the text "null" anywhere in them: city
	        			 // and state become empty, and the keyword falls back to "customer
	        			 // service".
	        			 if(mylist.get(5).contains("null"))
	        			 {
	        				 txt_City.setText("");
	        			 }
	        			 else
	        			 {
	        				 txt_City.setText(mylist.get(5));
	        			 }
	        				 
	        			 
	        			 // Index 3 is the email; index 2, the username, is not shown.
	        			 txt_Email.setText(mylist.get(3));
	        			 if(mylist.get(4).contains("null"))
	        			 {
	        				 txt_keyword.setText("customer service");
	        			 }
	        			 else
	        			 {
	        			 txt_keyword.setText(mylist.get(4));
	        			 }
	        			 
	        			 txt_Zip.setText(mylist.get(7));
	        			 
	        			 
	        	if(mylist.get(6).contains("null"))
	        	{
	        		sp_States.setText("");
	        	}
	        	else
	        	{sp_States.setText(mylist.get(6));}
	        			 State=mylist.get(6);
	        			 
	        		
	        		
	        		}
	  					// These run even when there is no USER element, saving the current field
	  					// values; for example, city Austin and state TX give "Austin ,TX".
	  					str_city=txt_City.getText().toString()+" ,"+sp_States.getText().toString();
	  					str_key=txt_keyword.getText().toString();
	  					SharedPreferences.Editor editor=preferences.edit();
	  					editor.putString("KEYWORD",txt_keyword.getText().toString().trim());
	  					// The zip is stored under LOCATION.
	  					editor.putString("LOCATION",txt_Zip.getText().toString().trim());
	  					editor.putString("STATE",sp_States.getText().toString().trim());
	  					editor.putString("CITY",txt_City.getText().toString().trim());
	  					// apply writes the preferences in the background.
	  					editor.apply();

		  		    }
	        		  
	        		  
	        	  }
	        	  catch(Exception e)
	        	  {
	        		  
	        	  }

	           }
	    }
	  
	  /**
	   * Sends the profile update built by ZipAsyp and closes the progress dialog that ZipAsyp
	   * opened.
	   */
	  private class SaveAsyn extends AsyncTask<String, Void, String> 
	   {

	    @Override
	    protected void onPreExecute(){
	    }
	  
	          @Override
	          protected String doInBackground(String... urls) 
	          {

	             String response = "";
	             for (String url : urls)
	             {
	             	
	                DefaultHttpClient client = new DefaultHttpClient();
	               
	                // Unlike DownloadWebPageTask, the URL is sent as built, without Uri.encode.
	                HttpGet httpGet = new HttpGet(url);

	                try 
	                {

	                   HttpResponse execute = client.execute(httpGet);
	                   InputStream content = execute.getEntity().getContent();
	                   BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
	                   String s = "";
	                   while ((s = buffer.readLine()) != null) {
	                      response += s;
	                   }

	                }
	                catch (Exception e)
	                 {
	                      e.printStackTrace();
	                 }
	                 client.getConnectionManager().shutdown();
	                   		 
	              }

	              return response;
	           }

	          @Override
	          protected void onPostExecute(String result)
	           {
	        	  // pd is the dialog ZipAsyp showed, which stays up through both requests.
	        	  pd.dismiss();
	        		
	        	  // doInBackground returns at least "", so result is not null; any reply
	        	  // containing True counts as success.
	        	  if(result.contains("True"))
	        		{
	        			SharedPreferences pref=getSharedPreferences("LoginActivity", MODE_PRIVATE);
	        			SharedPreferences.Editor editor=pref.edit();
	        			// commit writes synchronously, before refresh reloads and reads PASSWORD
	        			// again.
	        			editor.putString("PASSWORD",finalpass);
	        			editor.commit();
	        			Toast.makeText(getApplicationContext(), "Profile has been updated !", Toast.LENGTH_SHORT).show();
	        			// Reloads the profile from the server.
	        			refresh();
	        		}
	        		else
	        		{
	        			Toast.makeText(getApplicationContext(), "Please enter valid details !", Toast.LENGTH_LONG).show();
	        		}
	        		   	

	           }
	    }
	  
	  
		/**
		 * Sends the update built by the change-password dialog, carrying the new password.
		 */
		private class Changepass extends AsyncTask<String, Void, String> 
		   {

		    @Override
		    protected void onPreExecute()
		    {
				     // Replaces any earlier pd, so only this dialog is dismissed on completion.
				     pd = new ProgressDialog(MyProfile.this, AlertDialog.THEME_HOLO_LIGHT);
		    	pd.setMessage("Loading....");
		    	pd.setTitle(null);
		    	pd.show();
		    
		    }
		  
		          @Override
		          protected String doInBackground(String... urls) 
		          {

		             String response = "";
		             for (String url : urls)
		             {
		             	
		                DefaultHttpClient client = new DefaultHttpClient();
		               
		                HttpGet httpGet = new HttpGet(url);

		                try 
		                {

		                   HttpResponse execute = client.execute(httpGet);
		                   InputStream content = execute.getEntity().getContent();
		                   BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
		                   String s = "";
		                   while ((s = buffer.readLine()) != null) {
		                      response += s;
		                   }

		                }
		                catch (Exception e)
		                 {
		                      e.printStackTrace();
		                 }
		                 client.getConnectionManager().shutdown();
		                   		 
		              }

		              return response;
		           }

		          @Override
		          protected void onPostExecute(String result)
		           {
		        	  pd.dismiss();
		        		
		        		// On any other reply the dialog closes with no message and the stored
		        		// password is unchanged.
		        		if(result.contains("True"))
		        		{
		        			SharedPreferences pref=getSharedPreferences("LoginActivity", MODE_PRIVATE);
		        			SharedPreferences.Editor editor=pref.edit();
		        			editor.putString("PASSWORD",finalpass);
		        			editor.commit();
		        			Toast.makeText(getApplicationContext(), "Password changed", Toast.LENGTH_SHORT).show();
		        			
		        		}
		        		    	

		           }
		    }
	  /**
	   * Checks the zip, then on success builds and starts the profile update.
	   */
	  private class ZipAsyp extends AsyncTask<String, Void, String> 
	   {

	    @Override
	    protected void onPreExecute(){
	    	 // Shown here and dismissed by SaveAsyn on success, or below on failure.
	    	 pd = new ProgressDialog(MyProfile.this, AlertDialog.THEME_HOLO_LIGHT);
	    	pd.setMessage("Loading....");
	    	pd.setTitle(null);
	    	pd.show();
	    }
	  
	          @Override
	          protected String doInBackground(String... urls) 
	          {

	             String response = "";
	             for (String url : urls)
	             {
	             	
	                DefaultHttpClient client = new DefaultHttpClient();
	               
	                HttpGet httpGet = new HttpGet(url);

	                try 
	                {

	                   HttpResponse execute = client.execute(httpGet);
	                   InputStream content = execute.getEntity().getContent();
	                   BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
	                   String s = "";
	                   while ((s = buffer.readLine()) != null) {
	                      response += s;
	                   }

	                }
	                catch (Exception e)
	                 {
	                      e.printStackTrace();
	                 }
	                 client.getConnectionManager().shutdown();
	                   		 
	              }

	              return response;
	           }

	          @Override
	          protected void onPostExecute(String result)
	           {
	        	  if(result.contains("True"))
	        	  {
	        		  
						String fname = "", lname = "", email = "", keyword = "";
	        		  
	        		  try
						{
						    fname = URLEncoder.encode(txt_Fname.getText().toString().trim(), "UTF-8");
						    lname = URLEncoder.encode(txt_Lname.getText().toString().trim(), "UTF-8");
						    email = URLEncoder.encode(txt_Email.getText().toString().trim(), "UTF-8");
							keyword = URLEncoder.encode(
									txt_keyword.getText().toString().trim(),
									"UTF-8");

					} catch (Exception e) {

					}
			         // Reloads the preferences before reading PASSWORD and USERNAME.
			         preferences=getSharedPreferences("LoginActivity", MODE_PRIVATE);	
						
						// Unless the dialog set finalpass, the stored password is sent; for
						// example, a stored "abc" goes out as password=abc.
						if(!passfinal)
						{
							finalpass=preferences.getString("PASSWORD", "DEFAULT");
						}
					
						
						 String url = "https://www.careerportal.example/iphone/userupdateinfo.php?fname=" + fname + "&lname=" + lname
									+ "&email=" +email  + "&zip=" + txt_Zip.getText().toString().trim() + "&keyword=" + keyword + "&password=" + Uri.encode(finalpass)
									+ "&username=" + preferences.getString("USERNAME", "DEFAULT") + "&aff_id=anapp";
									
						url=url.replace(" ", "%20"); 

						// SaveAsyn dismisses the progress dialog when it finishes.
						SaveAsyn sv=new SaveAsyn();
						sv.execute(url);
	     		    
	     	 }
	        	  else
	        	  {
	        		  // The update is not sent when the reply lacks True.
	        		  pd.dismiss();
	        		 Toast.makeText(getApplicationContext(), "Invalid Zipcode", Toast.LENGTH_SHORT).show();
	        	  }

	           }
	    }  
	
}
