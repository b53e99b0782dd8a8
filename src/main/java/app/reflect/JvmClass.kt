/*
 * Gets the Java Class behind a KClass, replacing a primitive class with its wrapper so callers
 * receive types such as java.lang.Integer instead of int.
 */
package app.reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

// Returns the Java class of this KClass, with primitive types mapped to their boxed wrappers.
@Suppress("UNCHECKED_CAST")
fun <T : Any> KClass<T>.toJavaClass(): Class<T> {
    // Reads the backing Java class through ClassBasedDeclarationContainer; a KClass that does not
    // implement it makes this cast throw.
    var res: Class<*> = (this as ClassBasedDeclarationContainer).jClass
    if (res.isPrimitive) {
        // Non-primitive classes skip this. For Int::class the jClass is int, whose canonical name
        // "int" selects java.lang.Integer.
        when (res.canonicalName) {
            "double" ->
                res = Double::class.javaObjectType
            "int" ->
                res = Int::class.javaObjectType
            "byte" ->
                res = Byte::class.javaObjectType
            "char" ->
                res = Char::class.javaObjectType
            "long" ->
                res = Long::class.javaObjectType
            "boolean" ->
                res = Boolean::class.javaObjectType
            "float" ->
                res = Float::class.javaObjectType
            "short" ->
                res = Short::class.javaObjectType
        }

    }
    return res as Class<T>
}
