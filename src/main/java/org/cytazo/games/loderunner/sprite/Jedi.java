/*
 * Runner driven by ControlsStage directions: setAction(Direction) records both the current action
 * and a pending action, and updateMovement turns the action into Box2D velocity on each frame. The
 * pending action outlives a fall, which resets the current action; once the runner stands on a
 * non-empty tile again the pending action comes back, unless a dig is running. Digging saves the
 * action in force, shows a dig animation for 0.2 seconds, then restores it, and notifies the
 * DigListener. After startDying, draw plays the dying animation and sets the mode to DEAD when it
 * ends.
 */
package org.cytazo.games.loderunner.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import org.cytazo.games.loderunner.screen.ControlsStage;
import org.cytazo.games.loderunner.support.GridUtils;
import org.cytazo.games.loderunner.support.ScreenMetrics;
import org.cytazo.games.loderunner.support.TextureFactory;

public class Jedi extends Runner {

    private static final String TAG = Jedi.class.getSimpleName();

    public interface DigListener {
        void digLeft();

        void digRight();
    }

    /**
     * Requested direction that updateMovement restores after a fall has reset the current action;
     * NONE means nothing to resume.
     */
    private Action pendingAction = Action.NONE;
    /**
     * Must be assigned before digLeft or digRight is called; both call it unguarded after they
     * have already changed the action.
     */
    public DigListener destroyer;
    public boolean alive = true;
    private Animation<TextureRegion> dyingAnimation;
    /**
     * Action to return to when a dig ends; saved only when the runner was not already digging.
     */
    private Action previousAction;
    /**
     * Seconds since the last dig began; act compares it with 0.2 to end the dig animation.
     */
    private float digTimer;

    public Jedi(Body body, int[] map, Array<LadderSprite> ladders, Array<Bridge> bridges) {
        super(body, map, ladders, bridges);
        animations = new ObjectMap<Action, Animation>();

        Animation right = TextureFactory.createAnimation("jedi_right", Animation.PlayMode.LOOP);
        animations.put(Action.RIGHT, right);

        Animation left = TextureFactory.createAnimation("jedi_left", Animation.PlayMode.LOOP);
        animations.put(Action.LEFT, left);

        Animation up = TextureFactory.createAnimation("jedi_up", Animation.PlayMode.LOOP);
        animations.put(Action.UP, up);
        animations.put(Action.DOWN, up);

        Animation idle = TextureFactory.createAnimation("jedi", Animation.PlayMode.NORMAL);
        animations.put(Action.NONE, idle);
        animations.put(Action.OUT_ROPE, idle);

        // IN_LADDER gets a one-frame animation, so a runner holding still on a ladder shows a
        // fixed climbing pose.
        Array<TextureRegion> frames = new Array<TextureRegion>(1);
        frames.add(TextureFactory.getRegion("jedi_up"));
        Animation climbing = new Animation(0.1f, frames);
        animations.put(Action.IN_LADDER, climbing);

        Animation dig = TextureFactory.createAnimation("jedi_destroy_right", Animation.PlayMode.NORMAL);
        animations.put(Action.DESTROY_RIGHT, dig);
        Animation dig_left = TextureFactory.createAnimation("jedi_destroy_left", Animation.PlayMode.NORMAL);
        animations.put(Action.DESTROY_LEFT, dig_left);

        // Kept out of the action map; draw uses it only once alive is false.
        dyingAnimation = TextureFactory.createAnimation("jedi_diying", Animation.PlayMode.NORMAL);

        // Keeps Box2D from putting the body to sleep while it stands still, so it stays simulated
        // every step.
        body.setSleepingAllowed(false);
        applyGravity();
        // Four cells per second on each axis, e.g. a horizontal move crosses one column in a
        // quarter of a second.
        speed = new Vector2(ScreenMetrics.CELL_WIDTH * 4, ScreenMetrics.CELL_HEIGHT * 4);
        // Runner's constructor left action at NONE, so this starts on the idle animation.
        currentAnimation = animations.get(action);
    }

