/*
 * Single-method callback that receives one int, so it can be a lambda target.
 */
package org.cytazo.games.loderunner.listeners;

public interface IntCallback {
    void invoke(int i);
}
