/*
 * BodyData subclass whose constructor passes the size through and then sets the inherited kind to
 * TileKind.ENEMY.
 */
package org.cytazo.games.loderunner.sprite.tile;

import org.cytazo.games.loderunner.tile.BodyData;
import org.cytazo.games.loderunner.tile.TileKind;

/**
 * Tile fixed to ENEMY, given to every enemy body.
 */
public final class EnemyTile extends BodyData {

    public EnemyTile(float width, float height) {
        super(width, height);
        this.kind = TileKind.ENEMY;
    }
}
