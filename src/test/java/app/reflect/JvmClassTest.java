package app.reflect;

import static org.junit.Assert.assertEquals;

import kotlin.jvm.internal.Reflection;

import org.junit.Test;

public class JvmClassTest {

    @Test
    public void primitivesAreBoxedOtherClassesKept() {
        assertEquals(Integer.class, JvmClassKtKt.toJavaClass(Reflection.getOrCreateKotlinClass(int.class)));
        assertEquals(Character.class, JvmClassKtKt.toJavaClass(Reflection.getOrCreateKotlinClass(char.class)));
        assertEquals(void.class, JvmClassKtKt.toJavaClass(Reflection.getOrCreateKotlinClass(void.class)));
        assertEquals(String.class, JvmClassKtKt.toJavaClass(Reflection.getOrCreateKotlinClass(String.class)));
    }
}
