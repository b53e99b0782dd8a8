package org.cytazo.games.loderunner.tile;

/**
 * Tile fixed to BRICK; kind is set once super(width, height) has returned.
 */
public final class BrickTile extends BodyData {

    public BrickTile(float width, float height) {
        super(width, height);
        this.kind = TileKind.BRICK;
    }
}
