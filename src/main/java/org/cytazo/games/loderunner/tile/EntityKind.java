/*
 * Constants-only holder that gives role names to TileKind values; a role check matches every body
 * of that tile kind.
 */
package org.cytazo.games.loderunner.tile;

/**
 * The roles BodyChecks tells apart, named by the tile kind LevelStage and BodyFactory give each
 * body: the player is SOLID, gold is built with a BrickTile and the banana with a ConcreteTile.
 */
public final class EntityKind {
    public static final TileKind PLAYER = TileKind.SOLID;
    public static final TileKind ENEMY = TileKind.ENEMY;
    public static final TileKind GOLD = TileKind.BRICK;
    public static final TileKind BANANA = TileKind.CONCRETE;

    /**
     * Private, so the class cannot be instantiated.
     */
    private EntityKind() {
    }
}
