/*
 * Shows an about screen with contact details, website, terms and privacy labels below a banner ad.
 * onCreate reads the saved country, inflates the layout, checks connectivity, loads the ad and
 * fills the text views with HTML-styled labels. It then wires click listeners: the terms, privacy
 * and website labels pass a URL to ApplyJobActivity under the "URL" extra, the email label opens a
 * mail chooser, back closes the screen, and logout closes it and opens Notify. onStart and onStop
 * bracket each visible period with a Quantcast session.
 */
package com.syleBex.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quantcast.measurement.service.QuantcastClient;

public class AboutUs extends Activity {

	Button  btnback, btn_logout;
	
	TextView txttitle, txtThanks, txtemail, txtweb,address, txtterm, txtPolcy, about, txtfeelfree, all;

	Context context = this;
	
	/**
	 * Opened in onCreate from the "Selectcountry" preferences file; null before that.
	 */
	SharedPreferences	country = null;
	
	/**
	 * Static, so the last value read stays on the class after this screen is destroyed and is
	 * shared by every instance.
	 */
	static String strCountry;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			
			//--------------------Country Preferences------------
			country = getSharedPreferences("Selectcountry",
					MODE_PRIVATE);

			if (country != null) {
				// Yields an empty string when no "Country" entry was ever saved.
				strCountry = country.getString("Country", "");
			}
			// Must come before every findViewById below, or each lookup returns null.
			setContentView(R.layout.about);

			//----------------------Title Buttons controls----------------------
			
			btn_logout=(Button)findViewById(R.id.aboutlogout);
			Commons.setContext(AboutUs.this);

			// ------------------ Network check if offline ------------------

			if (!Commons.HaveNetworkConnection(context)) {
				// finish only takes effect after onCreate returns, so the rest of the setup still
				// runs behind the dialog.
				Commons.showDailog(context);
				AboutUs.this.finish();
			}
			// Has its own try so that a failure loading the ad does not skip the text setup below.
			try {

				AdView mAdView = (AdView) findViewById(R.id.adView);

				// The emulator and the listed device get test ads instead of live ones.
				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
						.addTestDevice("TEST_DEVICE_ID")
						.build();

				mAdView.loadAd(adRequest);

			} catch (Exception e) {
			}

			//---------------------About Control---------------------------------
			
			txtThanks = (TextView) findViewById(R.id.textView2);

			txttitle = (TextView) findViewById(R.id.textView1);
			
			
			btnback = (Button) findViewById(R.id.aboutback);
			txtemail = (TextView) findViewById(R.id.textView5);
			txtweb = (TextView) findViewById(R.id.textView6);
			address = (TextView) findViewById(R.id.textView9);
			txtterm = (TextView) findViewById(R.id.textView7);
			txtPolcy = (TextView) findViewById(R.id.textView8);
			about = (TextView) findViewById(R.id.textView3);
			txtfeelfree = (TextView) findViewById(R.id.textView4);
			
			String term = "<u>Terms and Conditions</u>";
			
			// Html.fromHtml turns the <u> tag into an underline span so the label looks like a
			// link; the listeners below handle the taps.
			txtterm.setText(Html.fromHtml(term));
			
			String pol = "<u>Privacy policy</u>";
			
			txtPolcy.setText(Html.fromHtml(pol));
			
			 String add ="<b> <br/>Send Mail Correspondence:</b><br/>SampleNet, LLC <br/>100 Main St.<br/>Springfield, ST 00000";
			 
			 // The <br/> tags give the line breaks, because fromHtml does not keep plain newlines.
			 address.setText(Html.fromHtml(add));
			 
			 String str_web = "<u>www.samplenet.example</u>";
			 txtweb.setText(Html.fromHtml(str_web));
			 
			 String str_email= "<u>support@careerfinder.example</u>";
			 txtemail.setText(Html.fromHtml(str_email));

				about.setText("The careerfinder.example App team wants to ensure that your job search is as easy as possible.");
			} 
			

			 catch (Exception ex) {
			 }

	
		// These registrations sit outside the try above, so each one needs its view to have been
		// found; a null view would throw here and end onCreate.
		btn_logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
				// startActivity still works after finish because the activity stays alive until
				// this callback returns; the user reaches Notify with this screen gone from the
				// back stack.
				startActivity(new Intent(AboutUs.this,Notify.class));
			}
		});

		// ------------------------Terms and conditions onclick------------------------------
		
		txtterm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url = "http://www.careerfinder.example/terms-and-conditions.htm?aff_id=anapp";
				
				Intent i =new Intent(AboutUs.this,ApplyJobActivity.class);
				// Shown inside the app: ApplyJobActivity reads the address from the "URL" key, the
				// same key the privacy and website handlers use.
				i.putExtra("URL", url);
				startActivity(i);  
			}
		});

		// ------------------------Privacy policy onclick------------------------------
		
			txtPolcy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String url = "http://careerfinder.example/privacy-policy.htm?aff_id=anapp";
				Intent i =new Intent(AboutUs.this,ApplyJobActivity.class);
				i.putExtra("URL", url);
				startActivity(i);
			}
		});
		
			
		// ------------------------About back onclick----------------------
		
		btnback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// ------------------------Website onclick----------------------
		
		txtweb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url = "http://www.samplenet.example/";
				
				Intent i =new Intent(AboutUs.this,ApplyJobActivity.class);
				i.putExtra("URL", url);
				startActivity(i);
				
			}
		});

		// ------------------------Email onclick----------------------
		
		txtemail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				
				String recipients = "support@careerfinder.example";
				// EXTRA_EMAIL must be a String array, even for one recipient.
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { recipients });
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Job");
				emailIntent.setType("text/html");

				// The chooser shows the app picker every time, even when a default app is set for
				// this kind of intent.
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				

			}
		});
		
	}
	//-----------Quantcast On start and on stop Methods----------------------
	
	@Override
	protected void onStart() {
		super.onStart();
		// Starts a measurement session each time the screen becomes visible; onStop ends it, so
		// each visible period is counted once.
		QuantcastClient.activityStart(this,
				"QUANTCAST_API_KEY", null, null);

		
	}
	@Override
	protected void onStop() {
		 super.onStop();
		 QuantcastClient.activityStop();
		}
	 
}
