// Replacement for gdx-dialogs (not served): a() hands out the installed dialogs, the Android
// registry, made on first use.
package de.talvevex.gdxdialogs.a;

public final class c_2 {
    private static b_2 dialogs;

    public static synchronized b_2 a() {
        if (dialogs == null) dialogs = new a_2();
        return dialogs;
    }
}
