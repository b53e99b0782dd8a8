package org.cytazo.games.loderunner.tile;

/**
 * Tile fixed to CONCRETE; kind is set only after super(x, y) returns.
 */
public final class ConcreteTile extends BodyData {

    public ConcreteTile(float x, float y) {
        super(x, y);
        this.kind = TileKind.CONCRETE;
    }
}
