/*
 * Builds Box2D bodies for the level: a generic single-box body, runner bodies with extra circles,
 * and ready-made ladder and gold sprites. Each builder creates a fixed-rotation body at the given
 * center and attaches fixtures whose collision filters decide what they touch. It then stores the
 * BodyData as user data and disposes the temporary shapes once the fixtures exist. Collision
 * groups are plain bit values: categories 2, 4, 16 and 32 appear here, with masks choosing which
 * of them meet.
 */
package org.cytazo.games.loderunner.support;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import org.cytazo.games.loderunner.sprite.GoldSprite;
import org.cytazo.games.loderunner.sprite.LadderSprite;
import org.cytazo.games.loderunner.tile.BodyData;
import org.cytazo.games.loderunner.tile.BrickTile;
import org.cytazo.games.loderunner.tile.TrapTile;

public final class BodyFactory {
  public static Body createBody(final World world, final float x, final float y, final float width, final float height, final BodyDef.BodyType type, final BodyData data, final Filter filter) {

    BodyDef bodyDef = new BodyDef();
    bodyDef.type = type;
    // The position is the body's center, and setAsBox takes half extents, so a 40x40 box spans 20
    // px each way from it.
    bodyDef.position.set(new Vector2(x, y));
    bodyDef.fixedRotation = true;
    PolygonShape shape = new PolygonShape();
    shape.setAsBox(width / 2.0F, height / 2.0F);

    Body body = world.createBody(bodyDef);
    // Zero density, so this fixture adds no mass when resetMassData recomputes it below.
    Fixture bodyFixture = body.createFixture(shape, 0.0F);

    bodyFixture.setFilterData(filter);

    body.resetMassData();
    body.setUserData(data);

    // Box2D copies the shape into the fixture, so the shape can be freed once the fixture exists.
    shape.dispose();
    return body;
  }

  public static Filter createFilter(final short categoryBits, final short maskBits) {

    Filter filter = new Filter();
    filter.categoryBits = categoryBits;
    filter.maskBits = maskBits;
    return filter;
  }

  public static LadderSprite createLadder(final World world, final float x, final float y) {

    // Makes a static, cell-sized body carrying TrapTile data, in category 2, that collides only
    // with category 4.
    return new LadderSprite(createBody(world, x, y, ScreenMetrics.CELL_WIDTH, ScreenMetrics.CELL_HEIGHT, BodyDef.BodyType.StaticBody, new TrapTile(ScreenMetrics.CELL_WIDTH, ScreenMetrics.CELL_HEIGHT), createFilter((short)2, (short)4)));
  }

  public static void setFilter(final Body body, final short catBits, final short maskBits) {

    Filter filter = createFilter(catBits, maskBits);
    // Only the first fixture gets the new filter. On a runner body that is the main box, which is
    // created first, while its two circles keep category 16 and mask 4.
    Fixture fixture = body.getFixtureList().first();
    fixture.setFilterData(filter);
  }

  public static Body createRunnerBody(final World world, final float x, final float y, final float width, final float height,
                                      final BodyDef.BodyType type, final BodyData data, final Filter bodyDataFilter) {

    BodyDef bodyDef = new BodyDef();
    bodyDef.type = type;
    Vector2 bodyDefPos = new Vector2(x, y);
    bodyDef.position.set(bodyDefPos);
    bodyDef.fixedRotation = true;

    Body body = world.createBody(bodyDef);
    PolygonShape mainShape = new PolygonShape();
    mainShape.setAsBox(width / 2.0F, height / 2.0F);
    Fixture bodyMainFixture = body.createFixture(mainShape, 0.5F);
    bodyMainFixture.setFilterData(bodyDataFilter);
    // Zero friction, so contact with other fixtures does not slow the body's sliding movement.
    bodyMainFixture.setFriction(0.0F);

    // Circles below and above the center that only collide with category 4.
    CircleShape botShape = new CircleShape();
    // The radius is one pixel under half the width, so the circle stays inside the box sides. For
    // example, width 40 gives radius 19, centered 19 px below the body center.
    botShape.setRadius(width / 2.0F - 1.0F);
    Vector2 botShapePos = botShape.getPosition();
    botShapePos.y -= botShape.getRadius();
    botShape.setPosition(botShapePos);

    Filter botFilter = new Filter();
    botFilter.categoryBits = (short)16;
    botFilter.maskBits = 4;
    Fixture botFixture = body.createFixture(botShape, 0.5F);
    botFixture.setFilterData(botFilter);

    CircleShape topShape = new CircleShape();
    topShape.setRadius(width / 2.0F - 1.0F);
    Vector2 topShapePos = topShape.getPosition();
    // Uses the bottom circle's radius, which equals this one's, so the top circle sits the same
    // distance above the center.
    topShapePos.y += botShape.getRadius();
    topShape.setPosition(topShapePos);

    Filter topFilter = new Filter();
    topFilter.categoryBits = (short)16;
    topFilter.maskBits = 4;
    Fixture topFixture = body.createFixture(topShape, 0.5F);
    topFixture.setFilterData(topFilter);

    // Recomputes mass from all three fixtures, each with density 0.5.
    body.resetMassData();
    body.setUserData(data);
    botShape.dispose();
    topShape.dispose();
    mainShape.dispose();
    return body;
  }

  public static GoldSprite createGold(final World world, final float x, final float y) {

    // The gold box is 2 px narrower and 10 px shorter than a cell, while its tile data keeps the
    // full cell size. Mask 13 covers categories 1, 4 and 8.
    return new GoldSprite(createBody(world, x, y, ScreenMetrics.CELL_WIDTH - 2.0F, ScreenMetrics.CELL_HEIGHT - 10.0F, BodyDef.BodyType.StaticBody, new BrickTile(ScreenMetrics.CELL_WIDTH, ScreenMetrics.CELL_HEIGHT), createFilter((short)32, (short)13)));
  }
}
