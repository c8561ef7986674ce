package com.dorromex.libs.core

import com.tencent.mmkv.MMKV

/** The app's default key-value store (MVVMLibs.init initialises it). */
fun mmkv(): MMKV = MMKV.defaultMMKV()
