package com.dorromex.bdgk.utils

import android.app.Activity
import android.content.Context
import android.net.TrafficStats
import android.os.Handler
import android.os.Message
import java.util.Timer
import java.util.TimerTask

/**
 * Measures the app's download speed once a second and sends it to [handler] as a message with
 * what = 100 and obj the speed text, e.g. "12.5 kb/s".
 */
class NetWorkSpeedUtils(private val context: Context, private val handler: Handler) {

    private var lastBytes = 0L
    private var lastTime = 0L
    private var timer: Timer? = null

    fun startShowNetSpeed() {
        timer?.cancel()
        lastBytes = rxBytes()
        lastTime = System.currentTimeMillis()
        val t = Timer(true)
        timer = t
        t.schedule(object : TimerTask() {
            override fun run() {
                // Ends with the screen that started it; callers keep no reference to stop it.
                if ((context as? Activity)?.isDestroyed == true) t.cancel() else showNetSpeed()
            }
        }, 1000, 1000)
    }

    private fun rxBytes(): Long {
        val bytes = TrafficStats.getUidRxBytes(context.applicationInfo.uid)
        return if (bytes == TrafficStats.UNSUPPORTED.toLong()) 0 else bytes / 1024
    }

    private fun showNetSpeed() {
        val nowBytes = rxBytes()
        val nowTime = System.currentTimeMillis()
        val elapsed = (nowTime - lastTime).coerceAtLeast(1)
        val speed = (nowBytes - lastBytes).coerceAtLeast(0) * 1000.0 / elapsed
        lastBytes = nowBytes
        lastTime = nowTime
        val msg = Message.obtain()
        msg.what = 100
        msg.obj = String.format(java.util.Locale.US, "%.1f kb/s", speed)
        handler.sendMessage(msg)
    }
}
