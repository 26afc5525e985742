/*
 * Activity screen where the current user edits their email, phone, city, area and address.
 * onCreate fills the five fields from the shared GlobalUser record and puts the user's name in the
 * action bar. signUp(View) checks that the user has a Facebook id, validates the form, and then
 * sends the values through WebApiCall. When the reply reports success, the same values are copied
 * into GlobalUser, saved to shared preferences, and the screen closes.
 */
package com.teldalio.tech.Source.Activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.Toast

import com.teldalio.tech.GlobalData.GlobalUser
import com.teldalio.tech.Interfaces.UiHandler
import com.teldalio.tech.Network.ParamsManager
import com.teldalio.tech.Network.WebApiCall
import com.teldalio.tech.R
import com.teldalio.tech.Utils.KeyBoardUtil
import com.teldalio.tech.Utils.SharedPreferenceUtil
import com.facebook.AccessToken

class UpdateUserActivity : AppCompatActivity() {

    lateinit var mEmailTxt: EditText
    lateinit var mContactNoTxt: EditText
    lateinit var mCityTxt: EditText
    lateinit var mAreaTxt: EditText
    lateinit var mAddressTxt: EditText

    lateinit var mSpUtil: SharedPreferenceUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update)

        // Runs before any read of GlobalUser.mUser in findViews, initiateScreens or the title
        // below.
        GlobalUser.getInstance()
        findViews()
        initiateScreens()

        mSpUtil = SharedPreferenceUtil(this)
        // The title joins first and last name with one space, so "Ana" and "Ruiz" give "Ana Ruiz".
        setActionBar(GlobalUser.mUser.getmFirstName() + " " + GlobalUser.mUser.getmLastName())
    }

    private fun setActionBar(heading: String) {
        supportActionBar!!.title = heading
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home arrow acts like Back, but the item is still passed to super and its result
            // is returned.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    fun signUp(view: View) {
        KeyBoardUtil.CloseKeyboard(this)

        val accessToken = AccessToken.getCurrentAccessToken()
        val isLoggedIn = accessToken != null && !accessToken.isExpired

        // Only users linked to a Facebook account may update their profile
        var isLoggedIn2 = if (GlobalUser.mUser.getmFB().length > 0) true else false

        // The gate checks only the length of the stored Facebook id, not whether the token is
        // valid.
        if (isLoggedIn2) {
            if (verifyForm())
                apiUpdateUser()
        } else {
            Toast.makeText(this, "Please login with facebook first!", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * There is no early return, so every empty field gets its error mark in one pass. matches("")
     * is true only for an exact empty string, so a field holding just " " passes the fill check.
     */
    private fun verifyForm(): Boolean {
        var lStatus = true
        if (mEmailTxt.text!!.toString().matches("".toRegex())) {
            mEmailTxt.error = "Please fill this field"
            lStatus = false
        } else if (!Patterns.EMAIL_ADDRESS.matcher(mEmailTxt.text!!.toString())
                        .matches()) {
            mEmailTxt.error = "Please enter a valid email id"
            lStatus = false
        }

        if (mContactNoTxt.text!!.toString().matches("".toRegex())) {
            mContactNoTxt.error = "Please fill this field"
            lStatus = false
        }

        if (mCityTxt.text!!.toString().matches("".toRegex())) {
            mCityTxt.error = "Please fill this field"
            lStatus = false
        }

        if (mAreaTxt.text!!.toString().matches("".toRegex())) {
            mAreaTxt.error = "Please fill this field"
            lStatus = false
        }

        if (mAddressTxt.text!!.toString().matches("".toRegex())) {
            mAddressTxt.error = "Please fill this field"
            lStatus = false
        }
        return lStatus
    }

    fun findViews(){
        // Must run before initiateScreens, which writes into these fields.
        mEmailTxt = findViewById(R.id.signup_email_edt) as EditText
        mContactNoTxt = findViewById(R.id.signup_number_edt) as EditText
        mCityTxt= findViewById(R.id.signup_city_edt) as EditText
        mAreaTxt= findViewById(R.id.signup_area_edt) as EditText
        mAddressTxt= findViewById(R.id.signup_address_edt) as EditText
    }

    fun initiateScreens() {
        mEmailTxt.setText(GlobalUser.mUser.getmEmail())
        mContactNoTxt.setText(GlobalUser.mUser.getmPhone())
        mCityTxt.setText(GlobalUser.mUser.getmCity())
        mAreaTxt.setText(GlobalUser.mUser.getmArea())
        mAddressTxt.setText(GlobalUser.mUser.getmAddress())
    }

    fun apiUpdateUser() {
        // The values are captured once here, so the callback saves exactly what was sent, even if
        // the fields change while the request is pending.
        var userId = GlobalUser.mUser.getmId().toString()
        var email = mEmailTxt.text.toString()
        var phone = mContactNoTxt.text.toString()
        var area = mAreaTxt.text.toString()
        var city = mCityTxt.text.toString()
        var address = mAddressTxt.text.toString()

        val call = WebApiCall()
        val aParamsMap = ParamsManager.UpdateParams(userId, email, phone, area, city,address)
        call.apiUpdateUser(aParamsMap, this, true, object : UiHandler {
            override fun perform(obj: Any, aApiStatus: Boolean) {

                if (aApiStatus) {
                    val lResponse = obj as String

                    try {

                        // The local record changes only after the server reports success, so a
                        // failed call leaves GlobalUser and the saved preferences as they were.
                        GlobalUser.mUser.setmEmail(email)
                        GlobalUser.mUser.setmPhone(phone)
                        GlobalUser.mUser.setmArea(area)
                        GlobalUser.mUser.setmCity(city)
                        GlobalUser.mUser.setmAddress(address)

                        // Uses mSpUtil, which onCreate sets before any request can be made.
                        GlobalUser.mUser.safeToSp(mSpUtil.mSpUser)
                        Toast.makeText(this@UpdateUserActivity, "Success!", Toast.LENGTH_LONG).show()
                        // Closes the screen only after the data has been saved.
                        onBackPressed()

                    } catch (e: Exception) {
                        // If updating or saving throws, the message is shown and the screen stays
                        // open for a retry.
                        Toast.makeText(this@UpdateUserActivity, "Error : " + e.localizedMessage, Toast.LENGTH_LONG).show()
                    }

                } else {
                    val lResponse = obj as String
                    // Any unsuccessful status shows this offline message, whatever the cause.
                    Toast.makeText(this@UpdateUserActivity, "The internet connection appears to be offline.", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

}
