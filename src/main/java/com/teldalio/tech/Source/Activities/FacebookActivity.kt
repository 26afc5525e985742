/*
 * Drives a login screen that shows a swipeable image slider with dot indicators and a Facebook
 * login button. onCreate sets up shared preferences, then the login button, then the slider. A
 * successful login starts a Graph request for the user's profile, and its callback builds a User,
 * stores it in shared preferences and GlobalUser, and passes the Facebook id to getUserInfo.
 * getUserInfo asks the backend about that id and opens MainActivity for a known user or
 * SignUpActivity otherwise, finishing this activity either way. Activity results with the login
 * request code are forwarded to the callback manager that the login button registered with.
 */
package com.teldalio.tech.Source.Activities

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.teldalio.tech.GlobalData.GlobalUser
import com.teldalio.tech.Interfaces.UiHandler
import com.teldalio.tech.Network.ParcerManager
import com.teldalio.tech.Network.WebApiCall
import com.teldalio.tech.R
import com.teldalio.tech.Source.Adaptors.AdapterViewPagerLogin
import com.teldalio.tech.Utils.SharedPreferenceUtil
import com.teldalio.tech.Model.User
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import org.json.JSONObject

class FacebookActivity : AppCompatActivity() {

    val APP_LOGS: String = "ESR"
    /**
     * onActivityResult forwards only results whose request code equals this value to the callback
     * manager. Every result, matching or not, still reaches super.
     */
    val FACEBOOK_LOGIN_ACTIVITY_RESULT = 0xFACE

