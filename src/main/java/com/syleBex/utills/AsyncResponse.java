/*
 * Callback that receives a finished request's response as a string.
 */
package com.syleBex.utills;

public interface AsyncResponse {
	void processFinish(String output);

}
