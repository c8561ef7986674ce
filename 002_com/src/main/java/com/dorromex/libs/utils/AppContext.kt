package com.dorromex.libs.utils

import android.content.Context
import com.dorromex.libs.MVVMLibs

/** The application context given to MVVMLibs.init. */
val context: Context
    get() = MVVMLibs.app
