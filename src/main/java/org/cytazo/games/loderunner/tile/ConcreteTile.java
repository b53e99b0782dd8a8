package org.cytazo.games.loderunner.tile;

/**
 * Tile fixed to CONCRETE; kind is set only after super(width, height) returns.
 */
public final class ConcreteTile extends BodyData {

    public ConcreteTile(float width, float height) {
        super(width, height);
        this.kind = TileKind.CONCRETE;
    }
}
