/*
 * Collects contact details for a user already known through Facebook, checks them, and submits
 * them with the name, Facebook id and profile URL held in GlobalUser.mUser. The click handler
 * signUp checks for a stored Facebook id, then calls verifyForm, then apiLogin, which passes a map
 * from ParamsManager.LoginParams to WebApiCall.apiSubmitUser. On success the reply text becomes
 * the user id, the form values are copied into GlobalUser.mUser and saved to shared preferences,
 * and MainActivity replaces this screen. findViews must run in onCreate before any of this,
 * because every field is lateinit.
 */
package com.teldalio.tech.Source.Activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.Toast
import android.content.Intent

import com.teldalio.tech.GlobalData.GlobalUser
import com.teldalio.tech.Interfaces.UiHandler
import com.teldalio.tech.Network.ParamsManager
import com.teldalio.tech.Network.WebApiCall
import com.teldalio.tech.R
import com.teldalio.tech.Utils.KeyBoardUtil
import com.teldalio.tech.Utils.SharedPreferenceUtil
import com.facebook.AccessToken

class SignUpActivity : AppCompatActivity() {

    lateinit var mEmailTxt: EditText
    lateinit var mContactNoTxt: EditText
    lateinit var mCityTxt: EditText
    lateinit var mAreaTxt: EditText
    lateinit var mAddressTxt: EditText
    /**
     * Supplies mSpUser, the preferences object the user is saved into after a successful submit.
     */
    lateinit var mSpUtil:SharedPreferenceUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup)
        // The result is unused; signUp and apiLogin later read GlobalUser.mUser directly.
        GlobalUser.getInstance()
        findViews()
        mSpUtil=SharedPreferenceUtil(this)
    }

    private fun setActionBar(heading:String){
        supportActionBar!!.setTitle(heading)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    /**
     * Takes a View so it can act as a click handler. It closes the keyboard, then submits only
     * when a Facebook id is stored and every field passes verifyForm.
     */
    fun signUp(view: View){
        KeyBoardUtil.CloseKeyboard(this)

        val accessToken= AccessToken.getCurrentAccessToken()
        var isLoggedIn = accessToken != null && !accessToken.isExpired
        // The stored Facebook id decides whether the user is logged in
        isLoggedIn = GlobalUser.mUser.getmFB().isNotEmpty()
        if (isLoggedIn){
            if (verifyForm()){apiLogin()}
        }else{

            Toast.makeText(this, "Please login with facebook first!", Toast.LENGTH_LONG).show()

        }


    }

    /**
     * Checks every field instead of stopping at the first failure, so each bad field shows its own
     * error at once, and returns false if any check failed. Matching against an empty regex is
     * true only for empty text, so a single space counts as filled. Email gets one of two
     * messages, for empty text or for text failing Patterns.EMAIL_ADDRESS; for example, "a@b"
     * fails because its domain has no dot.
     */
    private fun verifyForm(): Boolean {
        var lStatus = true
        if (mEmailTxt.text.toString().matches("".toRegex())){
            mEmailTxt.setError("Please fill this field")
            lStatus = false
        }
        else if (!Patterns.EMAIL_ADDRESS.matcher(mEmailTxt.text.toString()).matches()) {
            mEmailTxt.setError("Please enter a valid email id")
            lStatus = false
        }
        if (mContactNoTxt.text.toString().matches("".toRegex())){
            mContactNoTxt.setError("Please fill this field")
            lStatus = false
        }
        if (mCityTxt.text.toString().matches("".toRegex())){
            mCityTxt.setError("Please fill this field")
            lStatus = false
        }
        if (mAreaTxt.text.toString().matches("".toRegex())){
            mAreaTxt.setError("Please fill this field")
            lStatus = false
        }
        if (mAddressTxt.text.toString().matches("".toRegex())){
            mAddressTxt.setError("Please fill this field")
            lStatus = false
        }
        return lStatus
    }

    fun findViews(){
        mEmailTxt=findViewById(R.id.signup_email_edt)
        mContactNoTxt=findViewById(R.id.signup_number_edt)
        mCityTxt=findViewById(R.id.signup_city_edt)
        mAreaTxt=findViewById(R.id.signup_area_edt)
        mAddressTxt=findViewById(R.id.signup_address_edt)
    }


    /**
     * Takes the name, Facebook id and profile URL from GlobalUser.mUser and everything else from
     * the form. The callback decides what happens next from apiStatus.
     */
    fun apiLogin(){
        var lFName= GlobalUser.mUser.getmFirstName()
        var lLName= GlobalUser.mUser.getmLastName()
        var lEmail=mEmailTxt.text.toString()
        var lPhone=mContactNoTxt.text.toString()
        var lArea=mAreaTxt.text.toString()
        var lCity=mCityTxt.text.toString()
        var lAddress=mAddressTxt.text.toString()
        var lFB= GlobalUser.mUser.getmFB()
        var lProfileURL=GlobalUser.mUser.getmProfile()
        var mWebApiCall = WebApiCall()
        var hashmap = ParamsManager.LoginParams(lFName,lLName,lEmail,lPhone,lArea,lCity,lAddress,lFB,lProfileURL)
        mWebApiCall.apiSubmitUser(hashmap, this, true, object:UiHandler{
            override fun perform(obj: Any, apiStatus: Boolean) {
                if(apiStatus == true){
                    // On success obj should be the new user id as text. toInt throws for anything
                    // else, such as "12a", and the catch turns that into an error toast before any
                    // field of mUser is changed.
                    var lDataString = obj as String
                    try{
                        Log.e("Kiran signup = ",lDataString)
                        Log.e("Kiran signup2 = ",lDataString.toInt().toString())
                        GlobalUser.mUser.setmId(lDataString.toInt())
                        GlobalUser.mUser.setmEmail(lEmail)
                        GlobalUser.mUser.setmPhone(lPhone)
                        GlobalUser.mUser.setmArea(lArea)
                        GlobalUser.mUser.setmCity(lCity)
                        GlobalUser.mUser.setmAddress(lAddress)
                        // Saving here lets SplashActivity, which goes to MainActivity when
                        // getmId() is above -1, skip this form on a later launch.
                        GlobalUser.mUser.safeToSp(mSpUtil.mSpUser)
                        Toast.makeText(this@SignUpActivity,"Login Successful", Toast.LENGTH_LONG).show()
                        var lIntent = Intent(this@SignUpActivity, MainActivity::class.java)
                        startActivity(lIntent)
                        // Removes this form from the back stack, so pressing Back in MainActivity
                        // does not return to it.
                        finish()
                    }catch (e:Exception){
                        Toast.makeText(this@SignUpActivity,"Error : " + e.localizedMessage, Toast.LENGTH_LONG).show()
                    }
                }else{
                    var lDataString = obj as String
                    // Every failure status shows this same offline message, whatever obj contains.
                    Toast.makeText(this@SignUpActivity, "The internet connection appears to be offline.", Toast.LENGTH_LONG).show()
                }
            }

        })
    }
}
