package com.dorromex.bdgk.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import com.dorromex.bdgk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.reflect.InvocationTargetException

/**
 * Every committed binding a screen uses inflates its layout: each view it binds is there, under
 * its id and type, and the root has the type the binding casts it to.
 */
@RunWith(RobolectricTestRunner::class)
class BindingInflateTest {
    /** Bindings no screen, adapter or dialog uses; their layouts are not in the tree. */
    private val unused = setOf(
        "ActivityBankList2Binding", "ActivityHomeBinding", "AdapterLearningMaterialsBinding",
        "FragmentHomeBinding", "FragmentLearningCenterOldBinding"
    )

    @Test
    fun everyBindingTheScreensUseInflates() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_BaDianGongKong)
        val inflater = LayoutInflater.from(context)
        // Binding classes are found by listing the directory holding ActivityMainBinding's class
        // file. This only works when classes load from a directory, not a jar.
        val here = javaClass.classLoader!!.getResource("com/dorromex/bdgk/databinding/ActivityMainBinding.class")
        val names = File(here.toURI()).parentFile.list()!!
            .filter { it.endsWith("Binding.class") && '$' !in it }
            .map { it.removeSuffix(".class") }
            .filter { it !in unused }
            .sorted()
        // Keeps an empty or partial listing from passing with no failures.
        assertTrue(names.size > 200)
        val failures = names.mapNotNull { name ->
            val type = Class.forName("com.dorromex.bdgk.databinding.$name")
            val parent = FrameLayout(context)
            try {
                // Bindings with a two-argument inflate(inflater, parent) get only that one. The
                // others are called with attachToParent false.
                val three = type.methods.firstOrNull { it.name == "inflate" && it.parameterCount == 3 }
                if (three != null) three.invoke(null, inflater, parent, false)
                else type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                    .invoke(null, inflater, parent)
                null
            } catch (e: InvocationTargetException) {
                "$name: ${e.cause}"
            }
        }
        // Comparing with an empty list prints every failing binding in one message.
        assertEquals(emptyList<String>(), failures)
    }
}