    //widgets
    private lateinit var mVpImges: ViewPager
    private lateinit var mDotsLayout: LinearLayout
    /**
     * Holds one TextView per slider image. fAddBottomDots replaces each entry with a new view on
     * every page change.
     */
    private lateinit var mDots: ArrayList<TextView>
    private lateinit var mAdapterImages: AdapterViewPagerLogin
    /**
     * Holds drawable resource ids, and their order here sets the page order in the slider.
     */
    private val mImagesArrayList: ArrayList<Int> = ArrayList()
    //shared Preference
    lateinit var mSpUtil: SharedPreferenceUtil
    //face book callback manager
    lateinit var mFacebookCallbackManager: CallbackManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_facebook)
        // mSpUtil must exist before any login callback runs, because the Graph and backend
        // callbacks both write the user through mSpUtil.mSpUser.
        mSpUtil = SharedPreferenceUtil(this)
        GlobalUser.getInstance()
        setFacebookLogin()
        setViewPager()
        printHashKey(this)
    }

    private fun setViewPager() {
        mVpImges = findViewById(R.id.Guide_Activity_nav_img_viewpager) as ViewPager
        mDotsLayout = findViewById(R.id.Guide_Activity_nav_img_layoutDots) as LinearLayout
        // Four images are added, so there are four pages and four dots. Page 1 shows slider03 and
        // page 2 shows slider02.
        mImagesArrayList.add(R.drawable.slider01)
        mImagesArrayList.add(R.drawable.slider03)
        mImagesArrayList.add(R.drawable.slider02)
        mImagesArrayList.add(R.drawable.slider04)
        mAdapterImages = AdapterViewPagerLogin(this, mImagesArrayList, true)
        mVpImges.adapter = mAdapterImages
        val listner1 = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                fAddBottomDots(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }
        mVpImges.setOnPageChangeListener(listner1)
        // initializeDots must run before fAddBottomDots. mDots is lateinit, and reading it first
        // would throw. Calling with 0 highlights the first dot before any swipe.
        initializeDots()
        fAddBottomDots(0)
    }

    /**
     * Clears the layout and rebuilds every dot as a fresh bullet in the inactive color, then
     * colors only the selected one. For pPosition 2 with four images, dots 0, 1 and 3 are Lavender
     * and dot 2 is colorPrimary. pPosition must be below mDots.size.
     */
    private fun fAddBottomDots(pPosition: Int) {
        val active = resources.getColor(R.color.colorPrimary)
        val deactive = resources.getColor(R.color.Lavender)
        mDotsLayout.removeAllViews()
        for (i in 0..mDots.size - 1) {
            mDots[i] = TextView(this)
            mDots[i].setText(Html.fromHtml("&#8226"))
            mDots[i].textSize = 35F
            mDots[i].setTextColor(deactive)
            mDotsLayout.addView(mDots[i])
        }

        // Skips highlighting when there are no images, so an empty list leaves the layout empty
        // instead of indexing into nothing.
        if (mDots.size > 0) {
            mDots[pPosition].setTextColor(active)
        }
    }

    private fun initializeDots() {
        // Sizes mDots to match mImagesArrayList. These placeholder views are overwritten on the
        // first fAddBottomDots call.
        mDots = ArrayList()
        for (i in 0..mImagesArrayList.size - 1) {
            mDots.add(TextView(this))
        }
    }

    private fun setFacebookLogin() {
        mFacebookCallbackManager = CallbackManager.Factory.create()
        val EMAIL = "email"
        val PUBLIC_PROFILE = "public_profile"
        val loginButton = findViewById(R.id.login_button) as LoginButton
        loginButton.setReadPermissions(listOf(EMAIL, PUBLIC_PROFILE))
        // On success, a second asynchronous step follows. The profile is fetched with the login's
        // access token before anything is saved or any screen changes.
        loginButton.registerCallback(mFacebookCallbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                val request = GraphRequest.newMeRequest(loginResult.accessToken, object : GraphRequest.GraphJSONObjectCallback {
                    override fun onCompleted(obj: JSONObject?, response: GraphResponse?) {
                        try {
                            val name = obj!!.getString("name")
                            // Splits on single spaces, and dropLastWhile only strips empty pieces
                            // left by trailing spaces. "Ann Marie Lee" gives first name "Ann" and
                            // last name "Lee". A leading space makes the first name empty.
                            val facebookCompleteUserName = name.split(" ".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
                            /*Split Name from facebook */
                            val lFname = facebookCompleteUserName[0]
                            // A one-word name gives an empty last name. For "Ann" the first name
                            // is "Ann" and the last name is "".
                            val lLname = if (facebookCompleteUserName.size > 1) facebookCompleteUserName.last() else ""
                            //Social Image Url
                            val lSocialImgUrl = obj.getJSONObject("picture").getJSONObject("data").getString("url")
                            //Social ID
                            val lSocialid = obj.getString("id").toString() + ""
                            // Only names, Facebook id and picture URL are set here. The rest of
                            // the User is left to the backend lookup in getUserInfo.
                            val lUser = User()
                            lUser.setmFirstName(lFname)
                            lUser.setmLastName(lLname)
                            lUser.setmFB(lSocialid)
                            lUser.setmProfile(lSocialImgUrl)
                            //Saving to Shared Preference
                            lUser.safeToSp(mSpUtil.mSpUser)
                            //Saving to Global user
                            GlobalUser.mUser.setUser(lUser)
                            //check whether the user is already registered
                            getUserInfo(lSocialid)
                        } catch (e: Exception) {
                            // Catches a null Graph result (from obj!!) as well as missing JSON
                            // keys. Either one ends the flow here with a toast, and getUserInfo is
                            // not called.
                            Toast.makeText(this@FacebookActivity, " Error : " + e.message, Toast.LENGTH_LONG).show()
                        }
                    }
                })
                val parameters = Bundle()
                // Requests id, name, email, gender and a large picture. The callback above reads
                // only id, name and picture.
                parameters.putString("fields", "id,name,email,gender,picture.type(large)")
                request.setParameters(parameters)
                request.executeAsync()
            }

            override fun onCancel() {
            }

            override fun onError(exception: FacebookException) {
            }

            fun onCurrentAccessTokenChanged(oldAccessToken: AccessToken, currentAccessToken: AccessToken) {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FACEBOOK_LOGIN_ACTIVITY_RESULT) {
            mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    fun printHashKey(pContext: Context) {
        try {
            val info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            // Logs one Base64 key per signing signature, so a package signed with several
            // signatures produces several log lines.
            for (signature in info.signatures) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                // "SHA" gives a 20-byte SHA-1 digest, which encodes to 28 Base64 characters.
                // Base64.DEFAULT adds a trailing newline to the logged key.
                val hashKey = String(android.util.Base64.encode(md.digest(), android.util.Base64.DEFAULT))
                Log.i(APP_LOGS, "printHashKey() Hash Key: " + hashKey)
            }
        } catch (e: NoSuchAlgorithmException) {
            Log.e(APP_LOGS, "printHashKey()", e)
        } catch (e: Exception) {
            Log.e(APP_LOGS, "printHashKey()", e)
        }

    }

    internal fun getUserInfo(socialId: String) {
        // The boolean true and the UiHandler are passed to WebApiCall. perform receives the
        // response body and whether the call succeeded.
        WebApiCall().apiGetUserStatusInfo(socialId, this, true, object : UiHandler {
            override fun perform(obj: Any, apiStatus: Boolean) {
                if (apiStatus) {
                    val data: String
                    // The response is treated as a String. A non-string result would throw a
                    // ClassCastException here, before the try block.
                    data = obj as String
                    try {
                        //parse the response into a JSONObject
                        val lJSONObject = JSONObject(data)
                        //parse data and Update the Global User if User exists in ESR Database
                        if (ParcerManager.parseSocialUser(lJSONObject)) {
                            GlobalUser.mUser.safeToSp(mSpUtil.mSpUser)
                            val intent = Intent(this@FacebookActivity, MainActivity::class.java)
                            startActivity(intent)
                            // finish() removes this screen from the back stack, so pressing back
                            // from MainActivity does not return to the login screen.
                            finish()
                        } else {
                            // A false parse result means the user is not known to the backend, and
                            // they are sent to sign up. The partial Facebook data is already in
                            // shared preferences and GlobalUser.
                            val intent = Intent(this@FacebookActivity, SignUpActivity::class.java)
                            startActivity(intent)
                            finish()
                        }
                    } catch (e: Exception) {
                        Toast.makeText(this@FacebookActivity, "Error : " + e.localizedMessage, Toast.LENGTH_LONG).show()
                    }
                } else {
                    // Shown whenever apiStatus is false, whatever the actual cause of the failure
                    // was.
                    Toast.makeText(this@FacebookActivity, "The internet connection appears to be offline.", Toast.LENGTH_LONG).show()
                }
            }
        })
    }
}
