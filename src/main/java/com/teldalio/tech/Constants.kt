/*
 * Holds app-wide values: a response key, the image server base URL, segue result codes, permission
 * and activity request codes, and table headings for annuity and assurance products. Most are var
 * with private setters, so other code can read but not assign them.
 */
package com.teldalio.tech

object Constants {
    var ACTIVITY_BACK_RESPONCE = "ActivityResponce"
        private set

    /**
     * System.getProperty returns null when "images.url" is unset, so the fallback URL is used; it
     * is read once, when the object is first initialised.
     */
    var IMAGE_URL_SERVER: String = System.getProperty("images.url") ?: "http://images.example/"
        private set

    /**
     * The result codes 0, 1 and 2 are distinct, so callers can tell outcomes apart.
     */
    val SEGUE_RESULT_SUCCESS_WITH_ACTION = 0
    var SEGUE_RESULT_SUCCESS_WITH_NO_ACTION = 1
        private set
    var SEGUE_RESULT_FAILURE = 2
        private set

    val EXTERNAL_STORAGE_PERMISSION_REQUEST: Int = 0

    var CALL_PHONE_PERMISSION_REQUEST = 1
        private set

    var HOME_ACTIVITY_TO_QUOTE_ACTIVITY: Int = 1
        private set
    var DYNAMIC_QUOTE_SECOND_ACTIVITY_TO_RESULT_ACTIVITY: Int = 3
        private set
    var DYNAMIC_QUOTE_SECOND_ACTIVITY_TO_LOADER_ACTIVITY: Int = 4
        private set

    var HEADING_IMMEDIATE_ANNUITY = "Annual Annuity (£)"
        private set
    var HEADING_TERM_ASSURANCE = "Death Benefit at the end of each year (£)"
        private set
    var HEADING_WHOLE_OF_LIFE = "Surrender Benefit at the end of each year (£)"
        private set
    /**
     * Endowment and whole of life share the same heading text.
     */
    var HEADING_ENDOWMENT = "Surrender Benefit at the end of each year (£)"
        private set
    var HEADING_PURE_ENDOWMENT = "Survival Benefit at the end of each year (£)"
        private set
}
