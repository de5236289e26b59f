/*
 * Fills public endpoint URL fields from a static country value that is read once, at construction.
 */
package com.syleBex.utills;

import com.syleBex.free.Selectcountry;

public class Webservice_url {

	public String Login;
	public String Daily_Jobs,Daily_Jobs1,fetures_Jobs;

	public String User_detail,Update_profile;
	public String Valid_zip,UserLocation,Register,Lost_login;
	public Webservice_url() {
		// contentEquals is an exact, case-sensitive match. For any other country value every field
		// stays null. Because the country is read only here, changing it later does not update an
		// existing instance.
		if (Selectcountry.country.contentEquals("United states of America")) {
			Login = "https://www.worksearch.example/iphone/useravailableiPhone.php?username=";
			
			 Daily_Jobs = "http://www.worksearch.example/fjobsrchservise_alert.php?limit=10&keyword=";
			Daily_Jobs1 = "http://www.worksearch.example/fjobsrchservise_alert.php?limit=1&keyword=";
			fetures_Jobs="http://www.worksearch.example/fjobsrchservise.php?limit=10&keyword=";
			
			User_detail="https://www.worksearch.example/iphone/userdetailxml.php?username=";
			Update_profile="https://www.worksearch.example/iphone/userupdateinfo.php";
			Valid_zip="http://www.worksearch.example/zip_available.php?zip=";
			UserLocation="http://www.worksearch.example/userlocation_beta.php?aff_id=anapp";
			Register="https://www.worksearch.example/m/reg.php?aff_id=anapp&sub_id=VHM";
			Lost_login="https://www.worksearch.example/listing/resetpwd.php?aff_id=anapp";

		}
	}
}
