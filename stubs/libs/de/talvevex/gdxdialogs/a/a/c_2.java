// Replacement for gdx-dialogs (not served): the registered class of dialog type f.
package de.talvevex.gdxdialogs.a.a;

public class c_2 implements de.talvevex.gdxdialogs.builder.f {
}
