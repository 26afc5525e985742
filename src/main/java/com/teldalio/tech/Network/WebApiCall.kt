/*
 * Builds HTTP requests for a remote backend and reports each outcome to a UI callback. Every
 * public method follows the same path. It may show a blocking progress dialog, then appends an
 * endpoint name and any query parameters to one base URL. It hands the request to the Execute,
 * ExecuteInfo or ExecuteF call inherited from VolleyTaskExecute. The reply comes back through an
 * anonymous VolleyResponse, which passes the response or error text to UiHandler.perform with true
 * or false and then closes the dialog if it was shown. The calls share only the base URL, and one
 * method also reads the user held in GlobalUser.
 */
package com.teldalio.tech.Network

import android.app.ProgressDialog
import android.content.Context
import com.android.volley.Request
import com.android.volley.VolleyError
import com.teldalio.tech.GlobalData.GlobalUser
import com.teldalio.tech.Interfaces.UiHandler
import com.teldalio.tech.Interfaces.VolleyResponse
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONObject

/**
 * The methods return nothing, so a caller learns the result only through the UiHandler it passed
 * in. Each call is independent: when a screen needs two requests in sequence, it has to start the
 * second from the first one's handler.
 */
class WebApiCall : VolleyTaskExecute() {

    /**
     * Environments.live is evaluated once, when the object is first used. Changing the backend.url
     * property after that does not change the base URL of later instances. Every URL below is this
     * string followed directly by an endpoint name.
     */
    private val mBaseUrl = Environments.live

    /**
     * Holds the candidate base addresses; only live is read by the code shown here.
     */
    private object Environments {
        /**
         * When the backend.url system property is set, its value wins over the built-in fallback.
         * Either value must end with a slash, because names such as "quotes?" or "GetEvents?page="
         * are concatenated with no separator.
         */
        val live = System.getProperty("backend.url") ?: "https://backend.example/api/WebApis/"
        val staging = "http://203.0.113.10:8099/api/v1/"
    }

    /**
     * Posts a JSON body to the quotes endpoint; unlike the other calls, its URL changes with the
     * current time.
     */
    fun apiPost(params: JSONObject, context: Context, progressDialogShow: Boolean, handler: UiHandler) {
        // The dialog is created even when it will not be shown, so both callbacks can refer to the
        // same instance. setCancelable(false) stops the user from closing it with Back or an
        // outside tap. That leaves the two callbacks as the only place in this code where it is
        // dismissed.
        val mProgressDialog = ProgressDialog(context)
        if (progressDialogShow) {
            mProgressDialog.setCancelable(false)
            mProgressDialog.setMessage("Please wait ...")
            mProgressDialog.show()
        }

        // The pattern yields 14 digits: two-digit day and month, four-digit year, then hh (the
        // 12-hour clock hour, without an AM/PM marker), minutes and seconds. The device's default
        // locale and time zone apply.
        val dateFormat = SimpleDateFormat("ddMMyyyyhhmmss")

        val timestamp = dateFormat.format(Date())
        val lVolleyApiTag = "SalTAG"
        // The timestamp forms the whole query string, with no key and no equals sign. Calls made
        // in different seconds therefore produce different URLs, while calls within the same
        // second produce identical ones.
        val lCompleteUrl = "$mBaseUrl" + "quotes?" + timestamp

        // The JSONObject is handed to the inherited Execute unchanged, together with the SalTAG
        // tag and a true flag.
        Execute(Request.Method.POST, lCompleteUrl, params, lVolleyApiTag, true, object : VolleyResponse {
            override fun onResponse(response: Any) {
                // The handler runs before the dialog is dismissed, so any UI work it starts
                // happens while the dialog is still visible. onErrorResponse mirrors this but
                // passes the VolleyError's toString text and false instead.
                handler.perform(response.toString(), true)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }

            override fun onErrorResponse(error: VolleyError) {
                handler.perform(error.toString(), false)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }
        })
    }

