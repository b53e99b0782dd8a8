/*
 * Base for actors that move a Box2D body over a 28-column tile map with ladders and bridges. Each
 * act moves the body, then tests ladder contact, then bridge contact; the onLadder and onBridge
 * flags these set are read by the next frame's movement and empty-tile test. Gravity is switched
 * off while on a ladder or bridge, and the subclass's applyGravity turns it back on when the
 * runner leaves both. The tile is refreshed from the body position after each movement update and
 * indexes the shared map, while draw loops the animation chosen for the current action.
 */
package org.cytazo.games.loderunner.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import org.cytazo.games.loderunner.support.BodyChecks;
import org.cytazo.games.loderunner.support.GridUtils;
import org.cytazo.games.loderunner.support.ScreenMetrics;

public abstract class Runner extends PhysicsActor {
    private static final String TAG = Runner.class.getSimpleName();
    protected ObjectMap<Action, Animation> animations;
    protected Animation<com.badlogic.gdx.graphics.g2d.TextureRegion> currentAnimation;
    protected float stateTime;
    protected Vector2 speed;
    /**
     * Set by updateCollisions and checkBridges during act; they are read before being refreshed on
     * the next frame.
     */
    boolean onLadder;
    boolean onBridge;
    /**
     * Row-major cells, 28 per row, addressed with 1-based columns: index = tileX + row * 28 - 1.
     */
    protected int[] map;
    protected Array<LadderSprite> ladders;
    protected Array<Bridge> bridges;
    /**
     * One of the ActorMode constants; RESPAWN forces the idle animation in draw.
     */
    protected int mode;
    protected Action action;
    /**
     * When false, updateMovement leaves the velocity alone but still refreshes the tile and
     * animation.
     */
    public boolean movable;

    public Runner(Body body, int[] map, Array<LadderSprite> ladders, Array<Bridge> bridges) {
        super(body);
        this.map = map;
        this.ladders = ladders;
        this.bridges = bridges;
        mode = ActorMode.ACTIVE;
        action = Action.NONE;
        movable = true;
        // Sets the tile before the first act, since isOnEmptyTile and updateCollisions index the
        // map with it.
        snapToGrid();
    }

