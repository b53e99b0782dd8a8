/*
 * An enemy runner that chases target on a map 28 columns wide, gets caught in dug bricks, and
 * respawns. Each act first tests the body against every brick in bricks. On the first near one,
 * the enemy snaps to that brick, registers as its listener, turns static and may drop carried
 * gold. If the brick finishes rebuilding before 3 trapped seconds, invoke moves the enemy to
 * respawnPosition as DEAD, and 0.5 s later it becomes dynamic again. While free, it steers toward
 * target, checks active solids on a shared row or column, and picks a random direction when its
 * sampled position stops changing.
 */
package org.cytazo.games.loderunner.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import org.cytazo.games.loderunner.listeners.IntCallback;
import org.cytazo.games.loderunner.listeners.ListenerRegistry;
import org.cytazo.games.loderunner.support.Assets;
import org.cytazo.games.loderunner.support.BodyChecks;
import org.cytazo.games.loderunner.support.BodyFactory;
import org.cytazo.games.loderunner.support.GridUtils;
import org.cytazo.games.loderunner.support.ScreenMetrics;

public class EnemySprite extends Runner implements IntCallback {

    private static final String TAG = EnemySprite.class.getSimpleName();
    private final float digDelay = 0.1f;
    private final int holeLimit = 3;

    /**
     * Seconds between position samples. Comparing two samples shows whether the enemy has stopped
     * moving.
     */
    private final float sampleInterval = 0.25f;
    /**
     * Seconds the enemy stays DEAD, showing the born animation, before act makes it dynamic and
     * ACTIVE again.
     */
    private final float trapDelay = 0.5f;
    private float releaseTimer = 0;
    private boolean trapped = false;
    /**
     * Seconds spent trapped. The enemy climbs out once this reaches 3 while its body is active.
     */
    private float trapTimer;
    private float ropeTimer = 0;
    private float sampleTimer;
    /**
     * Set after a vertical order is given on a ladder. It blocks further vertical orders until the
     * tile-below check in act, or the bottom row, clears it.
     */
    private boolean waitingVertical;
    /**
     * True while the enemy carries gold. dropGold spawns the gold and resets this flag.
     */
    private boolean attached;
    /**
     * Zeroed when gold is attached and advanced only while detached.
     */
    private float freeTimer = 0;
    /**
     * Set when the enemy is on a bridge and the target tile has a larger row index no more than
     * two columns away. It makes checkBridges skip the normal handling.
     */
    private boolean ropeBlocked;

    public Vector2 target;
    private Vector2 lastSample;

    /**
     * Bricks that can trap this enemy. When null, the trap check is skipped entirely.
     */
    public ObjectMap<Integer, BrickSprite> bricks;

    /**
     * The brick holding the enemy, kept so the enemy can unregister itself from it when it climbs
     * out.
     */
    private ListenerRegistry trappingBrick;
    private Animation<TextureRegion> bornAnimation;
    public Vector2 respawnPosition;
    private RandomXS128 random = new RandomXS128(System.currentTimeMillis());
    /**
     * Tiles whose bodies, while active, block a straight path to the target.
     */
    private Array<SolidActor> solids;

    public EnemySprite(Body body, int[] map, Array<LadderSprite> ladders,
                       Array<Bridge> bridges, Array<SolidActor> solids) {
        super(body, map, ladders, bridges);
        this.solids = solids;
        mode = ActorMode.ACTIVE;

        lastSample = new Vector2();

        // Builds one animation per Action from the game atlas. DOWN reuses the UP frames, and
        // OUT_ROPE reuses the single standing frame.
        animations = new ObjectMap<Action, Animation>(5);
        TextureAtlas atlas = Assets.getManager().get(Assets.INSTANCE.getGameAtlas());
        Array<AtlasRegion> rights = atlas.findRegions("stormtrooper_right");
        Animation r = new Animation(0.13f, rights);
        animations.put(Action.RIGHT, r);

        Array<AtlasRegion> lefts = atlas.findRegions("stormtrooper_left");
        Animation l = new Animation(0.13f, lefts);
        animations.put(Action.LEFT, l);

        Array<AtlasRegion> ups = atlas.findRegions("stormtrooper_up");
        Animation u = new Animation(0.13f, ups);
        animations.put(Action.UP, u);
        animations.put(Action.DOWN, u);

        Array<AtlasRegion> noneRegions = new Array<AtlasRegion>(1);
        noneRegions.add(atlas.findRegion("stormtrooper"));
        Animation none = new Animation(0.1f, noneRegions);
        animations.put(Action.NONE, none);
        animations.put(Action.OUT_ROPE, none);

        Array<AtlasRegion> ladderRegions = new Array<AtlasRegion>(1);
        ladderRegions.add(atlas.findRegion("stormtrooper_up"));
        Animation l2 = new Animation(0.1f, ladderRegions);
        animations.put(Action.IN_LADDER, l2);

        Array<AtlasRegion> bornRegions = atlas.findRegions("stormtrooper_born");
        bornAnimation = new Animation(0.5f, bornRegions);

        currentAnimation = animations.get(action);
        // Speed is two cells on each axis, and a random starting direction is chosen right after.
        speed = new Vector2(ScreenMetrics.CELL_WIDTH * 2, ScreenMetrics.CELL_HEIGHT * 2);

        chooseDirection();
    }

