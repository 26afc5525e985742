/*
 * Signs a user up in two stages: a Facebook login first fills the shared GlobalUser with the name,
 * Facebook id and picture URL, then a form supplies email, phone, city, area and address. Facebook
 * results reach the login button's callback only because onActivityResult passes them to
 * callbackManager. The callback then runs an asynchronous Graph "me" request and stores the parsed
 * user. signUp only proceeds once that stored user has a non-empty Facebook id and every form
 * field passes verifyForm. apiLogin then merges the stored Facebook details with the form text and
 * submits them through WebApiCall.
 */
package com.teldalio.tech.Source.Activities

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.teldalio.tech.GlobalData.GlobalUser
import com.teldalio.tech.Interfaces.UiHandler
import com.teldalio.tech.Model.User
import com.teldalio.tech.Network.ParamsManager
import com.teldalio.tech.Network.ParcerManager
import com.teldalio.tech.Network.WebApiCall
import com.teldalio.tech.R
import com.teldalio.tech.Utils.KeyBoardUtil
import com.teldalio.tech.Utils.SharedPreferenceUtil
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import android.support.v7.app.AppCompatActivity
import org.json.JSONObject
import java.util.Arrays
import java.util.regex.Pattern

class LoginActivity : AppCompatActivity() {
    /**
     * Request code checked in onActivityResult before the result is handed to callbackManager a
     * second time.
     */
    val FACEBOOK_LOGIN_ACTIVITY_RESULT = 64206
    lateinit var callbackManager: CallbackManager

