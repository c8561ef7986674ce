package com.dorromex.libs.utils

import android.content.Context
import com.dorromex.libs.MVVMLibs

/**
 * Returns the same application context as the `context` property.
 */
fun getContext(): Context = MVVMLibs.app
