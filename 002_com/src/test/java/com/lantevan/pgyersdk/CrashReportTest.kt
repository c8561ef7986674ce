package com.lantevan.pgyersdk

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.lantevan.pgyersdk.analytics.AnalyticsSdkApi
import com.lantevan.pgyersdk.callback.CheckoutCallBack
import com.lantevan.pgyersdk.crash.CrashHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pgyerserver.PgyerCheckServer
import java.io.File

// MyApp.initPgyerSDK's start: an uncaught exception is saved as a crash log, then handed to the previous handler;
// the SDK's update check goes to the check server over HTTP.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrashReportTest {

    /**
     * A private type, so assertThrows catches only what the handler below throws.
     */
    private class HandedOn : RuntimeException()

    @Test
    fun crashIsSavedThenHandedToThePreviousHandler() {
        val app = RuntimeEnvironment.getApplication()
        /**
         * Saved and restored in finally, so later tests keep the runner's handler.
         */
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        try {
            var handedOn: Throwable? = null
            // Throwing here stops the handler before it ends the process.
            Thread.setDefaultUncaughtExceptionHandler { _, e ->
                handedOn = e
                throw HandedOn()
            }
            // The test handler is set first so that start wraps it as the previous handler. The
            // cast below fails if start installed no CrashHandler.
            PgyerSDKManager.Init().setContext(app).start()
            val handler = Thread.getDefaultUncaughtExceptionHandler() as CrashHandler
            val boom = IllegalStateException("boom")

            // The log must be written before the exception is passed on, since the previous
            // handler throws.
            assertThrows(HandedOn::class.java) { handler.uncaughtException(Thread.currentThread(), boom) }

            assertSame(boom, handedOn)
            val logs = File(app.filesDir, "pgyer/crash").listFiles()!!
            // Exactly one log, so the crash was written once.
            assertEquals(1, logs.size)
            assertTrue(logs[0].readText().contains("java.lang.IllegalStateException: boom"))
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }

    @Test
    fun updateCheckIsPostedToTheCheckServerWhichRefusesIt() {
        // Port 0 lets the system pick a free port.
        val server = PgyerCheckServer.start(0)
        // The SDK's host is read from this property, so it points at the local server.
        System.setProperty("bdgk.host.www.lantevan.com", server.baseUrl())
        try {
            var refusal: String? = null
            AnalyticsSdkApi.getInstance().checkout(Robolectric.buildActivity(Activity::class.java).setup().get(), object : CheckoutCallBack {
                override fun onSuccess(data: JSONObject?) = fail("answered without an API key")
                override fun onFail(message: String) { refusal = message }
            })
            // Polls for up to 10 s, idling the main looper so the callback can run there.
            val deadline = System.currentTimeMillis() + 10_000
            while (refusal == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            // The message and a server-side count of 1 together show the request reached the
            // server and was refused there.
            assertEquals("_api_key not found" to 1, refusal to server.refusedCount())
        } finally {
            // Always stopped and cleared, so no later test reaches this server.
            server.stop()
            System.clearProperty("bdgk.host.www.lantevan.com")
        }
    }
}
