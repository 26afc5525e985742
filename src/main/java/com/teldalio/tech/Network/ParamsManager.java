/*
 * Builds the key-value maps used as request parameters, with one static method per request. Each
 * call returns a new HashMap whose keys are fixed field names and whose values are the arguments,
 * unchanged. No state is kept between calls, so each caller owns the map it receives.
 */
package com.teldalio.tech.Network;

import java.util.HashMap;
import java.util.Map;

public class ParamsManager {

	/**
	 * All nine arguments go under fixed keys, and HashMap accepts null values, so a null argument
	 * still yields an entry and the map always has nine entries.
	 */
	public static Map<String, String> LoginParams(String fName, String lName, String emailId, String phone, String area, String city, String address, String fbSocialId, String profile) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("FirstName", fName);
		params.put("LastName", lName);
		params.put("Email", emailId);
		params.put("Phone", phone);
		params.put("Area", area);
		params.put("City", city);
		params.put("Address", address);
		params.put("Fb", fbSocialId);
		params.put("Profile", profile);
		return params;
	}

	/**
	 * Reuses the contact-field keys of LoginParams and adds "ID" for the user, but has no name,
	 * social-id or profile entries.
	 */
	public static Map<String, String> UpdateParams(String userId, String emailId, String phone, String area, String city, String address) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("ID", userId);
		params.put("Email", emailId);
		params.put("Phone", phone);
		params.put("Area", area);
		params.put("City", city);
		params.put("Address", address);
		return params;
	}

	/**
	 * The restaurant id goes under "RestID", while SubmitTags sends the same kind of id under
	 * "Rest".
	 */
	public static Map<String, String> SubmitReview(String RId, String UId, String Review, String starValue) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("RestID", RId);
		params.put("UserID", UId);
		params.put("Review", Review);
		params.put("Stars", starValue);
		return params;
	}

	public static Map<String, String> SubmitTags(String RId, String commaSeperatedTags) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("Rest", RId);
		params.put("Tags", commaSeperatedTags);
		return params;
	}

	/**
	 * Same four values as SubmitReview, but the first id is keyed "ActivityID" rather than
	 * "RestID".
	 */
	public static Map<String, String> SubmitReviewBumper(String RId, String UId, String Review, String starValue) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("ActivityID", RId);
		params.put("UserID", UId);
		params.put("Review", Review);
		params.put("Stars", starValue);
		return params;
	}
	/**
	 * The tags arrive as one comma-separated string and are passed through unsplit, with the id
	 * keyed "Activity".
	 */
	public static Map<String, String> SubmitTagsBumper(String RId, String commaSeperatedTags) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("Activity", RId);
		params.put("Tags", commaSeperatedTags);
		return params;
	}
}
