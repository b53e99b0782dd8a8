package org.cytazo.games.loderunner.tile;

/**
 * Tile fixed to GOLD; kind is assigned only after super(x, y) completes.
 */
public final class GoldTile extends BodyData {

    public GoldTile(float x, float y) {
        super(x, y);
        this.kind = TileKind.GOLD;
    }
}
