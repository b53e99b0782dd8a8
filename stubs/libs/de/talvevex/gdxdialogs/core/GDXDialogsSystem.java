// Replacement for gdx-dialogs (not served): install() hands out the installed dialogs, the Android
// registry, made on first use.
package de.talvevex.gdxdialogs.core;

import de.talvevex.gdxdialogs.android.AndroidGDXDialogs;

public final class GDXDialogsSystem {
    private static GDXDialogs dialogs;

    public static synchronized GDXDialogs install() {
        if (dialogs == null) dialogs = new AndroidGDXDialogs();
        return dialogs;
    }
}
