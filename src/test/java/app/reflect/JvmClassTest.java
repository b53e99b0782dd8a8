/*
 * Checks JvmClassKt.toJavaClass: Kotlin classes made from int and char come back as their box
 * types, while void and String come back unchanged.
 */
package app.reflect;

import static org.junit.Assert.assertEquals;

import kotlin.jvm.internal.Reflection;

import org.junit.Test;

public class JvmClassTest {

    @Test
    public void primitivesAreBoxedOtherClassesKept() {
        assertEquals(Integer.class, JvmClassKt.toJavaClass(Reflection.getOrCreateKotlinClass(int.class)));
        assertEquals(Character.class, JvmClassKt.toJavaClass(Reflection.getOrCreateKotlinClass(char.class)));
        // void maps to void.class and not to Void.class, unlike the other primitives.
        assertEquals(void.class, JvmClassKt.toJavaClass(Reflection.getOrCreateKotlinClass(void.class)));
        assertEquals(String.class, JvmClassKt.toJavaClass(Reflection.getOrCreateKotlinClass(String.class)));
    }
}
