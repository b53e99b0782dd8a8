/*
 * Tile of kind ROPE; kind is set after the BodyData constructor returns.
 */
package org.cytazo.games.loderunner.tile;

public final class RopeTile extends BodyData {

    public RopeTile(float width, float height) {
        super(width, height);
        this.kind = TileKind.ROPE;
    }
}
