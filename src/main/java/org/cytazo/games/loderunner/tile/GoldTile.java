package org.cytazo.games.loderunner.tile;

/**
 * Tile fixed to GOLD; kind is assigned only after super(width, height) completes.
 */
public final class GoldTile extends BodyData {

    public GoldTile(float width, float height) {
        super(width, height);
        this.kind = TileKind.GOLD;
    }
}
