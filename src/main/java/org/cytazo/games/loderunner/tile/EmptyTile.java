/*
 * Tile of kind EMPTY; kind is set after the BodyData constructor returns.
 */
package org.cytazo.games.loderunner.tile;

public final class EmptyTile extends BodyData {

    public EmptyTile(float width, float height) {
        super(width, height);
        this.kind = TileKind.EMPTY;
    }
}
