package com.syleBex.utills;

public class ComanValue {

	/**
	 * here we use to display the store the value in the 
	 * Shared preference
	 */
	public static final String PREF_FILE_NAME="LoginFile";
	
	
	/**
	 * check the availanle username avilabe or not
	 */
	public static final String USERNAME_PASSWORD_LINK = "http://www.worksearch.example/iphone/useravailable.php?username=";

	
	
/**
 * search by job description
 */
public static final String SEARCH_BY_JOB_DESCRIPTION_LINK="http://www.worksearch.example/servicesearch.php?keyword=";


public static final String DISPLAY_USER_PROFILE_DETAILS="http://www.worksearch.example/iphone/userdetailxml.php?username=";

}