    public final void setAction(Action action) {
        this.action = action;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Cleared user data: the base act has destroyed the body, which must not be touched now.
        if (body.getUserData() == null) return;
        // Order matters: movement reads the ladder and bridge flags from the previous frame, then
        // the checks refresh them for the next one.
        updateMovement();
        updateCollisions();
        checkBridges();
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    protected void checkBridges() {
        boolean onBridge = false;
        for (Bridge bridge : bridges) {
            // The first bridge within 0.5 horizontally and 0.25 vertically counts; the loop stops
            // there.
            if (BodyChecks.isNear(this.getBody(), bridge.getBody(), 0.5f, 0.25f)) {
                if (body.getGravityScale() > 0) {
                    body.setGravityScale(0);
                    // Only on arrival, when gravity was still on: the body is set to the bridge's
                    // height and stopped, so it rests on the bridge instead of falling through.
                    body.setTransform(getPosition().x, bridge.getPosition().y, 0);
                    stopMoving();
                }
                onBridge = true;
                break;
            }
        }
        if (onBridge) {
            this.onBridge = true;
        } else {
            // clearBridge turns gravity back on only when no ladder is holding the runner.
            clearBridge();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (mode == ActorMode.RESPAWN) {
            currentAnimation = animations.get(Action.NONE);
        }
        stateTime += Gdx.graphics.getDeltaTime();
        // stateTime grows across frames and looping is forced, so every animation repeats whatever
        // play mode it was built with.
        batch.draw(currentAnimation.getKeyFrame(stateTime, true), bounds.x, bounds.y, bounds.width, bounds.height);
    }

    public abstract void applyGravity();

    /**
     * Zeroes both axes; gravity, if on, will pull the body again on the next physics step.
     */
    protected final void stopMoving() {
        Vector2 velocity = body.getLinearVelocity();
        velocity.y = 0f;
        velocity.x = 0f;
        body.setLinearVelocity(velocity);
    }

    protected void updateMovement() {
        if (this.movable) {
            Vector2 velocity = body.getLinearVelocity();
            // Velocity is set only while the tile below is solid or a ladder or bridge holds the
            // runner; otherwise gravity takes over.
            if (!isOnEmptyTile()) {
                switch (action) {
                    case RIGHT:
                        velocity.x = speed.x;
                        // Upward speed is dropped while walking, but downward speed is kept so an
                        // ongoing fall is not stopped.
                        if (velocity.y > 0) {
                            velocity.y = 0;
                        }
                        break;
                    case LEFT:
                        velocity.x = -speed.x;
                        if (velocity.y > 0) {
                            velocity.y = 0;
                        }
                        break;
                    case UP:
                        if (onLadder) {
                            velocity.x = 0f;
                            velocity.y = speed.y;
                            // Climbing also centres the body on its tile column, so vertical
                            // motion stays aligned with the ladder.
                            Vector2 position = body.getPosition();
                            position.x = GridUtils.columnToX((int) getTile().x);
                            body.setTransform(position, 0f);
                        }
                        break;
                    case DOWN:
                        if (onLadder) {
                            velocity.x = 0f;
                            velocity.y = -speed.y;
                            Vector2 position = body.getPosition();
                            position.x = GridUtils.columnToX((int) getTile().x);
                            body.setTransform(position, 0f);
                        }
                        break;
                }
            } else {
                // Falling while moving sideways: the body is pushed half a cell onward, the action
                // becomes NONE and horizontal speed is zeroed, so it falls straight down.
                Vector2 position = getPosition();
                float halfTile = ScreenMetrics.CELL_WIDTH / 2;
                switch (action) {
                    case RIGHT:
                        position.x = position.x + halfTile;
                        action = Action.NONE;
                        body.setTransform(position, 0f);
                        velocity.x = 0f;
                        break;
                    case LEFT:
                        position.x = position.x - halfTile;
                        action = Action.NONE;
                        body.setTransform(position, 0f);
                        velocity.x = 0f;
                        break;
                    default:
                        break;
                }
            }
            body.setLinearVelocity(velocity);
        }
        snapToGrid();
        // Chosen after movement, so an action reset during a fall already shows the idle animation
        // this frame.
        currentAnimation = animations.get(action);
    }

    protected final boolean isOnEmptyTile() {
        final int tileX = (int) getTile().x;
        final int tileY = (int) getTile().y;
        final int COLS = 28;
        int cell = -1;
        // cell below the runner; -1 when outside the map
        if (tileY >= 0 && tileY < 15 && tileX > 0 && tileX < COLS) {
            // Example: tileX 1, tileY 0 reads index 1 + 28 - 1 = 28, the first cell of the second
            // row; out-of-range tiles leave cell at -1, which never counts as empty.
            cell = map[tileX + (tileY + 1) * COLS - 1];
        }
        // Ladder and bridge contact override the map, so a runner held by either never counts as
        // standing over an empty tile.
        return (cell == 0 || cell == 6 || cell == 8 || cell == 2 || cell == 7 || cell == 9) && !onLadder && !onBridge;
    }

    protected final void updateCollisions() {
        // Vertical tolerance passed to BodyChecks.isNear for ladders; it starts at 1 and the
        // checks below may narrow it.
        float yOffset = 1f;
        final int tileX = (int) getTile().x;
        final int tileY = (int) getTile().y;
        final int COLS = 28;
        final int ROWS = 15;
        if (tileY < ROWS && tileX > 0 && tileY > 0 && tileX < COLS) {
            // A cell below that holds one of these values narrows the tolerance to 0.5.
            int beneath = map[tileX + (tileY + 1) * COLS - 1];
            if (beneath == 0 || beneath == 4 || beneath == 5 || beneath == 8 || beneath == 9 || beneath == 7 || beneath == 2) {
                yOffset = 0.5f;
            }
        }
        if (tileY < map.length && tileY > 0 && tileX > 0 && tileX < COLS) {
            // Checked after the cell below, so a 0.9 set here replaces a 0.5 set above.
            int cell = map[tileX + tileY * COLS - 1];
            int above = map[tileX + (tileY - 1) * COLS - 1];
            if (cell == 0 || cell == 8) {
                if (above == 3 || above == 1) {
                    yOffset = 0.9f;
                }
            }
        }
        // Bodies of inactive ladders are skipped, and the first near one ends the search.
        boolean onLadder = false;
        for (LadderSprite ladder : ladders) {
            Body ladderBody = ladder.getBody();
            if (ladderBody.isActive()) {
                if (BodyChecks.isNear(getBody(), ladderBody, 0.5f, yOffset)) {
                    onLadder = true;
                    break;
                }
            }
        }
        this.onLadder = onLadder;
        if (onLadder) {
            // Entering a ladder turns gravity off and stops the body, unless a bridge already
            // holds it.
            if (body.getGravityScale() > 0 && !onBridge) {
                body.setGravityScale(0);
                stopMoving();
            }
            if (action == Action.RIGHT || action == Action.LEFT) {
                // While on a ladder, moving sideways keeps no vertical drift and climbing keeps no
                // horizontal drift.
                if (body.getLinearVelocity().y != 0) {
                    Vector2 velocity = body.getLinearVelocity();
                    velocity.y = 0f;
                    body.setLinearVelocity(velocity);
                }
            }
            if (action == Action.UP || action == Action.DOWN) {
                if (body.getLinearVelocity().x != 0) {
                    Vector2 velocity = body.getLinearVelocity();
                    velocity.x = 0f;
                    body.setLinearVelocity(velocity);
                }
            }
        } else {
            // Leaving the ladder: gravity returns unless a bridge holds the body, and a climb
            // action is cleared so the runner does not keep climbing in the air.
            if (body.getGravityScale() == 0 && !onBridge) {
                applyGravity();
                stopMoving();
                if (action == Action.UP || action == Action.DOWN) {
                    action = Action.NONE;
                }
            }
        }
    }

    protected final void clearBridge() {
        // Gravity is restored only if it was off and no ladder holds the body; onBridge is cleared
        // either way.
        if (body.getGravityScale() == 0 && !onLadder) {
            applyGravity();
            stopMoving();
        }
        onBridge = false;
    }

    protected final void snapToGrid() {
        // Converts the body's world position back to a column and row, the inverse of
        // GridUtils.columnToX used when climbing.
        setTile(GridUtils.xToColumn(getPosition().x), GridUtils.yToRow(getPosition().y));
    }

    public enum Action {
        RIGHT, LEFT, UP, DOWN, NONE, IN_LADDER, OUT_ROPE, DESTROY_LEFT, DESTROY_RIGHT
    }

    public final int getMode() {
        return this.mode;
    }

    public final Action getAction() {
        return action;
    }

    /**
     * Integer mode codes stored in Runner.mode.
     */
    public static final class ActorMode {
        public static final int ACTIVE = 1;
        public static final int DEAD = 2;
        public static final int RESPAWN = 3;
        private static final int[] MODES = new int[]{ACTIVE, DEAD, RESPAWN};

        protected ActorMode() {
        }
    }

}
