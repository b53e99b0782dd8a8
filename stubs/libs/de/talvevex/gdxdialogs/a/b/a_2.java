// Replacement for gdx-dialogs (not served): told which button of a button dialog was pressed,
// by its index in addButton order.
package de.talvevex.gdxdialogs.a.b;

public interface a_2 {
    void click(int button);
}
