package org.cytazo.games.loderunner.tile;

/**
 * Tile fixed to TRAP; kind is written after BodyData's constructor has run.
 */
public final class TrapTile extends BodyData {

    public TrapTile(float x, float y) {
        super(x, y);
        this.kind = TileKind.TRAP;
    }
}
