/*
 * Classifies Box2D bodies by the EntityKind stored in their BodyData user data, and measures how
 * far apart two bodies are in grid cells.
 */
package org.cytazo.games.loderunner.support;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.cytazo.games.loderunner.tile.BodyData;
import org.cytazo.games.loderunner.tile.EntityKind;

public final class BodyChecks {
  public static boolean isPlayer(Body body) {
    // A body with no user data counts as none of the kinds, while user data of any other type
    // makes this cast throw ClassCastException.
    BodyData data = (BodyData)body.getUserData();
    return data != null && data.getKind() == EntityKind.PLAYER;
  }

  // Compares the distance between the two bodies in grid cells.
  public static boolean isNear(Body body, Body other, float width, float height) {
    Vector2 playerPosition = body.getPosition();
    Vector2 enemyPosition = other.getPosition();
    // Dividing by the cell size turns pixels into cells: a 60 px gap with 40 px cells is 1.5
    // cells, which passes a width of 2.
    float distanceX = Math.abs(playerPosition.x - enemyPosition.x) / ScreenMetrics.CELL_WIDTH;
    float distanceY = Math.abs(playerPosition.y - enemyPosition.y) / ScreenMetrics.CELL_HEIGHT;
    return distanceX <= width && distanceY <= height;
  }

  public static boolean isEnemy(Body body) {
    BodyData data = (BodyData)body.getUserData();
    return data != null && data.getKind() == EntityKind.ENEMY;
  }

  public static boolean isGold(Body body) {
    BodyData data = (BodyData)body.getUserData();
    return data != null && data.getKind() == EntityKind.GOLD;
  }

  public static boolean isBanana(Body body) {
    BodyData data = (BodyData)body.getUserData();
    return data != null && data.getKind() == EntityKind.BANANA;
  }
}
