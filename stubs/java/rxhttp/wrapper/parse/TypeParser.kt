// Stand-in for RxHttp's TypeParser (rxhttp.wrapper.parse, not served): a parser that knows its T from its subclass.
package rxhttp.wrapper.parse

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Subclass it (an anonymous `object : X<Bean>() {}` is enough) so that [types] holds the type
 * arguments given to it.
 */
abstract class TypeParser<T> protected constructor() : Parser<T> {
    protected val types: Array<Type>

    init {
        var cls: Class<*> = javaClass
        while (cls.genericSuperclass !is ParameterizedType) {
            cls = cls.superclass ?: throw IllegalStateException("${javaClass.name} gives no type argument")
        }
        types = (cls.genericSuperclass as ParameterizedType).actualTypeArguments
    }
}