    lateinit var mEmailTxt: EditText
    lateinit var mContactNoTxt: EditText
    lateinit var mCityTxt: EditText
    lateinit var mAreaTxt: EditText
    lateinit var mAddressTxt: EditText
    lateinit var mSpUtil: SharedPreferenceUtil


    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Called before any other use of GlobalUser; its return value is discarded.
        GlobalUser.getInstance()
        // Must run before anything reads the lateinit EditText fields, or those reads throw.
        findViews()
        mSpUtil = SharedPreferenceUtil(this)
        callbackManager = CallbackManager.Factory.create()
        setFacebookLogin()
        setActionBar("Login")
    }

    private fun setActionBar(heading: String) {
        // The non-null assertions throw if the activity's theme gives it no support action bar.
        supportActionBar!!.title = heading
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // The up arrow behaves like the back button. The call still falls through to the
            // superclass result.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setFacebookLogin() {
        // Replaces the manager made in onCreate; this instance is the one the login button
        // registers with and the one onActivityResult later feeds.
        callbackManager = CallbackManager.Factory.create()
        val EMAIL = "email"
        val PUBLIC_PROFILE = "public_profile"
        val loginButton = findViewById(R.id.login_button) as LoginButton
        // The email permission matters because the Graph callback reads "email" with getString,
        // which throws if the field is absent and ends in the error toast.
        loginButton.setReadPermissions(Arrays.asList(EMAIL, PUBLIC_PROFILE))
        loginButton.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {

            override fun onSuccess(loginResult: LoginResult) {

                // The callback runs only after executeAsync below completes. Any exception while
                // reading the response leaves GlobalUser unchanged, so signUp still refuses.
                val request = GraphRequest.newMeRequest(loginResult.accessToken, GraphRequest.GraphJSONObjectCallback { obj, response ->
                    try {
                        val fName: String?
                        val lName: String?
                        val email: String?
                        val facebookId: String
                        val imageUrl: String?
                        val name = obj.getString("name")
                        // A name is split on single spaces and trailing empty pieces are dropped,
                        // so "Ada Lovelace" gives ["Ada", "Lovelace"]; the last word is the last
                        // name. A one-word name has no last name, so the lookup below throws and
                        // ends in the error toast.
                        val facebookCompleteUserName = name.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        email = obj.getString("email")
                        fName = facebookCompleteUserName[0]
                        // With three words, e.g. "Ada Byron King", the first name is "Ada" and the
                        // last name is "King", so middle words are stored nowhere.
                        lName = facebookCompleteUserName.drop(1).last()
                        // The nested path picture.data.url exists because the request below asks
                        // for the picture.type(large) field.
                        imageUrl = obj.getJSONObject("picture").getJSONObject("data").getString("url")
                        facebookId = obj.getString("id")

                        //fb login successful
                        val lUser = User()
                        lUser.setmFirstName(fName)
                        lUser.setmLastName(lName)
                        lUser.setmEmail(email)
                        lUser.setmFB(facebookId)
                        lUser.setmProfile(imageUrl)
                        // Only this line records the login; signUp checks the stored Facebook id
                        // for it.
                        GlobalUser.mUser.setUser(lUser)


                    } catch (e: Exception) {
                        val lError = " Error : " + e.message
                        Toast.makeText(this@LoginActivity, lError, Toast.LENGTH_LONG).show()
                    }
                })
                val parameters = Bundle()
                // These fields limit what the Graph response contains. A name, email, id or
                // picture removed here would make the parsing above throw.
                parameters.putString("fields", "id,name,email,gender,picture.type(large)")
                request.setParameters(parameters)
                request.executeAsync()


            }

            // A cancelled login shows nothing. The user learns of it only when signUp later
            // refuses.
            override fun onCancel() {

            }

            override fun onError(exception: FacebookException) {

            }

            fun onCurrentAccessTokenChanged(oldAccessToken: AccessToken, currentAccessToken: AccessToken) {

            }
        })

    }


    /**
     * Every result is passed to the Facebook callback manager, so the login button's callback can
     * fire.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FACEBOOK_LOGIN_ACTIVITY_RESULT) {
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)

    }

    fun signUp(view: View) {
        KeyBoardUtil.CloseKeyboard(this)
        val accessToken = AccessToken.getCurrentAccessToken()
        // Only this line computes a token check; whether to continue is decided from the stored
        // Facebook id below.
        val isLoggedInFb = accessToken != null && !accessToken.isExpired()
        val isLoggedIn = GlobalUser.mUser.getmFB().length > 0
        if (isLoggedIn) {
            // The form is checked only after the Facebook step, so a user who is not logged in
            // never sees field errors.
            if (verifyForm()) {
                apiLogin()
            }
        } else {
            Toast.makeText(this, "Please login with facebook first!", Toast.LENGTH_LONG).show()
        }

    }

    /**
     * Every field is checked without stopping early, so all empty fields get their error markers
     * in one pass. A field is empty only when Pattern.matches("") is true, meaning zero
     * characters; a single space counts as filled.
     */
    private fun verifyForm(): Boolean {
        var lStatus = true

        if (Pattern.matches("", mEmailTxt.text.toString())) {
            mEmailTxt.setError("Please fill this field")
            lStatus = false
        } else if (!Patterns.EMAIL_ADDRESS.matcher(mEmailTxt.text.toString()).matches()) {
            mEmailTxt.setError("Please enter a valid email id")
            lStatus = false
        }
        if (Pattern.matches("", mContactNoTxt.text.toString())) {
            mContactNoTxt.setError("Please fill this field")
            lStatus = false
        }

        if (Pattern.matches("", mCityTxt.text.toString())) {
            mCityTxt.setError("Please fill this field")
            lStatus = false
        }
        if (Pattern.matches("", mAreaTxt.text.toString())) {
            mAreaTxt.setError("Please fill this field")
            lStatus = false
        }
        if (Pattern.matches("", mAddressTxt.text.toString())) {
            mAddressTxt.setError("Please fill this field")
            lStatus = false
        }

        return lStatus

    }

    fun findViews() {
        mEmailTxt = findViewById(R.id.signup_email_edt) as EditText
        mContactNoTxt = findViewById(R.id.signup_number_edt) as EditText
        mCityTxt = findViewById(R.id.signup_city_edt) as EditText
        mAreaTxt = findViewById(R.id.signup_area_edt) as EditText
        mAddressTxt = findViewById(R.id.signup_address_edt) as EditText
    }

    /**
     * Name, Facebook id and picture URL come from the Facebook step. The email comes from the
     * form, not from the Facebook profile.
     */
    fun apiLogin() {
        val fName = GlobalUser.mUser.getmFirstName()
        val lName = GlobalUser.mUser.getmLastName()
        val email = mEmailTxt.text.toString()
        val phone = mContactNoTxt.text.toString()
        val area = mAreaTxt.text.toString()
        val city = mCityTxt.text.toString()
        val address = mAddressTxt.text.toString()
        val fb = GlobalUser.mUser.getmFB()
        val profile = GlobalUser.mUser.getmProfile()


        val wCall = WebApiCall()
        val params = ParamsManager.LoginParams(fName, lName, email, phone, area, city, address, fb, profile)
        // The handler receives the response body as obj together with a flag saying whether the
        // call succeeded.
        wCall.apiSubmitUser(params, this@LoginActivity, true, object : UiHandler {
            override fun perform(obj: Any, apiStatus: Boolean) {
                if (apiStatus) {
                    val lDataString = obj as String
                    try {
                        // A body that is not JSON, or that lacks a boolean "success" key, throws
                        // and shows the error toast.
                        val lJsonObject = JSONObject(lDataString)
                        val lSuccess = lJsonObject.getBoolean("success")
                        if (lSuccess) {
                            ParcerManager.parseUser(lJsonObject)
                        } else {
                            // When "success" is false, the server's "message" string is shown. A
                            // missing "message" throws into the catch below.
                            Toast.makeText(this@LoginActivity, lJsonObject.getString("message"), Toast.LENGTH_LONG).show()
                        }
                    } catch (e: Exception) {
                        Toast.makeText(this@LoginActivity, "Error : " + e.localizedMessage, Toast.LENGTH_LONG).show()
                    }

                } else {
                    val lDataString = obj as String
                    // Every failed call shows this fixed offline message, whatever the real cause.
                    Toast.makeText(this@LoginActivity, "The internet connection appears to be offline.", Toast.LENGTH_LONG).show()
                }
            }
        })
    }
}
