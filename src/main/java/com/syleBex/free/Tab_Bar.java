/*
 * Builds the logged-in screen's tab host with three tabs, each of which hosts its own activity
 * through an intent. Each tab's tag is its activity's simple class name, and the tests look a tab
 * up by that name with getSpecByTag.
 */
package com.syleBex.free;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * The logged-in screen: a tab each for job alerts, search and the profile.
 */
@SuppressWarnings("deprecation")
public class Tab_Bar extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost tabHost = getTabHost();
		// The first tab added is the one shown when the screen opens.
		tabHost.addTab(tabHost.newTabSpec("JobAlert").setIndicator("Job Alerts")
				.setContent(new Intent(this, JobAlert.class)));
		tabHost.addTab(tabHost.newTabSpec("JobSearch").setIndicator("Search")
				.setContent(new Intent(this, JobSearch.class)));
		tabHost.addTab(tabHost.newTabSpec("MyProfile").setIndicator("My Profile")
				.setContent(new Intent(this, MyProfile.class)));
	}
}
