/*
 * Immutable size plus a kind that subclasses assign; getKind returns whatever the subclass
 * constructor left in the field.
 */
package org.cytazo.games.loderunner.tile;

/**
 * User data of a Box2D body: the size its actor is drawn at and the kind that BodyChecks reads.
 */
public abstract class BodyData {
    private final float width;
    private final float height;
    /**
     * Stays null in any subclass whose constructor does not assign it.
     */
    protected TileKind kind;

    public BodyData(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public final float getWidth() {
        return width;
    }

    public final float getHeight() {
        return height;
    }

    public final TileKind getKind() {
        return kind;
    }
}
