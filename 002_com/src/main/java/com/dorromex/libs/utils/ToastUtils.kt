package com.dorromex.libs.utils

import android.widget.Toast
import com.dorromex.libs.MVVMLibs

/** Shows [msg] in a short toast; an empty message shows nothing. */
fun toast(msg: String?) {
    if (msg.isNullOrEmpty()) return
    Toast.makeText(MVVMLibs.app, msg, Toast.LENGTH_SHORT).show()
}

@JvmName("toastText")
fun String?.toast() = toast(this)
