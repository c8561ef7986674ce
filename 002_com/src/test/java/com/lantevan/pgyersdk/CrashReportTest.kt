package com.lantevan.pgyersdk

import android.app.Application
import com.lantevan.pgyersdk.crash.CrashHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

// MyApp.initPgyerSDK's start: an uncaught exception is saved as a crash log, then handed to the previous handler.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrashReportTest {

    private class HandedOn : RuntimeException()

    @Test
    fun crashIsSavedThenHandedToThePreviousHandler() {
        val app = RuntimeEnvironment.getApplication()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        try {
            var handedOn: Throwable? = null
            // Throwing here stops the handler before it ends the process.
            Thread.setDefaultUncaughtExceptionHandler { _, e ->
                handedOn = e
                throw HandedOn()
            }
            PgyerSDKManager.Init().setContext(app).start()
            val handler = Thread.getDefaultUncaughtExceptionHandler() as CrashHandler
            val boom = IllegalStateException("boom")

            assertThrows(HandedOn::class.java) { handler.uncaughtException(Thread.currentThread(), boom) }

            assertSame(boom, handedOn)
            val logs = File(app.filesDir, "pgyer/crash").listFiles()!!
            assertEquals(1, logs.size)
            assertTrue(logs[0].readText().contains("java.lang.IllegalStateException: boom"))
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }
}
