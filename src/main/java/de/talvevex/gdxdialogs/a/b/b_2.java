/*
 * An empty interface that declares no methods or constants.
 */
package de.talvevex.gdxdialogs.a.b;

public interface b_2 {

}
