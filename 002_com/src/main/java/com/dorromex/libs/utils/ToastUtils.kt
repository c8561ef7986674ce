package com.dorromex.libs.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.dorromex.libs.MVVMLibs

/**
 * Shows [msg] in a short toast; an empty message shows nothing. Callable from any thread (upload
 * callbacks call it off the main thread): it is shown on the main thread.
 */
fun toast(msg: String?) {
    if (msg.isNullOrEmpty()) return
    // Toast needs a looper thread; off the main thread the toast is posted to the main looper.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        Toast.makeText(MVVMLibs.app, msg, Toast.LENGTH_SHORT).show()
    } else {
        Handler(Looper.getMainLooper()).post { Toast.makeText(MVVMLibs.app, msg, Toast.LENGTH_SHORT).show() }
    }
}

/**
 * The extension and toast(msg) would both compile to a static toast(String), so this one is
 * renamed.
 */
@JvmName("toastText")
fun String?.toast() = toast(this)
