/*
 * Holds one string constant listing punctuation characters named as URI-allowed.
 */
package com.syleBex.utills;

public class Constant {

	public static final String ALLOWED_URI_CHARS= "@#&=*+-_.,:!?()/~'%";

}
