/*
 * Callback for a Volley request: the response object, or the VolleyError.
 */
package com.teldalio.tech.Interfaces

import com.android.volley.VolleyError

interface VolleyResponse {
    fun onResponse(response: Any)
    fun onErrorResponse(error: VolleyError)
}
