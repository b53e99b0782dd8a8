package org.cytazo.games.loderunner.tile;

/**
 * Tile fixed to EMPTY; the base constructor cannot see this kind.
 */
public final class EmptyTile extends BodyData {

    public EmptyTile(float x, float y) {
        super(x, y);
        this.kind = TileKind.EMPTY;
    }
}