    /**
     * Builds a paged, optionally filtered restaurant query and sends it as a GET, reporting the
     * raw reply text to handler.
     */
    fun apiGetRestaurants(searchKey: String,title: String, userid: String, latlong: String, pageNo: Int,pageSize:Int, context: Context, progressDialogShow: Boolean, handler: UiHandler) {
        val mProgressDialog = ProgressDialog(context)
        if (progressDialogShow) {
            mProgressDialog.setCancelable(false)
            mProgressDialog.setMessage("Please wait ...")
            mProgressDialog.show()
        }
        val lVolleyApiTag = "SalTAG"
        // Page number and size are inserted as given, with no range check. For example, pageNo 2
        // and pageSize 20 produce base + "GetRestaurants?page=2&per_page=20". The filters below
        // are then added in a fixed order: search, loc, user, title.
        var lCompleteUrl = "" + mBaseUrl + "GetRestaurants?page=" + pageNo+"&per_page=" +pageSize

        // An empty string means "no filter", so its parameter is left out of the URL rather than
        // sent with an empty value. The search and title text is URL-encoded.
        if(searchKey.length >0)
            // For example, searchKey "fish & chips" is encoded as "fish+%26+chips". Without
            // encoding, the raw "&" would begin a new query parameter on the server side.
            lCompleteUrl += "&search="+URLEncoder.encode(searchKey, "UTF-8")

        if(latlong.length > 0)
            // latlong and userid, unlike searchKey and title, are appended exactly as passed in,
            // so the caller must supply them already in the form the server expects.
            lCompleteUrl += "&loc="+latlong

        if(userid.length > 0)
            lCompleteUrl += "&user="+userid

        if(title.length > 0)
            lCompleteUrl += "&title="+URLEncoder.encode(title, "UTF-8")


        // ExecuteInfo takes no body argument, so every input to this GET travels in the URL built
        // above.
        ExecuteInfo(Request.Method.GET, lCompleteUrl, lVolleyApiTag, false, object : VolleyResponse {
            override fun onResponse(response: Any) {
                handler.perform(response.toString(), true)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }

            override fun onErrorResponse(error: VolleyError) {
                handler.perform(error.toString(), false)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }
        })
    }

    /**
     * Requests one page of bumper activities. The page size is fixed at 30 in the URL, so only
     * pageNo varies between calls.
     */
    fun apiGetBumperActivities(pageNo: Int,context: Context, progressDialogShow: Boolean, handler: UiHandler) {
        val mProgressDialog = ProgressDialog(context)
        if (progressDialogShow) {
            mProgressDialog.setCancelable(false)
            mProgressDialog.setMessage("Please wait ...")
            mProgressDialog.show()
        }
        val lVolleyApiTag = "SalTAG"
        // pageNo is not checked; zero or a negative number is sent exactly as written, for example
        // "page=0".
        val lCompleteUrl = "" + mBaseUrl + "GetBumperActivities?page="+pageNo+"&per_page=30"

        ExecuteInfo(Request.Method.GET, lCompleteUrl, lVolleyApiTag, false, object : VolleyResponse {
            override fun onResponse(response: Any) {
                handler.perform(response.toString(), true)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }

            override fun onErrorResponse(error: VolleyError) {
                handler.perform(error.toString(), false)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }
        })
    }

    /**
     * Same flow as apiGetBumperActivities, but against GetContests, also with 30 items per page.
     */
    fun apiGetContests(pageNo: Int,context: Context, progressDialogShow: Boolean, handler: UiHandler) {
        val mProgressDialog = ProgressDialog(context)
        if (progressDialogShow) {
            mProgressDialog.setCancelable(false)
            mProgressDialog.setMessage("Please wait ...")
            mProgressDialog.show()
        }
        val lVolleyApiTag = "SalTAG"
        // With pageNo 1, the URL is base + "GetContests?page=1&per_page=30".
        val lCompleteUrl = "" + mBaseUrl + "GetContests?page="+pageNo+"&per_page=30"

        ExecuteInfo(Request.Method.GET, lCompleteUrl, lVolleyApiTag, false, object : VolleyResponse {
            override fun onResponse(response: Any) {
                handler.perform(response.toString(), true)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }

            override fun onErrorResponse(error: VolleyError) {
                handler.perform(error.toString(), false)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }
        })
    }

