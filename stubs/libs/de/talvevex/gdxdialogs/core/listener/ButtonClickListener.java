// Replacement for gdx-dialogs (not served): told which button of a button dialog was pressed,
// by its index in addButton order.
package de.talvevex.gdxdialogs.core.listener;

public interface ButtonClickListener {
    void click(int button);
}
