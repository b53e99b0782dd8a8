// Replacement for gdx-dialogs (not served): the registry of dialog types; maps each dialog
// interface to the class that implements it on this platform, and makes new dialogs of them.
package de.talvevex.gdxdialogs.core;

import java.util.HashMap;
import java.util.Map;

public abstract class GDXDialogs {
    private final Map<String, String> dialogs = new HashMap<>();

    protected void registerDialog(String dialogInterface, String dialogClass) {
        dialogs.put(dialogInterface, dialogClass);
    }

    public <T> T newDialog(Class<T> dialogInterface) {
        String dialogClass = dialogs.get(dialogInterface.getName());
        if (dialogClass == null) {
            throw new IllegalArgumentException(dialogInterface.getName() + " is not registered");
        }
        try {
            return dialogInterface.cast(Class.forName(dialogClass).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + dialogClass, e);
        }
    }
}
