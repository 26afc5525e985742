package com.teldalio.tech

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import backend.BackendServer
import com.teldalio.tech.GlobalData.GlobalUser
import com.teldalio.tech.Model.User
import com.teldalio.tech.Utils.SharedPreferenceUtil
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.time.Duration

/** Shared by the tests: the backend replacement on a free port, the two settings pointed at it, and looper idling. */
object TestSupport {
    val backend: BackendServer by lazy {
        BackendServer.start(0).also {
            System.setProperty("backend.url", it.apiUrl())
            System.setProperty("images.url", it.imagesUrl())
        }
    }

    /** Runs the main looper until [done] holds (Volley answers on its own threads). */
    fun idleUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** A stored, signed-up user as SignUp leaves it (the first-launch flag already set). */
    fun signedUpUser(id: Int = 1, fb: String = "100001"): User {
        backend
        val sp = SharedPreferenceUtil(RuntimeEnvironment.getApplication() as Context)
        GlobalUser.getInstance()
        GlobalUser.mUser = User()
        GlobalUser.mUser.setmId(id)
        GlobalUser.mUser.setmFB(fb)
        GlobalUser.mUser.setmFirstName("Sara")
        GlobalUser.mUser.setmLastName("Khan")
        GlobalUser.mUser.setmProfile(backend.imagesUrl() + "u$id.png") // as Facebook sign-in stores it
        GlobalUser.mUser.safeToSp(sp.mSpUser)
        sp.setUpdate(1)
        return GlobalUser.mUser
    }
}

/** The reply of a backend call, read over HTTP. */
fun api(call: String): String = URL(TestSupport.backend.apiUrl() + call.replace(" ", "%20")).readText()

/** The intent of the next screen [activity] opened, once it has. */
fun nextStarted(activity: Activity): Intent {
    TestSupport.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
    return shadowOf(activity).nextStartedActivity
}
