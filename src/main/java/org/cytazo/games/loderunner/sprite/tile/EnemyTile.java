package org.cytazo.games.loderunner.sprite.tile;

import org.cytazo.games.loderunner.tile.BodyData;
import org.cytazo.games.loderunner.tile.TileKind;

/**
 * Tile fixed to ENEMY, given to every enemy body.
 */
public final class EnemyTile extends BodyData {

    public EnemyTile(float x, float y) {
        super(x, y);
        this.kind = TileKind.ENEMY;
    }
}
