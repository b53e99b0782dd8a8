/*
 * Contract to register and unregister IntCallback listeners; the behavior is left to
 * implementations.
 */
package org.cytazo.games.loderunner.listeners;

public interface ListenerRegistry {
    void add(IntCallback callback);

    void removeListener(IntCallback callback);
}
