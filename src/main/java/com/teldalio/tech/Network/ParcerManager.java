/*
 * Turns org.json response objects into app model objects: contests, events, bumper activities,
 * restaurant details, ad lists, search names and the home screen, and fills the shared
 * GlobalUser.mUser from a social login reply. Every parser first creates an empty result, then
 * copies each field only when isNull reports the key present and non-null, so absent keys leave
 * model defaults. Exceptions are caught and printed, never rethrown. A failure partway returns the
 * object with every field read before the failing key, and none after it, so the order of reads
 * decides what survives bad input.
 */
package com.teldalio.tech.Network;

import android.util.Log;

import com.teldalio.tech.GlobalData.GlobalUser;
import com.teldalio.tech.Model.Add;
import com.teldalio.tech.Model.BumperActivityDetail;
import com.teldalio.tech.Model.ContestDetail;
import com.teldalio.tech.Model.EventDetail;
import com.teldalio.tech.Model.HomeData;
import com.teldalio.tech.Model.HomeRestaurant;
import com.teldalio.tech.Model.HomeRestaurantArea;
import com.teldalio.tech.Model.RestaurantDetail;
import com.teldalio.tech.Model.TagOrDeal;
import com.teldalio.tech.Model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParcerManager {

	/**
	 * Example: if "EntriesCount" holds a non-numeric string, getInt throws, "ID" and "ContestName"
	 * stay set, and Winner, Image, Reward and EventDate keep their defaults.
	 */
	public static ContestDetail parseContestDetail(JSONObject jsonObject) {

		ContestDetail lContestDetail = new ContestDetail();
		try {
			if (!jsonObject.isNull("ID")) {
				lContestDetail.setmId(jsonObject.getInt("ID"));
			}

			if (!jsonObject.isNull("ContestName")) {
				lContestDetail.setmContestName(jsonObject.getString("ContestName"));
			}

			if (!jsonObject.isNull("EntriesCount")) {
				lContestDetail.setmEntriesCount(jsonObject.getInt("EntriesCount"));
			}

			if (!jsonObject.isNull("Winner")) {
				lContestDetail.setmWinner(jsonObject.getString("Winner"));
			}

			if (!jsonObject.isNull("Image")) {
				lContestDetail.setmImage(jsonObject.getString("Image"));
			}

			if (!jsonObject.isNull("Reward")) {
				lContestDetail.setmReward(jsonObject.getString("Reward"));
			}

			if (!jsonObject.isNull("EventDate")) {
				lContestDetail.setmEventDate(jsonObject.getString("EventDate"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lContestDetail;
	}

	/**
	 * Reads a flat event object. "Discount" and "TicketPrice" are read as ints, and org.json's
	 * getInt also accepts numeric strings such as "20".
	 */
	public static EventDetail parseEventDetail(JSONObject jsonObject) {

		EventDetail lEventDetail = new EventDetail();
		try {
			if (!jsonObject.isNull("ID")) {
				lEventDetail.setmId(jsonObject.getInt("ID"));
			}

			if (!jsonObject.isNull("Name")) {
				lEventDetail.setmEventName(jsonObject.getString("Name"));
			}

			if (!jsonObject.isNull("Image")) {
				lEventDetail.setmImage(jsonObject.getString("Image"));
			}

			if (!jsonObject.isNull("Place")) {
				lEventDetail.setmPlace(jsonObject.getString("Place"));
			}

			if (!jsonObject.isNull("EventDate")) {
				lEventDetail.setmDate(jsonObject.getString("EventDate"));
			}

			if (!jsonObject.isNull("EventTime")) {
				lEventDetail.setmTime(jsonObject.getString("EventTime"));
			}

			if (!jsonObject.isNull("Discount")) {
				lEventDetail.setmDiscount(jsonObject.getInt("Discount"));
			}

			if (!jsonObject.isNull("TicketPrice")) {
				lEventDetail.setmTicketPrice(jsonObject.getInt("TicketPrice"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lEventDetail;
	}

	/**
	 * The activity fields come from the nested "Activities" object, while "Rating" and "Tags" are
	 * read from the outer object.
	 */
	public static BumperActivityDetail parseBumperActivityDetail(JSONObject newjsonObject) {

		BumperActivityDetail lBumperActivityDetail = new BumperActivityDetail();
		JSONObject jsonObject = null;
		// This fetch has its own try so a failure is only printed. jsonObject then stays null, the
		// first isNull call below throws a NullPointerException, and the outer catch returns an
		// empty detail.
		try {
			jsonObject = newjsonObject.getJSONObject("Activities");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			if (!jsonObject.isNull("ID")) {
				lBumperActivityDetail.setmId(jsonObject.getInt("ID"));
			}

			if (!jsonObject.isNull("Name")) {
				lBumperActivityDetail.setmBumperActivityName(jsonObject.getString("Name"));
			}

			if (!jsonObject.isNull("Description")) {
				lBumperActivityDetail.setmDescription(jsonObject.getString("Description"));
			}

			if (!jsonObject.isNull("Image")) {
				lBumperActivityDetail.setmImage(jsonObject.getString("Image"));
			}

			if (!jsonObject.isNull("Winners")) {
				lBumperActivityDetail.setmWinner(jsonObject.getString("Winners"));
			}

			if (!jsonObject.isNull("Date")) {
				lBumperActivityDetail.setmDate(jsonObject.getString("Date"));
			}

			// Rating is read as a string and parsed, so "4.5" becomes 4.5f. A non-numeric value
			// throws NumberFormatException, which skips the tag loop below and leaves the tag list
			// empty.
			if (!newjsonObject.isNull("Rating")) {
				lBumperActivityDetail.setmRatings(Float.parseFloat(newjsonObject.getString("Rating")));
			}

			// getJSONArray throws when "Tags" is missing or not an array, and the activity fields
			// already set are kept.
			JSONArray jTagsArray = newjsonObject.getJSONArray("Tags");
			if (jTagsArray != null && jTagsArray.length() != 0) {
				for (int i = 0; i < jTagsArray.length(); i++) {
					// Each entry gets a new TagOrDeal, and entries without ID or Description are
					// still added with those fields unset.
					TagOrDeal lTag = new TagOrDeal();
					JSONObject jDealObject = jTagsArray.getJSONObject(i);
					if (!jDealObject.isNull("ID"))
						lTag.setmId(jDealObject.getInt("ID"));

					if (!jDealObject.isNull("Description"))
						lTag.setmDescription(jDealObject.getString("Description"));
					lBumperActivityDetail.getmTags().add(lTag);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lBumperActivityDetail;
	}
	
	/**
	 * Expects the restaurant fields under "Restaurants" and the rating, tags and deals at the top
	 * level. A missing "Restaurants" object throws at once, so nothing is filled.
	 */
	public static RestaurantDetail parseRestaurantDetail(JSONObject jsonObject) {
		RestaurantDetail lRestaurantDetail = new RestaurantDetail();
		try {

			JSONObject jRestaurant = jsonObject.getJSONObject("Restaurants");
			if (!jRestaurant.isNull("ID")) {
				lRestaurantDetail.setmId(jRestaurant.getInt("ID"));
			}

			if (!jRestaurant.isNull("Name")) {
				lRestaurantDetail.setmRestaurantName(jRestaurant.getString("Name"));
			}

			if (!jRestaurant.isNull("Image")) {
				lRestaurantDetail.setmImage(jRestaurant.getString("Image"));
			}

			if (!jRestaurant.isNull("Area")) {
				lRestaurantDetail.setmArea(jRestaurant.getString("Area"));
			}

			// Unlike EventDetail, Discount is kept as a string here.
			if (!jRestaurant.isNull("Discount")) {
				lRestaurantDetail.setmDiscount(jRestaurant.getString("Discount"));
			}
			if (!jsonObject.isNull("Rating")) {
				lRestaurantDetail.setmRatings(Float.parseFloat(jsonObject.getString("Rating")));
			}

			// Tags are read before Deals in the same try block, so a missing "Tags" array also
			// leaves the deals list empty.
			JSONArray jTagsArray = jsonObject.getJSONArray("Tags");
			if (jTagsArray != null && jTagsArray.length() != 0) {
				for (int i = 0; i < jTagsArray.length(); i++) {
					TagOrDeal lTag = new TagOrDeal();
					JSONObject jDealObject = jTagsArray.getJSONObject(i);
					if (!jDealObject.isNull("ID"))
						lTag.setmId(jDealObject.getInt("ID"));

					if (!jDealObject.isNull("Description"))
						lTag.setmDescription(jDealObject.getString("Description"));
					lRestaurantDetail.getmTags().add(lTag);
				}
			}
			
			// Deals are parsed into the same TagOrDeal type as tags and differ only in which list
			// they are added to.
			JSONArray jDealsArray = jsonObject.getJSONArray("Deals");
			if (jDealsArray != null && jDealsArray.length() != 0) {
				for (int i = 0; i < jDealsArray.length(); i++) {
					TagOrDeal lDeal = new TagOrDeal();
					JSONObject jDealObject = jDealsArray.getJSONObject(i);
					if (!jDealObject.isNull("ID"))
						lDeal.setmId(jDealObject.getInt("ID"));

					if (!jDealObject.isNull("Description"))
						lDeal.setmDescription(jDealObject.getString("Description"));
					lRestaurantDetail.getmDeals().add(lDeal);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return lRestaurantDetail;
	}
	
	
	/**
	 * Builds one Add per array element, keeping input order. A null jsonArray is caught as an
	 * exception and yields an empty list.
	 */
	public static ArrayList<Add> parseAdds(JSONArray jsonArray) {

		ArrayList<Add> lAddsArray = new ArrayList<Add>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject lJsonObject = jsonArray.getJSONObject(i);
				Add lAdd = new Add();

				if (!lJsonObject.isNull("Image")) {
					lAdd.setmImage(lJsonObject.getString("Image"));
				}

				// The ad's "Link" value is stored through the description setter.
				if (!lJsonObject.isNull("Link")) {
					lAdd.setmDescription(lJsonObject.getString("Link"));
				}

				lAddsArray.add(lAdd);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return lAddsArray;
	}

	/**
	 * Elements whose "Name" is missing or null are skipped, so the list can be shorter than the
	 * input. Example: three elements with one lacking "Name" give two strings.
	 */
	public static ArrayList<String> parseAllSearchNames(JSONArray jsonArray) {

		ArrayList<String> lSearchKeywordsArray = new ArrayList<String>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject lJsonObject = jsonArray.getJSONObject(i);
				if (!lJsonObject.isNull("Name"))
					lSearchKeywordsArray.add(lJsonObject.getString("Name"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return lSearchKeywordsArray;
	}

	public static User parseUser(JSONObject jsonObject) {

		User lUser = new User();
		

		return lUser;
	}

	/**
	 * Returns the reply's "status" flag. Only when it is true are the "data" fields copied into
	 * the shared GlobalUser.mUser, overwriting the values there field by field.
	 */
	public static boolean parseSocialUser(JSONObject jsonObject) {
		boolean jStatus = false;
		try {
			// A missing or null "status" counts as false, so no user data is touched.
			if (!jsonObject.isNull("status")) {
				jStatus = jsonObject.getBoolean("status");
			}
			else{
				jStatus = false;
			}
			if (jStatus) {

				// The inner catch lets a bad "data" object be logged while the method still
				// returns true, because jStatus was already set.
				try {
					JSONObject jData = jsonObject.getJSONObject("data");
					if (!jData.isNull("ID")) {
						GlobalUser.mUser.setmId(jData.getInt("ID"));
					}

					if (!jData.isNull("Email")) {
						GlobalUser.mUser.setmEmail(jData.getString("Email"));
					}

					if (!jData.isNull("Phone")) {
						GlobalUser.mUser.setmPhone(jData.getString("Phone"));
					}

					if (!jData.isNull("City")) {
						GlobalUser.mUser.setmCity(jData.getString("City"));
					}

					if (!jData.isNull("Area")) {
						GlobalUser.mUser.setmArea(jData.getString("Area"));
					}

					if (!jData.isNull("Address")) {
						GlobalUser.mUser.setmAddress(jData.getString("Address"));
					}
				} catch (Exception e) {
					Log.e("Parsing_Error",e.getLocalizedMessage());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jStatus;

	}

	/**
	 * Reads a reply shaped as status plus data, where data may hold "alladds" (three ad tiers) and
	 * "allrestaurants" (headed groups of restaurants). A false or missing status returns an empty
	 * HomeData.
	 */
	public static HomeData parseHomeScreenData(JSONObject jsonObject) {
		HomeData mHomeData = new HomeData();
		try {
			boolean jStatus = jsonObject.getBoolean("status");
			if (jStatus) {

				JSONObject jData = jsonObject.getJSONObject("data");
				if (!jData.isNull("alladds")) {
					
					// Ad tiers are ordered platinum, gold, silver
					JSONArray jAdds = jData.getJSONArray("alladds");
					// Tiers are taken by fixed index, so "alladds" must have at least three
					// entries. With fewer, getJSONObject throws, the outer catch ends parsing, and
					// "allrestaurants" is never read.
					JSONObject gold = jAdds.getJSONObject(1);
					JSONObject silver = jAdds.getJSONObject(2);
					JSONObject platinum = jAdds.getJSONObject(0);
					// optJSONArray returns null when a tier's "adds" is missing or null, and the
					// isNull checks below keep their loops from running on null.
					JSONArray platadds = platinum.optJSONArray("adds");
					JSONArray goldadds = gold.optJSONArray("adds");
					JSONArray siladds = silver.optJSONArray("adds");
					if (!platinum.isNull("adds")) {

						ArrayList<Add> lAddsArray = new ArrayList<Add>();
						for (int i = 0; i < platadds.length(); i++) {
							JSONObject lJsonObject = platadds.getJSONObject(i);
							Add lAdd = new Add();

							if (!lJsonObject.isNull("Image")) {
								lAdd.setmImage(lJsonObject.getString("Image"));
							}

							if (!lJsonObject.isNull("Link")) {
								lAdd.setmDescription(lJsonObject.getString("Link"));
							}

							lAddsArray.add(lAdd);
						}
						// The platinum tier goes to setpAdds, gold to setmAdds and silver to
						// setsAdds. A tier whose "adds" is missing or null leaves its list unset
						// rather than empty.
						mHomeData.setpAdds(lAddsArray);
					}
					if (!gold.isNull("adds")) {

						// This loop builds Add objects the same way as parseAdds, storing "Link"
						// as the description.
						ArrayList<Add> lAddsArray = new ArrayList<Add>();
						for (int i = 0; i < goldadds.length(); i++) {
							JSONObject lJsonObject = goldadds.getJSONObject(i);
							Add lAdd = new Add();

							if (!lJsonObject.isNull("Image")) {
								lAdd.setmImage(lJsonObject.getString("Image"));
							}

							if (!lJsonObject.isNull("Link")) {
								lAdd.setmDescription(lJsonObject.getString("Link"));
							}

							lAddsArray.add(lAdd);
						}
						mHomeData.setmAdds(lAddsArray);
					}
					if (!silver.isNull("adds")) {

						ArrayList<Add> lAddsArray = new ArrayList<Add>();
						for (int i = 0; i < siladds.length(); i++) {
							JSONObject lJsonObject = siladds.getJSONObject(i);
							Add lAdd = new Add();

							if (!lJsonObject.isNull("Image")) {
								lAdd.setmImage(lJsonObject.getString("Image"));
							}

							if (!lJsonObject.isNull("Link")) {
								lAdd.setmDescription(lJsonObject.getString("Link"));
							}

							lAddsArray.add(lAdd);
						}
						mHomeData.setsAdds(lAddsArray);
					}

					
				}

				if (!jData.isNull("allrestaurants")) {
					JSONArray jRestaurants = jData.getJSONArray("allrestaurants");
					// An empty "allrestaurants" array leaves the restaurant groups unset, not set
					// to an empty list.
					if(jRestaurants != null && jRestaurants.length() != 0){
					                          
						ArrayList<HomeRestaurantArea> lRestaurants = new ArrayList<HomeRestaurantArea>();						
						for (int i = 0; i < jRestaurants.length(); i++) {
							JSONObject lJsonObject = jRestaurants.getJSONObject(i);
							// Each group keeps its "heading" and gets a restaurant list only when
							// "restaurants" is non-empty. A group without restaurants is still
							// added, with that list unset.
							HomeRestaurantArea lHomeRestaurentArea = new HomeRestaurantArea();
							if(!lJsonObject.isNull("heading"))
								lHomeRestaurentArea.setmHeading(lJsonObject.getString("heading"));
							
							if(!lJsonObject.isNull("restaurants")){
								JSONArray jRestaurantsA = lJsonObject.getJSONArray("restaurants");
								if(jRestaurantsA != null && jRestaurantsA.length() != 0){
									ArrayList<HomeRestaurant> lRestaurants2 = new ArrayList<HomeRestaurant>();
									
									for (int j = 0; j < jRestaurantsA.length(); j++) {
										JSONObject lJsonObject2 = jRestaurantsA.getJSONObject(j);
										// Only ID, Name, Image, Area and Discount are read for
										// home entries. Rating, tags and deals come only from
										// parseRestaurantDetail.
										HomeRestaurant lHomeRestaurent = new HomeRestaurant();
										if (!lJsonObject2.isNull("ID")) {
											lHomeRestaurent.setmId(lJsonObject2.getInt("ID"));
										}
										
										if (!lJsonObject2.isNull("Name")) {
											lHomeRestaurent.setmRestaurantName(lJsonObject2.getString("Name"));
										}
										
										if (!lJsonObject2.isNull("Image")) {
											lHomeRestaurent.setmImage(lJsonObject2.getString("Image"));
										}
										
										if (!lJsonObject2.isNull("Area")) {
											lHomeRestaurent.setmArea(lJsonObject2.getString("Area"));
										}
										
										if (!lJsonObject2.isNull("Discount")) {
											lHomeRestaurent.setmDiscount(lJsonObject2.getString("Discount"));
										}
										
										lRestaurants2.add(lHomeRestaurent);
									}
									lHomeRestaurentArea.setmRestaurants(lRestaurants2);
									
								}
							}
							lRestaurants.add(lHomeRestaurentArea);
						}
						// Groups are stored in response order, so a group at index 2 in the JSON
						// stays at index 2 in the list.
						mHomeData.setmAllRestaurents(lRestaurants);
					}
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mHomeData;
	}
}
