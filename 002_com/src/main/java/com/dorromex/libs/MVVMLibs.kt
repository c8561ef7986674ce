package com.dorromex.libs

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.dorromex.libs.net.HttpConfig
import com.tencent.mmkv.MMKV

/**
 * Entry point of the base library: keeps the application and the app's HTTP settings that the
 * network layer and the utilities read, and starts the key-value store and utilcode's helpers.
 */
object MVVMLibs {
    /**
     * Reading app before init throws.
     */
    lateinit var app: Application
        private set
    var debug = false
        private set
    var httpConfig: HttpConfig? = null
        private set

    fun init(app: Application, debug: Boolean, httpConfig: HttpConfig? = null) {
        // MMKV must be initialised before anything calls mmkv().
        MMKV.initialize(app)
        Utils.init(app)
        this.app = app
        this.debug = debug
        this.httpConfig = httpConfig
    }
}