    /**
     * Spawns gold at (x, y) in the same world and parent only while isRecentlyAttached holds. It
     * then clears attached so the same gold cannot be dropped twice.
     */
    private void dropGold(float x, float y) {
        if (isRecentlyAttached()) {
            GoldSprite gold = BodyFactory.createGold(body.getWorld(), x, y);
            getParent().addActor(gold);
            setAttached(false);
        }
    }

    /**
     * Trapping makes the body static, sets filter category 4 with mask -1 (every bit set), stops
     * it and makes it stand still. Release makes it dynamic again with category 8 and mask 33,
     * turns it toward target.x, and moves it half a cell that way and one cell up. Because
     * target.x is read on release, target must be set by then.
     */
    private void setTrapped(boolean trapped) {
        this.trapped = trapped;
        if (trapped) {
            body.setType(BodyDef.BodyType.StaticBody);
            // Collision category and mask bits
            BodyFactory.setFilter(body, (short) 4, (short) -1);
            stopMoving();
            setAction(Action.NONE);
        } else {
            body.setType(BodyDef.BodyType.DynamicBody);
            BodyFactory.setFilter(body, (short) 8, (short) 33);
            float direction = target.x > getPosition().x
                    ? ScreenMetrics.CELL_WIDTH / 2.0f : -ScreenMetrics.CELL_WIDTH / 2.0f;
            if (direction > 0) {
                setAction(Action.RIGHT);
            } else {
                setAction(Action.LEFT);
            }
            body.setTransform(direction + body.getPosition().x,
                    body.getPosition().y + ScreenMetrics.CELL_HEIGHT, 0);
        }
    }

    /**
     * Picks one of four directions at random and does nothing if that direction is already
     * current. RIGHT is refused when map[row*28 + column] is 4 or 5, checked only for columns 1–26
     * and rows 0–15. LEFT reads map[row*28 + column - 2] for columns above 2. For example, at tile
     * (5, 2) RIGHT reads map[61] and LEFT reads map[59]. DOWN and UP are taken only on a ladder,
     * and only when canClimbDown or canClimbUp respectively returns false.
     */
    private void chooseDirection() {
        // Pick a random movement direction
        int rand = random.nextInt(4);
        switch (rand) {
            case 0: {
                if (getAction() == Action.RIGHT) {
                    break;
                }

                int tileX = (int) getTile().x;
                int tileY = (int) getTile().y;
                boolean lookAhead = tileX > 0
                        && tileX < 27
                        && tileY >= 0
                        && tileY < 16
                        && (map[tileY * 28 + tileX] == 4 || map[tileX
                        + tileY * 28] == 5);
                if (lookAhead) {
                    break;
                }
                stopMoving();
                setAction(Action.RIGHT);
                break;
            }
            case 1: {
                if (getAction() == Action.LEFT) {
                    break;
                }

                int tileX = (int) getTile().x;
                int tileY = (int) getTile().y;
                boolean lookAhead = tileY >= 0
                        && tileX > 2
                        && (map[tileY * 28 + tileX - 2] == 4 || map[tileX
                        + tileY * 28 - 2] == 5);

                if (lookAhead) {
                    break;
                }

                stopMoving();
                setAction(Action.LEFT);

                break;
            }
            case 2:
                if (getAction() == Action.DOWN) {
                    break;
                }
                if (onLadder && !canClimbDown()) {
                    setAction(Action.DOWN);
                }
                break;
            case 3: {
                if (getAction() == Action.UP) {
                    break;
                }
                if (onLadder && !canClimbUp()) {
                    setAction(Action.UP);
                }
            }
            break;
        }
    }

    /**
     * Returns true when map[(row-1)*28 + column-1] is 4 or 5. Row 0, column 0 and columns from 28
     * up give false. For example, tile (5, 3) reads map[60].
     */
    private boolean canClimbUp() {
        // Checks the map tile directly above
        int tileX = (int) getTile().x;
        int tileY = (int) getTile().y;
        if (tileY <= 0 || tileX <= 0 || tileX >= 28) {
            return false;
        }

        return map[(tileY - 1) * 28 + tileX - 1] == 4
                || map[tileX + (tileY - 1) * 28 - 1] == 5;
    }