    /**
     * Fetches one page of events with the same fixed page size of 30 used by contests and bumper
     * activities.
     */
    fun apiGetEvents(pageNo: Int,context: Context, progressDialogShow: Boolean, handler: UiHandler) {
        val mProgressDialog = ProgressDialog(context)
        if (progressDialogShow) {
            mProgressDialog.setCancelable(false)
            mProgressDialog.setMessage("Please wait ...")
            mProgressDialog.show()
        }
        val lVolleyApiTag = "SalTAG"
        val lCompleteUrl = "" + mBaseUrl + "GetEvents?page="+pageNo+"&per_page=30"

        ExecuteInfo(Request.Method.GET, lCompleteUrl, lVolleyApiTag, false, object : VolleyResponse {
            override fun onResponse(response: Any) {
                handler.perform(response.toString(), true)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }

            override fun onErrorResponse(error: VolleyError) {
                handler.perform(error.toString(), false)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }
        })
    }

    /**
     * Fetches news notifications; unlike the other list calls, this one asks for only 10 items per
     * page.
     */
    fun apiGetNewsNotifications(pageNo: Int,context: Context, progressDialogShow: Boolean, handler: UiHandler) {
        val mProgressDialog = ProgressDialog(context)
        if (progressDialogShow) {
            mProgressDialog.setCancelable(false)
            mProgressDialog.setMessage("Please wait ...")
            mProgressDialog.show()
        }
        val lVolleyApiTag = "SalTAG"
        // The per_page value of 10 is hard-coded; changing it here changes how many items each
        // page request asks for.
        val lCompleteUrl = "" + mBaseUrl + "GetNewsNotifications?page="+pageNo+"&per_page=10"

        ExecuteInfo(Request.Method.GET, lCompleteUrl, lVolleyApiTag, false, object : VolleyResponse {
            override fun onResponse(response: Any) {
                handler.perform(response.toString(), true)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }

            override fun onErrorResponse(error: VolleyError) {
                handler.perform(error.toString(), false)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }
        })
    }

    /**
     * Fetches a single contest by numeric id. The Int is written as decimal text, so 42 becomes
     * "GetSingleContestById?Id=42".
     */
    fun apiGetContestDetail(contestId: Int,context: Context, progressDialogShow: Boolean, handler: UiHandler) {
        val mProgressDialog = ProgressDialog(context)
        if (progressDialogShow) {
            mProgressDialog.setCancelable(false)
            mProgressDialog.setMessage("Please wait ...")
            mProgressDialog.show()
        }
        val lVolleyApiTag = "SalTAG"
        val lCompleteUrl = "" + mBaseUrl + "GetSingleContestById?Id="+contestId

        ExecuteInfo(Request.Method.GET, lCompleteUrl, lVolleyApiTag, false, object : VolleyResponse {
            override fun onResponse(response: Any) {
                handler.perform(response.toString(), true)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }

            override fun onErrorResponse(error: VolleyError) {
                handler.perform(error.toString(), false)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }
        })
    }

    /**
     * Unlike the neighbouring detail calls, this one takes its id as a String. It appends the id
     * to GetEventRequest with no encoding, so an empty eventId gives a URL ending in "Id=".
     */
    fun apiGetEventTickets(eventId: String,context: Context, progressDialogShow: Boolean, handler: UiHandler) {
        val mProgressDialog = ProgressDialog(context)
        if (progressDialogShow) {
            mProgressDialog.setCancelable(false)
            mProgressDialog.setMessage("Please wait ...")
            mProgressDialog.show()
        }
        val lVolleyApiTag = "SalTAG"
        val lCompleteUrl = "" + mBaseUrl + "GetEventRequest?Id="+eventId

        ExecuteInfo(Request.Method.GET, lCompleteUrl, lVolleyApiTag, false, object : VolleyResponse {
            override fun onResponse(response: Any) {
                handler.perform(response.toString(), true)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }

            override fun onErrorResponse(error: VolleyError) {
                handler.perform(error.toString(), false)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }
        })
    }

    /**
     * Fetches one event's details. The numeric eventId goes into the Id parameter of
     * GetSingleEventById, and the dialog and callbacks work as in every other method.
     */
    fun apiGetEventDetail(eventId: Int,context: Context, progressDialogShow: Boolean, handler: UiHandler) {
        val mProgressDialog = ProgressDialog(context)
        if (progressDialogShow) {
            mProgressDialog.setCancelable(false)
            mProgressDialog.setMessage("Please wait ...")
            mProgressDialog.show()
        }
        val lVolleyApiTag = "SalTAG"
        val lCompleteUrl = "" + mBaseUrl + "GetSingleEventById?Id="+eventId

        ExecuteInfo(Request.Method.GET, lCompleteUrl, lVolleyApiTag, false, object : VolleyResponse {
            override fun onResponse(response: Any) {
                handler.perform(response.toString(), true)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }

            override fun onErrorResponse(error: VolleyError) {
                handler.perform(error.toString(), false)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }
        })
    }

