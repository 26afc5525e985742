/*
 * Callback handing over a result object with a boolean status flag.
 */
package com.teldalio.tech.Interfaces

interface UiHandler {
    fun perform(`object`: Any, apiStatus: Boolean)
}
