/*
 * Immutable event holding a single pause flag, compared by value: two events are equal exactly
 * when their flags match, with hash 1 for true and 0 for false.
 */
package org.cytazo.games.loderunner.events;

public final class PauseEvent {
    public final boolean pause;

    public PauseEvent(boolean pause) {
        this.pause = pause;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof PauseEvent)) {
                return false;
            }
            PauseEvent pauseEvent = (PauseEvent) obj;
            if (this.pause != pauseEvent.pause) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The two possible hashes match the two flag values, keeping hashCode consistent with
        // equals.
        return this.pause ? 1 : 0;
    }

    @Override
    public final String toString() {
        return "PauseEvent(pause=" + this.pause + ")";
    }
}
