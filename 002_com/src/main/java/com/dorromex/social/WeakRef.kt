package com.dorromex.social

import java.lang.ref.WeakReference

/**
 * Holds its target weakly, so it never keeps the object from being collected.
 */
class WeakRef<T : Any>(any: T) {

    private val weakRef = WeakReference(any)

    /**
     * Returns null once the referent has been garbage collected.
     */
    operator fun invoke(): T? = weakRef.get()
}

/**
 * 转成弱引用
 * 类似于 Java 的 WeakReference 类
 */
fun <T : Any> T.weakReference(): WeakRef<T> = WeakRef(this)
