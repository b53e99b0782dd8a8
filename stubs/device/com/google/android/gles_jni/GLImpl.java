// Device stand-in: takes the place of Android's native GL binding, which Robolectric lacks.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Empty here, unlike Android's GLImpl, which implements the GL10 and GL11 calls natively.
 */
public class GLImpl implements GL {
}
