// Replacement for gdx-dialogs (not served): the registered class of dialog type e.
package de.talvevex.gdxdialogs.a.a;

public class b_2 implements de.talvevex.gdxdialogs.builder.e {
}