    /**
     * Same single-record pattern for a bumper activity. The Int id is sent as the Id parameter of
     * GetSingleActivity.
     */
    fun apiGetBumperActivityDetail(bumperActivityId: Int,context: Context, progressDialogShow: Boolean, handler: UiHandler) {
        val mProgressDialog = ProgressDialog(context)
        if (progressDialogShow) {
            mProgressDialog.setCancelable(false)
            mProgressDialog.setMessage("Please wait ...")
            mProgressDialog.show()
        }
        val lVolleyApiTag = "SalTAG"
        val lCompleteUrl = "" + mBaseUrl + "GetSingleActivity?Id="+bumperActivityId

        ExecuteInfo(Request.Method.GET, lCompleteUrl, lVolleyApiTag, false, object : VolleyResponse {
            override fun onResponse(response: Any) {
                handler.perform(response.toString(), true)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }

            override fun onErrorResponse(error: VolleyError) {
                handler.perform(error.toString(), false)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }
        })
    }

    /**
     * Same single-record pattern for a restaurant, using the GetSingleRestaurants endpoint and its
     * Id parameter.
     */
    fun apiGetRestaurantDetail(restaurantId: Int,context: Context, progressDialogShow: Boolean, handler: UiHandler) {
        val mProgressDialog = ProgressDialog(context)
        if (progressDialogShow) {
            mProgressDialog.setCancelable(false)
            mProgressDialog.setMessage("Please wait ...")
            mProgressDialog.show()
        }
        val lVolleyApiTag = "SalTAG"
        val lCompleteUrl = "" + mBaseUrl + "GetSingleRestaurants?Id="+restaurantId

        ExecuteInfo(Request.Method.GET, lCompleteUrl, lVolleyApiTag, false, object : VolleyResponse {
            override fun onResponse(response: Any) {
                handler.perform(response.toString(), true)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }

            override fun onErrorResponse(error: VolleyError) {
                handler.perform(error.toString(), false)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }
        })
    }
    /**
     * addType is sent as the type parameter of GetAllAddsByType. The shown code places no limit on
     * which numbers it accepts.
     */
    fun apiGetAdd(addType: Int,context: Context, progressDialogShow: Boolean, handler: UiHandler) {
        val mProgressDialog = ProgressDialog(context)
        if (progressDialogShow) {
            mProgressDialog.setCancelable(false)
            mProgressDialog.setMessage("Please wait ...")
            mProgressDialog.show()
        }
        val lVolleyApiTag = "SalTAG"
        // For example, addType 3 gives base + "GetAllAddsByType?type=3".
        val lCompleteUrl = "" + mBaseUrl + "GetAllAddsByType?type="+addType

        ExecuteInfo(Request.Method.GET, lCompleteUrl, lVolleyApiTag, false, object : VolleyResponse {
            override fun onResponse(response: Any) {
                handler.perform(response.toString(), true)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }

            override fun onErrorResponse(error: VolleyError) {
                handler.perform(error.toString(), false)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }
        })
    }
    /**
     * This is the only read call with no inputs besides the UI arguments, so every call requests
     * the same URL.
     */
    fun apiGetAllSearchNames(context: Context, progressDialogShow: Boolean, handler: UiHandler) {
        val mProgressDialog = ProgressDialog(context)
        if (progressDialogShow) {
            mProgressDialog.setCancelable(false)
            mProgressDialog.setMessage("Please wait ...")
            mProgressDialog.show()
        }
        val lVolleyApiTag = "SalTAG"
        val lCompleteUrl = "" + mBaseUrl + "GetAllNames"

        ExecuteInfo(Request.Method.GET, lCompleteUrl, lVolleyApiTag, false, object : VolleyResponse {
            override fun onResponse(response: Any) {
                handler.perform(response.toString(), true)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }

            override fun onErrorResponse(error: VolleyError) {
                handler.perform(error.toString(), false)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }
        })
    }

