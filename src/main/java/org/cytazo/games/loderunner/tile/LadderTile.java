/*
 * Tile of kind LADDER; kind is set after the BodyData constructor returns.
 */
package org.cytazo.games.loderunner.tile;

public final class LadderTile extends BodyData {

    public LadderTile(float width, float height) {
        super(width, height);
        this.kind = TileKind.LADDER;
    }
}