    public final void setAction(ControlsStage.Direction direction) {
        // While the tile below is empty the runner is falling, so steering input is ignored; only
        // NONE still clears the pending action below.
        if (!isOnEmptyTile()) {
            switch (direction) {
                case UP:
                    if (onLadder) {
                        setAction(Action.UP);
                        pendingAction = Action.UP;
                        movable = true;
                    } else {
                        setAction(Action.NONE);
                        pendingAction = Action.NONE;
                        movable = false;
                        stopMoving();
                    }
                    break;
                case DOWN:
                    if (onLadder) {
                        setAction(Action.DOWN);
                        pendingAction = Action.DOWN;
                        movable = true;
                    } else if (onBridge) {
                        // drop through the bridge
                        final Vector2 pos = getPosition();
                        // Moves the body down by just over half a cell height and leaves it
                        // movable; if it is then no longer near a bridge, checkBridges calls
                        // clearBridge, which turns gravity back on.
                        pos.y = pos.y - (ScreenMetrics.CELL_HEIGHT * 0.51f);
                        body.setTransform(pos, 0);
                        setAction(Action.NONE);
                        pendingAction = Action.NONE;
                        movable = true;
                    } else {
                        pendingAction = Action.NONE;
                        setAction(Action.NONE);
                        movable = false;
                        stopMoving();
                    }
                    break;
                case RIGHT:
                    setAction(Action.RIGHT);
                    pendingAction = Action.RIGHT;
                    movable = true;
                    break;
                case LEFT:
                    setAction(Action.LEFT);
                    pendingAction = Action.LEFT;
                    movable = true;
                    break;
                default:
                    // NONE and any other direction land here: on a ladder the runner holds still
                    // in the climbing pose instead of idling.
                    if (onLadder) {
                        setAction(Action.IN_LADDER);
                        pendingAction = Action.IN_LADDER;
                        movable = false;
                        stopMoving();
                    } else {
                        setAction(Action.NONE);
                        pendingAction = Action.NONE;
                        movable = false;
                        stopMoving();
                    }
                break;
            }
        }
        // Runs even while falling, so releasing the control during a fall cancels the direction
        // that would otherwise resume on landing.
        if (direction == ControlsStage.Direction.NONE) {
            pendingAction = Action.NONE;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // super.act has already run movement and collisions for this frame; the dig timer is
        // checked afterwards.
        if (getAction() == Action.DESTROY_LEFT || getAction() == Action.DESTROY_RIGHT) {
            digTimer += delta;
            // At 60 frames per second, delta is about 0.0167, so the dig pose lasts about 12
            // frames before the saved action returns.
            if (digTimer >= 0.2f) {
                setAction(previousAction);
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (alive) {
            super.draw(batch, parentAlpha);
        } else {
            // Dying uses its own clock; startDying resets stateTime so the animation begins at its
            // first frame, and super.draw is skipped.
            stateTime += Gdx.graphics.getDeltaTime();
            batch.draw(dyingAnimation.getKeyFrame(stateTime), bounds.x, bounds.y, bounds.width, bounds.height);
            if (dyingAnimation.isAnimationFinished(stateTime)) {
                // The dying animation plays in NORMAL mode, so it finishes once; the mode then
                // becomes DEAD and stays so.
                setMode(Runner.ActorMode.DEAD);
            }
        }
    }

    @Override
    public final void applyGravity() {
        // Called by the constructor and by Runner whenever the runner leaves a ladder or bridge,
        // so every fall uses this 1.5 scale.
        body.setGravityScale(1.5f);
    }

    public final void startDying() {
        this.alive = false;
        // The runner keeps its body; only drawing changes until the dying animation ends.
        stateTime = 0f;
    }

    @Override
    protected final void updateMovement() {
        if (this.movable) {
            Vector2 velocity = body.getLinearVelocity();
            if (!isOnEmptyTile()) {
                // resume the requested direction unless a dig is still running
                if (action != pendingAction) {
                    // Example: a fall while moving LEFT sets action to NONE; on landing
                    // pendingAction is still LEFT, so walking left resumes without new input.
                    if (action != Action.DESTROY_LEFT && action != Action.DESTROY_RIGHT) {
                        action = pendingAction;
                    }
                }
                switch (action) {
                    case RIGHT:
                        velocity.x = speed.x;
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
                // Falling while moving sideways pushes the body half a cell further that way,
                // drops the action and zeroes horizontal speed, so it falls straight down from
                // there.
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
        // Runs even when not movable, so the tile used by map lookups always follows the body.
        snapToGrid();
        currentAnimation = animations.get(getAction());
    }

    public final void digLeft() {
        // Skipping the save during a dig keeps a second dig from storing a dig action as the one
        // to restore.
        if (getAction() != Action.DESTROY_LEFT && getAction() != Action.DESTROY_RIGHT) previousAction = getAction();
        setAction(Action.DESTROY_LEFT);
        digTimer = 0f;
        // The listener is notified after the action and timer are set, so the dig pose shows even
        // if the listener does nothing.
        destroyer.digLeft();
    }

    public final void digRight() {
        if (getAction() != Action.DESTROY_LEFT && getAction() != Action.DESTROY_RIGHT) previousAction = getAction();
        setAction(Action.DESTROY_RIGHT);
        digTimer = 0f;
        destroyer.digRight();
    }
}