    /**
     * Sends params through ExecuteF, which takes a Map<String, String> instead of the JSONObject
     * used by apiPost. The map is passed on unchanged.
     */
    fun apiSubmitUser(params: Map<String, String>, context: Context, progressDialogShow: Boolean, handler: UiHandler) {
        val mProgressDialog = ProgressDialog(context)
        if (progressDialogShow) {
            mProgressDialog.setCancelable(false)
            mProgressDialog.setMessage("Please wait ...")
            mProgressDialog.show()
        }
        // The form posts use the ShrinkageTAG tag, while the GET calls and apiPost use SalTAG, so
        // the two groups carry different tags when handed to the superclass.
        val lVolleyApiTag = "ShrinkageTAG"
        val lCompleteUrl = "" + mBaseUrl + "AddUser"

        // Passes true as the fifth argument, as apiUpdateUser does; the restaurant and bumper
        // posts pass false instead.
        ExecuteF(Request.Method.POST, lCompleteUrl, params, lVolleyApiTag, true, object : VolleyResponse {
            override fun onResponse(response: Any) {
                handler.perform(response.toString(), true)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }

            override fun onErrorResponse(error: VolleyError) {
                handler.perform(error.toString(), false)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }
        })
    }

    /**
     * Posts params to AddRestTags. This call does not wait for apiSubmitRestaurantDetails2 and is
     * not linked to it in any way.
     */
    fun apiSubmitRestaurantDetails1(params: Map<String, String>, context: Context, progressDialogShow: Boolean, handler: UiHandler) {
        val mProgressDialog = ProgressDialog(context)
        if (progressDialogShow) {
            mProgressDialog.setCancelable(false)
            mProgressDialog.setMessage("Please wait ...")
            mProgressDialog.show()
        }
        val lVolleyApiTag = "ShrinkageTAG"
        val lCompleteUrl = "" + mBaseUrl + "AddRestTags"

        // Passes false as the fifth argument, unlike the user submit and update calls.
        ExecuteF(Request.Method.POST, lCompleteUrl, params, lVolleyApiTag, false, object : VolleyResponse {
            override fun onResponse(response: Any) {
                handler.perform(response.toString(), true)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }

            override fun onErrorResponse(error: VolleyError) {
                handler.perform(error.toString(), false)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }
        })
    }

    /**
     * Posts params to PostRestUser, with the same dialog handling and false flag as
     * apiSubmitRestaurantDetails1.
     */
    fun apiSubmitRestaurantDetails2(params: Map<String, String>, context: Context, progressDialogShow: Boolean, handler: UiHandler) {
        val mProgressDialog = ProgressDialog(context)
        if (progressDialogShow) {
            mProgressDialog.setCancelable(false)
            mProgressDialog.setMessage("Please wait ...")
            mProgressDialog.show()
        }
        val lVolleyApiTag = "ShrinkageTAG"
        val lCompleteUrl = "" + mBaseUrl + "PostRestUser"

        ExecuteF(Request.Method.POST, lCompleteUrl, params, lVolleyApiTag, false, object : VolleyResponse {
            override fun onResponse(response: Any) {
                handler.perform(response.toString(), true)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }

            override fun onErrorResponse(error: VolleyError) {
                handler.perform(error.toString(), false)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }
        })
    }

    /**
     * Posts updated user fields to UpdateUser. Apart from the endpoint, it is the same as
     * apiSubmitUser, including the true flag.
     */
    fun apiUpdateUser(params: Map<String, String>, context: Context, progressDialogShow: Boolean, handler: UiHandler) {
        val mProgressDialog = ProgressDialog(context)
        if (progressDialogShow) {
            mProgressDialog.setCancelable(false)
            mProgressDialog.setMessage("Please wait ...")
            mProgressDialog.show()
        }
        val lVolleyApiTag = "ShrinkageTAG"
        val lCompleteUrl = "" + mBaseUrl + "UpdateUser"

        ExecuteF(Request.Method.POST, lCompleteUrl, params, lVolleyApiTag, true, object : VolleyResponse {
            override fun onResponse(response: Any) {
                handler.perform(response.toString(), true)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }

            override fun onErrorResponse(error: VolleyError) {
                handler.perform(error.toString(), false)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }
        })
    }

