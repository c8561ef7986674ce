package com.dorromex.libs.utils.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.dorromex.libs.utils.getContext
import java.io.Serializable
import kotlin.reflect.KClass

/** Puts each pair in as an extra of its own type; a null value puts nothing. */
fun Intent.fillIntentArguments(vararg params: Pair<String, Any?>): Intent {
    // The first matching type wins: String before CharSequence, Bundle before Parcelable,
    // Serializable last because String and boxed numbers are also Serializable.
    params.forEach { (key, value) ->
        when (value) {
            // The key stays absent, so getString reads "" for it.
            null -> {}
            is Int -> putExtra(key, value)
            is Long -> putExtra(key, value)
            is String -> putExtra(key, value)
            is CharSequence -> putExtra(key, value)
            is Float -> putExtra(key, value)
            is Double -> putExtra(key, value)
            is Char -> putExtra(key, value)
            is Short -> putExtra(key, value)
            is Boolean -> putExtra(key, value)
            is Byte -> putExtra(key, value)
            is Bundle -> putExtra(key, value)
            is Parcelable -> putExtra(key, value)
            is IntArray -> putExtra(key, value)
            is LongArray -> putExtra(key, value)
            is BooleanArray -> putExtra(key, value)
            is Serializable -> putExtra(key, value)
            else -> throw IllegalArgumentException("Intent extra $key has unsupported type ${value.javaClass.name}")
        }
    }
    return this
}

/** The string extra [key], or "" when it is absent. */
fun Intent.getString(key: String): String = getStringExtra(key) ?: ""

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java).fillIntentArguments(*params)
    // Starting an activity from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK.
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) {
    // requireContext throws when the fragment is not attached.
    requireContext().startActivity<T>(*params)
}

/**
 * The same as startActivity, under another name.
 */
inline fun <reified T : Activity> Context.startPage(vararg params: Pair<String, Any?>) = startActivity<T>(*params)

inline fun <reified T : Activity> Fragment.startPage(vararg params: Pair<String, Any?>) = startActivity<T>(*params)

/** Starts this activity class from the application context. */
fun KClass<out Activity>.start(vararg params: Pair<String, Any?>) {
    // The context is always the application context, so NEW_TASK is always added.
    val intent = Intent(getContext(), java).fillIntentArguments(*params)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    getContext().startActivity(intent)
}

/** Opens [url] in the browser; [newTask] starts it in a task of its own. */
fun browse(context: Context, url: String, newTask: Boolean = false): Boolean = try {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // From a context that is not an activity, newTask must be true.
    if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
    true
} catch (e: android.content.ActivityNotFoundException) {
    // Only "no app can open this URL" becomes false; any other failure is thrown.
    false
}
