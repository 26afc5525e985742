/*
 * Shows a splash layout for SPLASH_DELAY milliseconds (1500), then opens MainActivity,
 * SignUpActivity or FacebookActivity based on the user stored in shared preferences. onCreate
 * posts mRunnable to a Handler. onDestroy removes it so no routing runs after the activity is
 * gone, and the runnable also skips routing once the activity is finishing.
 */
package com.teldalio.tech.Source.Activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity

import com.teldalio.tech.GlobalData.GlobalUser
import com.teldalio.tech.Model.User
import com.teldalio.tech.R
import com.teldalio.tech.Utils.SharedPreferenceUtil
import com.facebook.login.LoginManager

class SplashActivity : AppCompatActivity() {

    private var mDelayHandler: Handler? = null
    lateinit var mSpUtil:SharedPreferenceUtil
    private val SPLASH_DELAY: Long = 1500

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        mSpUtil=SharedPreferenceUtil(this)
        GlobalUser.getInstance()
        mDelayHandler = Handler()
        mDelayHandler!!.postDelayed(mRunnable, SPLASH_DELAY)
    }

    /**
     * Loads GlobalUser.mUser from preferences first, because every branch reads it. When update is
     * nonzero, a stored id of 0 or more leads to MainActivity. Failing that, a Facebook id longer
     * than one character leads to the signup form, and anything else leads to Facebook login.
     */
    private fun segueAccordingToLogin(){
        GlobalUser.mUser.getFromSp(mSpUtil.mSpUser)
        if (mSpUtil.update !=0){
            if (GlobalUser.mUser.getmId()>-1 ){
                var lIntent = Intent(this, MainActivity::class.java)
                startActivity(lIntent)
                finish()

            }else if (GlobalUser.mUser.getmFB().length>1){
                var lIntent = Intent(this, SignUpActivity::class.java)
                startActivity(lIntent)
                finish()
            }else{
                var lIntent = Intent(this, FacebookActivity::class.java)
                startActivity(lIntent)
                finish()
            }
        }
        else{
            // First launch after an update: reset the stored user and ask for login again
            LoginManager.getInstance().logOut()
            // Replaces the loaded user with a new User and saves it, overwriting whatever was
            // stored before login.
            GlobalUser.mUser = User()
            GlobalUser.mUser.safeToSp(mSpUtil.mSpUser)
            var lIntent = Intent(this, FacebookActivity::class.java)
            startActivity(lIntent)
            finish()
            // The only write in this file to the flag checked by update; it happens after the next
            // screen has been started.
            mSpUtil.setUpdate(1)
        }
    }

    internal val mRunnable: Runnable = Runnable {
        if (!this@SplashActivity.isFinishing) {
            segueAccordingToLogin()
        }
    }
    public override fun onDestroy() {
        if (mDelayHandler != null) {
            mDelayHandler!!.removeCallbacks(mRunnable)
        }

        super.onDestroy()
    }
}
