/*
 * Tile of kind SOLID; kind is set after the BodyData constructor returns.
 */
package org.cytazo.games.loderunner.tile;

public final class SolidTile extends BodyData {

    public SolidTile(float width, float height) {
        super(width, height);
        this.kind = TileKind.SOLID;
    }
}
