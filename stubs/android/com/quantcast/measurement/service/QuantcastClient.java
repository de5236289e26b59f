/*
 * Stand-in for Quantcast's measurement client, which no registry here serves. The activities call
 * it in onStart and onStop; no measurement is taken or sent anywhere.
 */
package com.quantcast.measurement.service;

import android.content.Context;

public class QuantcastClient {

	public static void activityStart(Context context, String apiKey, String userId, String[] labels) {
	}

	public static void activityStop() {
	}
}
