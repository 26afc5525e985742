/*
 * Wraps Volley so that four kinds of HTTP request send their outcome to a VolleyResponse callback.
 * Each method builds one request, optionally calls clearAllRequests on the VolleyGateway
 * singleton, and then adds the request under the caller's tag. Execute sends and receives JSON
 * objects. ExecutePdf sends a JSON body with custom headers. ExecuteInfo sends no body, and
 * ExecuteF sends form fields. The last three deliver the reply to onResponse as a raw string.
 */
package com.teldalio.tech.Network

import android.util.Log
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.VolleyLog
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.teldalio.tech.Interfaces.VolleyResponse
import org.json.JSONObject

open class VolleyTaskExecute {
    fun Execute(
        lMethod: Int, lUrl: String, lJsonObject: JSONObject,
        lVolleyTag: String, clear: Boolean, lResponse: VolleyResponse
    ) {
        // The JSON object becomes the request body, and Volley parses the reply into a JSONObject
        // before calling onResponse. A reply that cannot be parsed goes to onErrorResponse
        // instead.
        val request = JsonObjectRequest(
            lMethod,
            lUrl, lJsonObject,

            Response.Listener{ response -> lResponse.onResponse(response)},
            Response.ErrorListener { error -> lResponse.onErrorResponse(error)}, )
        // The clear runs before the add, so when clear is true the new request is queued only
        // after clearAllRequests returns.
        if (clear) VolleyGateway.getInstance().clearAllRequests()
        VolleyGateway.getInstance().addToRequestQueue(request, lVolleyTag)
    }


    fun ExecutePdf(
        method: Int, url : String, params: JSONObject, quoteHeaderValue: Int,
        volleyTag : String, clear: Boolean, response: VolleyResponse
    ) {
        val request: StringRequest =
            object : StringRequest(
                method, url,
                Response.Listener { s ->
                    try {
                        response.onResponse(s)
                    } catch (e: Throwable) {
                        Log.e("sal", "Could not parse malformed JSON: \"$s\"")
                        // If the onResponse handler throws, the raw reply is logged and the same
                        // callback then gets onErrorResponse with a VolleyError that has no
                        // detail.
                        response.onErrorResponse(VolleyError())
                    }
                },

                Response.ErrorListener { error -> response.onErrorResponse(error)}, ) {
                override fun getBody(): ByteArray {
                    // The JSON is turned into text with toString and sent as UTF-8 bytes, whatever
                    // the method.
                    return params.toString().toByteArray(Charsets.UTF_8)
                }

                override fun getHeaders(): Map<String, String> {
                    val mHeaders: MutableMap<String, String> = HashMap()
                    // The integer is sent as its decimal text, so 3 becomes the header value "3".
                    mHeaders["modelType"] = quoteHeaderValue.toString()
                    mHeaders["Content-Type"] = "application/json"
                    return mHeaders
                }

            }
        if (clear) VolleyGateway.getInstance().clearAllRequests()
        VolleyGateway.getInstance().addToRequestQueue(request, volleyTag)
    }

    fun ExecuteInfo(
        method: Int, url: String,
        volleyTag: String, clear: Boolean, response: VolleyResponse
    ) {
        // Neither the body nor the headers are overridden, so the request carries only the method
        // and the URL.
        val request: StringRequest =
            object : StringRequest(
                method, url,
                Response.Listener { s ->
                    try {
                        response.onResponse(s)
                    } catch (e: Throwable) {
                        Log.e("sal", "Could not parse malformed JSON: \"$s\"")
                        response.onErrorResponse(VolleyError())
                    }
                },

                Response.ErrorListener { error -> response.onErrorResponse(error)}, ) {
            }
        if (clear) VolleyGateway.getInstance().clearAllRequests()
        VolleyGateway.getInstance().addToRequestQueue(request, volleyTag)
    }

    fun ExecuteF(
        method: Int, url: String, params: Map<String, String>,
        volleyTag: String, clear: Boolean, response: VolleyResponse
    ) {
        val jsonObjRequest: StringRequest = object : StringRequest(
            method, url, Response.Listener { s ->
                try {
                    response.onResponse(s)
                } catch (e: Throwable) {
                    Log.e("sal", "Could not parse malformed JSON: \"$s\"")
                    response.onErrorResponse(VolleyError())
                }
            },  Response.ErrorListener { error ->
                VolleyLog.d("volley", "Error: " + error.message)
                error.printStackTrace()
                response.onErrorResponse(error) })
        {
            // Sent as a form-encoded body
            override fun getParams(): Map<String, String> {
                // Volley encodes this map as a URL-encoded body, so {a=1} is sent as a=1. A GET
                // request sends no body.
                return params
            }

           override fun getBodyContentType(): String {
                return "application/x-www-form-urlencoded; charset=UTF-8"
            }
        }

        if (clear) VolleyGateway.getInstance().clearAllRequests()
        VolleyGateway.getInstance().addToRequestQueue(jsonObjRequest, volleyTag)
    }
}
