/*
 * Tile of kind TRAP; kind is set after the BodyData constructor returns.
 */
package org.cytazo.games.loderunner.tile;

public final class TrapTile extends BodyData {

    public TrapTile(float width, float height) {
        super(width, height);
        this.kind = TileKind.TRAP;
    }
}
