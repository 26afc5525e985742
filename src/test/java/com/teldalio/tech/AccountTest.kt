/*
 * Robolectric tests that drive the account screens against a backend reached through TestSupport.
 * Tests store users with User.safeToSp. launch then starts the splash and returns the intent it
 * fires, so routing is checked by the started class name. Facebook sign-in uses a device profile
 * set before the login button is tapped. Backend state is checked through GetFbStatus or written
 * by a direct AddUser POST.
 */
package com.teldalio.tech

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.facebook.login.widget.LoginButton
import com.teldalio.tech.GlobalData.GlobalUser
import com.teldalio.tech.Model.User
import com.teldalio.tech.Source.Activities.FacebookActivity
import com.teldalio.tech.Source.Activities.LoginActivity
import com.teldalio.tech.Source.Activities.MainActivity
import com.teldalio.tech.Source.Activities.SignUpActivity
import com.teldalio.tech.Source.Activities.SplashActivity
import com.teldalio.tech.Source.Activities.UpdateUserActivity
import com.teldalio.tech.Utils.SharedPreferenceUtil
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/** Jobs of the account: start routing, Facebook sign-in, sign up, profile, logout, a failed call. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val sp = SharedPreferenceUtil(RuntimeEnvironment.getApplication() as Context)

    /**
     * Runs after each test, passed or failed, so a test doesn't inherit a Facebook profile or
     * session from the one before.
     */
    @After
    fun signOutOfTheDevice() {
        FacebookSdk.setDeviceProfile(null)
        LoginManager.getInstance().logOut()
    }

    /** Starts the app from the launcher and returns the intent of the screen the splash opens. */
    private fun launch(): Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        TestSupport.idleFor(1500)
        // Read after TestSupport.idleFor(1500). If nothing was started by then it is null, and the
        // callers' component!! throws, failing the test.
        return shadowOf(splash).nextStartedActivity
    }

    private fun View.press(text: String) =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.single().performClick()

    private fun stored() = User().apply { getFromSp(sp.mSpUser) }

    private fun fbStatus(fb: String) = JSONObject(api("GetFbStatus?Id=" + fb))

    /** Signs in on the Facebook screen the first launch opens, with the given device profile. */
    private fun facebookSignIn(id: String, name: String): Intent {
        // The picture URL is nested as picture.data.url; the tests expect that nested URL to end
        // up as the stored profile.
        FacebookSdk.setDeviceProfile(JSONObject().put("id", id).put("name", name).put("email", "x@example.com")
            .put("picture", JSONObject().put("data", JSONObject().put("url", "http://pics.example/$id.png"))))
        val fb = Robolectric.buildActivity(FacebookActivity::class.java, launch()).setup().get()
        fb.findViewById<LoginButton>(R.id.login_button).performClick()
        return nextStarted(fb)
    }

    private fun fill(a: Activity, vararg values: String) =
        listOf(R.id.signup_email_edt, R.id.signup_number_edt, R.id.signup_city_edt, R.id.signup_area_edt, R.id.signup_address_edt)
            .zip(values).forEach { (id, v) -> a.findViewById<EditText>(id).setText(v) }

    @Test
    fun splashRoutesFirstLaunchSignedUpAndPendingUsers() {
        // A user with both an id and a Facebook id still opens the Facebook screen on this test's
        // first launch, and the stored id is expected to be reset to -1 afterwards.
        User().apply { setmId(5); setmFB("100005") }.safeToSp(sp.mSpUser)
        assertEquals(FacebookActivity::class.java.name, launch().component!!.className)
        assertEquals(-1, stored().getmId())
        // With the id now -1 but the Facebook id kept, the splash is expected to send the user to
        // finish signing up.
        User().apply { setmFB("100005") }.safeToSp(sp.mSpUser)
        assertEquals(SignUpActivity::class.java.name, launch().component!!.className)
        User().apply { setmId(5); setmFB("100005") }.safeToSp(sp.mSpUser)
        assertEquals(MainActivity::class.java.name, launch().component!!.className)
        User().safeToSp(sp.mSpUser)
        assertEquals(FacebookActivity::class.java.name, launch().component!!.className)
    }

    @Test
    fun facebookSignInOfAKnownUserOpensMainWithItsStoredContactFields() {
        val intent = facebookSignIn("100001", "Test User")
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // The expected id, email and phone come from the backend's GetFbStatus answer for this
        // Facebook id, not from the device profile.
        val known = fbStatus("100001").getJSONObject("data")
        val user = stored()
        // The name "Test User" is expected to split into first name "Test" and last name "User".
        assertEquals(listOf(known.getInt("ID"), "Test", "User", "100001", "http://pics.example/100001.png", known.getString("Email"), known.getString("Phone")),
            listOf(user.getmId(), user.getmFirstName(), user.getmLastName(), user.getmFB(), user.getmProfile(), user.getmEmail(), user.getmPhone()))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertEquals(known.getString("Email"), main.mNavigationView.getHeaderView(0).findViewById<TextView>(R.id.nav_email).text.toString())
    }

    @Test
    fun newFacebookUserSignsUpAndTheNextLaunchOpensMain() {
        val intent = facebookSignIn("700000007", "Nadia Noor Rahman")
        assertEquals(SignUpActivity::class.java.name, intent.component!!.className)
        // A three-word name keeps only its first and last words, so the middle word of the profile
        // name is dropped.
        assertEquals(listOf("Nadia", "Rahman"), stored().let { listOf(it.getmFirstName(), it.getmLastName()) })
        val signUp = Robolectric.buildActivity(SignUpActivity::class.java, intent).setup().get()
        fill(signUp, "nadia@example.com", "5550177", "Lahore", "Gulberg", "7 Canal Road")
        signUp.window.decorView.press("Sign up")
        assertEquals(MainActivity::class.java.name, nextStarted(signUp).component!!.className)
        assertEquals("Login Successful", ShadowToast.getTextOfLatestToast())
        // status true in GetFbStatus shows the sign-up reached the backend, and its ID is what the
        // app is expected to have stored.
        val known = fbStatus("700000007")
        assertTrue(known.getBoolean("status"))
        val user = stored()
        assertEquals(listOf(known.getJSONObject("data").getInt("ID"), "nadia@example.com", "5550177", "Lahore", "Gulberg", "7 Canal Road"),
            listOf(user.getmId(), user.getmEmail(), user.getmPhone(), user.getmCity(), user.getmArea(), user.getmAddress()))
        assertEquals(MainActivity::class.java.name, launch().component!!.className)
    }

    @Test
    fun olderLoginScreenKeepsTheFacebookUserItSignedIn() {
        FacebookSdk.setDeviceProfile(JSONObject().put("id", "10157123456789012").put("name", "Ann Marie Lee").put("email", "ann@example.com")
            .put("picture", JSONObject().put("data", JSONObject().put("url", "http://pics.example/ann.png"))))
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<LoginButton>(R.id.login_button).performClick()
        // The older screen updates the shared GlobalUser instead of returning an intent, so the
        // test waits until its Facebook id matches before comparing fields; the three-word name
        // again keeps only its first and last words.
        TestSupport.idleUntil { GlobalUser.mUser.getmFB() == "10157123456789012" }
        assertEquals(listOf("Ann", "Lee", "ann@example.com", "10157123456789012", "http://pics.example/ann.png"), GlobalUser.mUser.let {
            listOf(it.getmFirstName(), it.getmLastName(), it.getmEmail(), it.getmFB(), it.getmProfile()) })
    }

    @Test
    fun signUpFormRefusesEmptyFieldsAndABadEmailAndSendsNothing() {
        User().apply { setmFB("700000008"); setmFirstName("Omar") }.safeToSp(sp.mSpUser)
        sp.setUpdate(1)
        val signUp = Robolectric.buildActivity(SignUpActivity::class.java, launch()).setup().get()
        val root = signUp.window.decorView
        root.press("Sign up")
        for (id in listOf(R.id.signup_email_edt, R.id.signup_number_edt, R.id.signup_city_edt, R.id.signup_area_edt, R.id.signup_address_edt))
            assertEquals("Please fill this field", signUp.findViewById<EditText>(id).error.toString())
        // Every field is now filled, so the next error can only be the email one; this address is
        // expected to be rejected.
        fill(signUp, "omar@example", "5550188", "Lahore", "Gulberg", "9 Mall Road")
        root.press("Sign up")
        assertEquals("Please enter a valid email id", signUp.findViewById<EditText>(R.id.signup_email_edt).error.toString())
        // After 500 ms of idling, no dialog, no new screen and a false status on the backend
        // together show that no request was sent.
        TestSupport.idleFor(500)
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(shadowOf(signUp).nextStartedActivity)
        assertFalse(fbStatus("700000008").getBoolean("status"))
    }

    /** A user of this test's own on the backend, so the seed user stays as other tests read it. */
    private fun register(fb: String): Int = (URL(TestSupport.backend.apiUrl() + "AddUser").openConnection() as HttpURLConnection).run {
        doOutput = true
        outputStream.write("Fb=$fb&Email=old@example.com&Phone=1&City=C&Area=A&Address=Ad".toByteArray())
        inputStream.reader().readText().toInt()
    }

    private fun signedUp(id: Int = 1, fb: String = "100001", more: User.() -> Unit = {}) = TestSupport.signedUpUser(id, fb).apply {
        // more runs before safeToSp, so fields set in the lambda are stored along with the base
        // user.
        more(); safeToSp(sp.mSpUser)
    }

    /** Opens the profile form from the drawer header of the Main screen the launch opens. */
    private fun openProfile(id: Int, fb: String): UpdateUserActivity {
        // The stored contact fields match the ones register sends, so the form is expected to open
        // prefilled with the stored email before the new values are typed over it.
        signedUp(id, fb) { setmEmail("old@example.com"); setmPhone("1"); setmCity("C"); setmArea("A"); setmAddress("Ad") }
        val main = Robolectric.buildActivity(MainActivity::class.java, launch()).setup().get()
        main.mNavigationView.getHeaderView(0).press("Edit profile")
        val update = Robolectric.buildActivity(UpdateUserActivity::class.java, nextStarted(main)).setup().get()
        assertEquals("old@example.com", update.findViewById<EditText>(R.id.signup_email_edt).text.toString())
        fill(update, "new@example.com", "5550199", "Karachi", "Clifton", "3 Sea View")
        update.window.decorView.press("Update")
        return update
    }

    @Test
    fun profileFromTheDrawerSavesTheUpdatedUser() {
        val id = register("700000009")
        val update = openProfile(id, "700000009")
        // The update is asynchronous, so the test idles until the success toast appears. It then
        // expects the form closed and the new values on the backend, in preferences and in
        // GlobalUser alike.
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == "Success!" }
        assertTrue(update.isFinishing)
        val data = fbStatus("700000009").getJSONObject("data")
        val user = stored()
        assertEquals(listOf("new@example.com", "5550199", "Karachi", "Clifton", "3 Sea View"),
            listOf(data.getString("Email"), data.getString("Phone"), data.getString("City"), data.getString("Area"), data.getString("Address")))
        assertEquals(listOf("new@example.com", "5550199", "Karachi", "Clifton", "3 Sea View"),
            listOf(user.getmEmail(), user.getmPhone(), user.getmCity(), user.getmArea(), user.getmAddress()))
        assertEquals("new@example.com", GlobalUser.mUser.getmEmail())
    }

    /** The backend answers UpdateUser for an id it doesn't know with 404; Volley reports it as it reports an unreachable host. */
    @Test
    fun aFailedCallEndsInTheOfflineToastNotACrash() {
        // The user is stored locally with id 99999 and the update call goes out for it. The test
        // then expects the form to stay open and the stored email to keep its old value.
        val update = openProfile(99999, "700000010")
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The internet connection appears to be offline.", ShadowToast.getTextOfLatestToast())
        assertFalse(update.isFinishing)
        assertEquals("old@example.com", stored().getmEmail())
    }

    @Test
    fun logoutFromTheDrawerClearsTheUserAndTheNextLaunchShowsFacebook() {
        signedUp()
        // A current token is set so the logout has one to clear; the test expects it to be null
        // afterwards.
        AccessToken.setCurrentAccessToken(AccessToken())
        val main = Robolectric.buildActivity(MainActivity::class.java, launch()).setup().get()
        main.mNavigationView.menu.performIdentifierAction(R.id.nav_logout, 0)
        assertEquals(FacebookActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
        assertNull(AccessToken.getCurrentAccessToken())
        // -1 and an empty Facebook id are the defaults of a new User, so the stored user is reset
        // rather than kept.
        assertEquals(listOf(-1, ""), stored().let { listOf(it.getmId(), it.getmFB()) })
        assertEquals(FacebookActivity::class.java.name, launch().component!!.className)
    }
}
