/*
 * Runs HTTP GET requests off the UI thread and hands the response body, as text, to a delegate.
 * The caller sets delegate, then calls execute with one or more URLs.
 */
package com.syleBex.utills;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class JsonRequestAsycn extends AsyncTask<String, Void, String> {

	/**
	 * this delegated class used to communicate between the activity and aynsnc
	 * task
	 */
	public AsyncResponse delegate = null;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... uri) {
		// URLs are fetched in turn and each overwrites the result, so only the last body is
		// returned. Any exception, not only a timeout, turns the result into "TimeOut".
		String responseString = "";

		try {
			for (String url : uri) {
				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);

				// The connect and read timeouts are both 15000 ms, i.e. 15 seconds.
				int timeoutConnection = 15000;
				HttpConnectionParams.setConnectionTimeout(httpGet.getParams(),
						timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT)
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = 15000;
				HttpConnectionParams.setSoTimeout(httpGet.getParams(),
						timeoutSocket);

				HttpResponse responsePOST = client.execute(httpGet);

				HttpEntity resEntity = responsePOST.getEntity();
				responseString = EntityUtils.toString(resEntity);
				client.getConnectionManager().shutdown();

			}
		} catch (Exception e) {
			responseString = "TimeOut";
		}
		return responseString;
	}

	@SuppressLint("DefaultLocale")
	protected void onPostExecute(String result) {

		try {
			// Runs on the UI thread. An exception thrown by the callback, or an unset delegate, is
			// only logged.
			delegate.processFinish(result);
		} catch (Exception e) {
			Log.d("error hai", "" + e);

		}

	}

}
