package org.cytazo.games.loderunner.tile;

/**
 * Tile fixed to ROPE; kind is assigned after the BodyData constructor finishes.
 */
public final class RopeTile extends BodyData {

    public RopeTile(float x, float y) {
        super(x, y);
        this.kind = TileKind.ROPE;
    }
}
