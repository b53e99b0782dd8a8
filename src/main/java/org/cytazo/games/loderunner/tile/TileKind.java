/*
 * Plain enum with no fields or behaviour; nine constants.
 */
package org.cytazo.games.loderunner.tile;

/**
 * The kind each tile class gives its body.
 */
public enum TileKind {
    BRICK, CONCRETE, EMPTY, GOLD, LADDER, ROPE, SOLID, TRAP, ENEMY
}
