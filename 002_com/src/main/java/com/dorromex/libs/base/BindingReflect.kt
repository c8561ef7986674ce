package com.dorromex.libs.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * The first type argument of [owner]'s generic superclasses that is a subclass of [bound].
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> typeArgument(owner: Class<*>, bound: Class<T>): Class<out T> {
    // Starts at owner's direct superclass and walks up; the first matching argument wins.
    var type = owner.genericSuperclass
    var cls: Class<*>? = owner.superclass
    while (cls != null) {
        if (type is ParameterizedType) {
            // Arguments that are type variables are no Class and are skipped, so some class in the
            // chain must name concrete types.
            type.actualTypeArguments.firstOrNull { it is Class<*> && bound.isAssignableFrom(it) }
                ?.let { return it as Class<out T> }
        }
        type = cls.genericSuperclass
        cls = cls.superclass
    }
    // Reached only when no superclass in the chain names a subclass of bound.
    throw IllegalStateException("${owner.name} names no ${bound.simpleName}")
}

/** Inflates the binding class's layout through its generated `inflate` method. */
internal fun inflateBinding(
    cls: Class<out ViewBinding>, inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean
): ViewBinding = cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
    .invoke(null, inflater, parent, attach) as ViewBinding
