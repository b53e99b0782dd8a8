package org.cytazo.games.loderunner.tile;

/**
 * Tile fixed to BRICK; kind is set once super(x, y) has returned.
 */
public final class BrickTile extends BodyData {

    public BrickTile(float x, float y) {
        super(x, y);
        this.kind = TileKind.BRICK;
    }
}
