/*
 * Immutable event holding a single left flag; equals compares only that flag, and hashCode maps
 * true to 1 and false to 0, so equal events always share a hash.
 */
package org.cytazo.games.loderunner.events;

public final class DestroyBrickEvent {
    public final boolean left;

    public DestroyBrickEvent(boolean left) {
        this.left = left;
    }

    @Override
    public final boolean equals(Object obj) {
        // A same-reference check returns true at once; null fails instanceof and yields false.
        if (this != obj) {
            if (!(obj instanceof DestroyBrickEvent)) {
                return false;
            }
            DestroyBrickEvent destroyBrickEvent = (DestroyBrickEvent) obj;
            if (this.left != destroyBrickEvent.left) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.left ? 1 : 0;
    }

    @Override
    public final String toString() {
        return "DestroyBrickEvent(left=" + this.left + ")";
    }
}