    /**
     * Looks up status by socialId through GetFbStatus. The id is appended unencoded, so an empty
     * string yields a URL ending in "Id=".
     */
    fun apiGetUserStatusInfo(socialId: String, context: Context, progressDialogShow: Boolean, handler: UiHandler) {
        val mProgressDialog = ProgressDialog(context)
        if (progressDialogShow) {
            mProgressDialog.setCancelable(false)
            mProgressDialog.setMessage("Please wait ...")
            mProgressDialog.show()
        }
        val lVolleyApiTag = "SalTAG"
        val lCompleteUrl = "" + mBaseUrl + "GetFbStatus?Id="+socialId

        ExecuteInfo(Request.Method.GET, lCompleteUrl, lVolleyApiTag, false, object : VolleyResponse {
            override fun onResponse(response: Any) {
                handler.perform(response.toString(), true)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }

            override fun onErrorResponse(error: VolleyError) {
                handler.perform(error.toString(), false)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }
        })
    }

    /**
     * Posts params to AddUserTags through ExecuteF with the false flag, mirroring
     * apiSubmitRestaurantDetails1 for bumper data.
     */
    fun apiSubmitBumperDetails1(params: Map<String, String>, context: Context, progressDialogShow: Boolean, handler: UiHandler) {
        val mProgressDialog = ProgressDialog(context)
        if (progressDialogShow) {
            mProgressDialog.setCancelable(false)
            mProgressDialog.setMessage("Please wait ...")
            mProgressDialog.show()
        }
        val lVolleyApiTag = "ShrinkageTAG"
        val lCompleteUrl = "" + mBaseUrl + "AddUserTags"

        ExecuteF(Request.Method.POST, lCompleteUrl, params, lVolleyApiTag, false, object : VolleyResponse {
            override fun onResponse(response: Any) {
                handler.perform(response.toString(), true)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }

            override fun onErrorResponse(error: VolleyError) {
                handler.perform(error.toString(), false)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }
        })
    }

    /**
     * Posts params to PostActivityUser. Like the other paired submit calls, it runs independently
     * of apiSubmitBumperDetails1.
     */
    fun apiSubmitBumperDetails2(params: Map<String, String>, context: Context, progressDialogShow: Boolean, handler: UiHandler) {
        val mProgressDialog = ProgressDialog(context)
        if (progressDialogShow) {
            mProgressDialog.setCancelable(false)
            mProgressDialog.setMessage("Please wait ...")
            mProgressDialog.show()
        }
        val lVolleyApiTag = "ShrinkageTAG"
        val lCompleteUrl = "" + mBaseUrl + "PostActivityUser"

        ExecuteF(Request.Method.POST, lCompleteUrl, params, lVolleyApiTag, false, object : VolleyResponse {
            override fun onResponse(response: Any) {
                handler.perform(response.toString(), true)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }

            override fun onErrorResponse(error: VolleyError) {
                handler.perform(error.toString(), false)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }
        })
    }

    /**
     * Requests the home screen data for the user held in GlobalUser at the location latlong.
     */
    fun apiGetHomeScreenData(latlong: String, context: Context, progressDialogShow: Boolean, handler: UiHandler) {
        val mProgressDialog = ProgressDialog(context)
        if (progressDialogShow) {
            mProgressDialog.setCancelable(false)
            mProgressDialog.setMessage("Please wait ...")
            mProgressDialog.show()
        }
        val lVolleyApiTag = "SalTAG"
        // GlobalUser.mUser is dereferenced at call time, so it must already hold a user when this
        // method runs. Its getmId() value becomes the user parameter and latlong becomes loc;
        // neither is URL-encoded.
        val lCompleteUrl = "" + mBaseUrl + "GetHomeScreen?user="+GlobalUser.mUser.getmId()+"&loc="+latlong

        ExecuteInfo(Request.Method.GET, lCompleteUrl, lVolleyApiTag, false, object : VolleyResponse {
            override fun onResponse(response: Any) {
                handler.perform(response.toString(), true)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }

            override fun onErrorResponse(error: VolleyError) {
                handler.perform(error.toString(), false)
                if (progressDialogShow) {
                    mProgressDialog.dismiss()
                }
            }
        })
    }

}
