// Replacement for gdx-dialogs (not served): a further dialog type the Android registry names;
// nothing in the game asks for it.
package de.talvevex.gdxdialogs.builder;

public interface f {
}
