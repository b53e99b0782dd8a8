package org.cytazo.games.loderunner.tile;

/**
 * Tile fixed to LADDER; BodyData's constructor runs before kind is set.
 */
public final class LadderTile extends BodyData {

    public LadderTile(float x, float y) {
        super(x, y);
        this.kind = TileKind.LADDER;
    }
}