    /**
     * The same test one row down, at map[(row+1)*28 + column-1]. Rows from 15 up and column 0 give
     * false. Tile (5, 3) reads map[116].
     */
    private boolean canClimbDown() {
        int tileX = (int) getTile().x;
        int tileY = (int) getTile().y;
        if (tileY < 0 || tileY >= 15 || tileX <= 0 || tileX > 28) {
            return false;
        }

        return map[(tileY + 1) * 28 + tileX - 1] == 4
                || map[tileX + (tileY + 1) * 28 - 1] == 5;
    }

    @Override
    public final void invoke(int hash) {
        if (trapped) {
            body.setTransform(respawnPosition, 0);
            mode = ActorMode.DEAD;
        }
    }

    /**
     * Attaching zeroes freeTimer and detaching zeroes ropeTimer. As a result, ropeTimer counts
     * from zero at each new attach.
     */
    public final void setAttached(boolean attached) {
        this.attached = attached;
        if (this.attached) {
            freeTimer = 0;
        } else {
            ropeTimer = 0;
        }
    }

    public void act(float delta) {
        super.act(delta);
        // A null user data is the signal on which PhysicsActor.act removes the actor and destroys
        // the body, so the rest of act is skipped.
        if (body.getUserData() == null) return;

        sampleTimer += delta;

        // DEAD lasts trapDelay seconds. Then the body gets the free filter again and trapped is
        // cleared directly, without the sideways shift that setTrapped(false) applies.
        if (mode == ActorMode.DEAD) {
            releaseTimer += delta;

            if (releaseTimer >= trapDelay) {
                releaseTimer = 0;
                body.setType(BodyDef.BodyType.DynamicBody);
                BodyFactory.setFilter(body, (short) 8, (short) 33);
                trapTimer = 0;
                mode = ActorMode.ACTIVE;
                trapped = false;
            }
        } else {
            if (!trapped) {
                // The first brick that BodyChecks.isNear accepts, with thresholds 0.5 and 0.8,
                // traps the enemy. The enemy registers with that brick so a rebuild can call
                // invoke, snaps to the brick's position, and drops gold one cell above.
                if (bricks != null) {
                    for (BrickSprite brick : bricks.values()) {
                        if (BodyChecks.isNear(getBody(), brick.getBody(), 0.5f,
                                0.8f)) {
                            trappingBrick = brick;
                            trappingBrick.add(EnemySprite.this);
                            body.setTransform(brick.getPosition(), 0);
                            setTrapped(true);
                            dropGold(getPosition().x,
                                    getPosition().y + ScreenMetrics.CELL_HEIGHT);
                            break;
                        }
                    }
                }
            } else {
                // Escaping needs both 3 trapped seconds and an active body. Unregistering stops a
                // later rebuild of that brick from respawning the enemy.
                trapTimer += delta;

                // Trap is gone, the enemy is free now
                if (body.isActive() && trapTimer >= 3.0f) {
                    setTrapped(false);
                    trapTimer = 0.0f;
                    trappingBrick.removeListener(this);
                    trappingBrick = null;
                }
            }

            if (!trapped) {
                // Screen boundaries
                if (body.getPosition().y + data.getHeight() * 0.5f >= ScreenMetrics.HEIGHT) {
                    // Keeps the body's top edge at HEIGHT.
                    Vector2 p = body.getPosition();
                    p.y = ScreenMetrics.HEIGHT - data.getHeight() * 0.5f;
                    body.setTransform(p, 0);
                }

                // checkBridges reads ropeBlocked as it was computed on the previous act.
                checkBridges();

                updateCollisions();

                // Steering runs only with a target, while movable, and when not on an empty tile.
                // If the current and target tiles share a column or row, the solids scan decides
                // whether the path is clear. Otherwise the path counts as blocked.
                if (target != null && movable && !isOnEmptyTile()) {
                    int curOX = (int) getTile().x;
                    int curOY = (int) getTile().y;
                    int dstOX = GridUtils.xToColumn((int) target.x);
                    int dstOY = GridUtils.yToRow((int) target.y);

                    boolean clear = true;
                    // For example, with the enemy at (4, 7) and the target at (10, 7), an active
                    // solid at (6, 7) lies strictly between them and blocks the path. A solid at
                    // (10, 7) or (3, 7) does not.
                    if (curOX == dstOX || curOY == dstOY) {
                        for (SolidActor obj : solids) {
                            int obX = (int) obj.getTile().x;
                            int obY = (int) obj.getTile().y;
                            if (obj.getBody().isActive()) {
                                if (curOX == obX) {
                                    // Same column
                                    if ((obY > curOY && obY < dstOY)
                                            || (obY < curOY && obY > dstOY)) {
                                        clear = false;
                                        break;
                                    }
                                } else if (curOY == obY) {
                                    // On the same level
                                    if ((obX > curOX && obX < dstOX)
                                            || (obX < curOX && obX > dstOX)) {
                                        clear = false;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // Check rope conditions
                        ropeBlocked = onBridge && dstOY > curOY
                                && Math.abs(dstOX - curOX) <= 2;
                        // ropeBlocked is recomputed only on this branch. On a shared row or column
                        // it keeps its last value.
                        clear = false;
                    }

                    // We're on the clear way, simply set direction
                    if (clear) {
                        // Check vertical before horizontal
                        int enX = (int) getPosition().x;
                        int enY = (int) getPosition().y;
                        int plX = (int) target.x;
                        int plY = (int) target.y;
                        // The coordinates are truncated ints, so a tolerance of 0.1 means exactly
                        // equal. When both tests pass, the horizontal order is set last and wins.
                        if (Math.abs(enX - plX) <= 0.1f) {
                            if (enY > plY) {
                                setAction(Action.DOWN);
                                if (onBridge) {
                                    onBridge = false;
                                }
                            } else if (onLadder) {
                                setAction(Action.UP);
                            }
                        }
                        if (Math.abs(enY - plY) <= 0.1f) {
                            if (enX < plX) {
                                setAction(Action.RIGHT);
                            } else {
                                setAction(Action.LEFT);
                            }
                        }
                    } else {
                        // Try to move vertically towards the target
                        if (onLadder && !waitingVertical) {
                            // Vertical orders need a ladder and are given once until
                            // waitingVertical is cleared. UP is chosen only when canClimbUp is
                            // false, and DOWN only when canClimbDown is false.
                            if (target.y > getPosition().y && !canClimbUp()) {
                                setAction(Action.UP);
                                waitingVertical = true;
                            } else if (target.y < getPosition().y
                                    && !canClimbDown()) {
                                setAction(Action.DOWN);
                                waitingVertical = true;
                            }
                        }
                    }

                    // If we didn't move since last sample, select a new direction
                    // (check open directions)
                    if (Math.abs(getPosition().x - lastSample.x) / ScreenMetrics.CELL_WIDTH < 0.01
                            && Math.abs(getPosition().y - lastSample.y)
                            / ScreenMetrics.CELL_HEIGHT < 0.01) {
                        // Moving less than 1% of a cell on both axes since the last sample counts
                        // as being stuck.
                        chooseDirection();
                    }

                    // waitingVertical is cleared on row 15. Elsewhere, off a ladder, it is cleared
                    // when map[(row+1)*28 + column-1] is neither 3 nor 1. For example, tile (5, 3)
                    // reads map[116].
                    int setOX = (int) getTile().x;
                    int setOY = (int) getTile().y;
                    if (setOY != 15) {
                        if (!onLadder && setOY < 15 && setOX > 0) {
                            if (map[(setOY + 1) * 28 + setOX - 1] != 3
                                    && map[setOX + (setOY + 1) * 28 - 1] != 1) {
                                waitingVertical = false;
                            }
                        }
                    } else {
                        waitingVertical = false;
                    }

                    // Update sample
                    if (sampleTimer >= sampleInterval) {
                        lastSample.x = getPosition().x;
                        lastSample.y = getPosition().y;
                        sampleTimer = 0;
                    }
                }

                // Count the time spent attached
                if (attached) {
                    ropeTimer += delta;
                } else {
                    // Count the time spent free
                    freeTimer += delta;
                }

                // Randomly drop gold once attached for more than 2 seconds
                if (attached && ropeTimer > 2
                        && random.nextInt(100) > 80
                        && !isOnEmptyTile()) {
                    // random.nextInt(100) > 80 passes for 81–99, which is 19 of 100 values. The
                    // roll happens on every act while the other conditions hold.
                    dropGold(getPosition().x, getPosition().y);
                }
            } /* if !trapped */
        }
    }

    @Override
    public final void checkBridges() {
        if (!ropeBlocked) {
            super.checkBridges();
        } else {
            if (!canClimbDown()) {
                clearBridge();
            }
        }
    }

    /**
     * While DEAD, the looping born animation is drawn over the bounds in place of the runner
     * animation. It is advanced by the frame delta.
     */
    public void draw(Batch batch, float parentAlpha) {
        if (mode == ActorMode.DEAD) {
            stateTime += Gdx.graphics.getDeltaTime();
            TextureRegion region = bornAnimation
                    .getKeyFrame(stateTime, true);
            batch.draw(region, this.bounds.x, this.bounds.y,
                    this.bounds.width, this.bounds.height);
        } else {
            super.draw(batch, parentAlpha);
        }
    }

    @Override
    public final void applyGravity() {
        body.setGravityScale(1.0f);
    }

    /**
     * freeTimer is zeroed on attach and advances only while detached, so it stays below 3 for as
     * long as attached holds.
     */
    public final boolean isRecentlyAttached() {
        return attached && freeTimer < 3;
    }
}
