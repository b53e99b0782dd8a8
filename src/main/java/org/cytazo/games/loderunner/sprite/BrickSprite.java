/*
 * A brick tile that can be dug out and then rebuilt, with its state driving both drawing and
 * physics. While DESTROYING, act turns off the body and adds to the inherited timer. Once that
 * timer reaches 6 seconds the brick switches to REBUILDING. After 0.3 seconds of the rebuild
 * animation it goes back to NONE, turns the body back on, and calls every registered IntCallback
 * with its hashCode before clearing them.
 */
package org.cytazo.games.loderunner.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import org.cytazo.games.loderunner.listeners.IntCallback;
import org.cytazo.games.loderunner.listeners.ListenerRegistry;
import org.cytazo.games.loderunner.support.Assets;
import org.cytazo.games.loderunner.support.TextureFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BrickSprite extends SolidActor implements ListenerRegistry {
    private static final String TAG = BrickSprite.class.getSimpleName();

    public enum BrickState {
        NONE, DESTROYING, REBUILDING
    }

    public BrickState state;

    /**
     * The set is cleared after the callbacks run, so each registration is called at most once per
     * rebuild.
     */
    public Set<IntCallback> listeners = new HashSet<IntCallback>();

    private TextureRegion texture;
    private Map<BrickState, Animation<TextureRegion>> animations;
    private float stateTime;

    @Override
    public final void add(IntCallback listener) {
        listeners.add(listener);
    }

    public BrickSprite(Body body) {
        super(body);
        setState(BrickState.NONE);

        texture = TextureFactory.getRegion("brick");

        animations = new HashMap<BrickState, Animation<TextureRegion>>(2);

        TextureAtlas atlas = Assets.getManager().get(Assets.INSTANCE.getGameAtlas());

        // The first brick_destroy frame is dropped and the "none" region is added as the last
        // frame. A non-looping getKeyFrame holds that last frame for as long as the brick stays
        // DESTROYING.
        Array<AtlasRegion> regions = atlas.findRegions("brick_destroy");
        regions.removeIndex(0);
        regions.add(atlas.findRegion("none"));
        Animation destroyAnimation = new Animation(0.1f, regions);
        animations.put(BrickState.DESTROYING, destroyAnimation);

        // Plays brick frames 4 down to 1, at 0.1 s each. The last frame starts at 0.3 s, which is
        // the threshold act uses to finish rebuilding.
        Array<AtlasRegion> rebuilding = new Array<AtlasRegion>(4);
        rebuilding.add(atlas.findRegion("brick", 4));
        rebuilding.add(atlas.findRegion("brick", 3));
        rebuilding.add(atlas.findRegion("brick", 2));
        rebuilding.add(atlas.findRegion("brick", 1));
        Animation rebuildAnimation = new Animation(0.1f, rebuilding);
        animations.put(BrickState.REBUILDING, rebuildAnimation);
    }

     public final void setState(BrickState state) {
        // stateTime resets only when DESTROYING is entered from another state. Repeated DESTROYING
        // calls don't restart the animation.
        if (this.state != BrickState.DESTROYING
                && state == BrickState.DESTROYING) {
            stateTime = 0f;
        }

         this.state = state;
    }

    @Override
    public final void removeListener(IntCallback listener) {
        listeners.remove(listener);
    }

    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (this.state == BrickState.NONE) {
            batch.draw(texture, this.bounds.x, this.bounds.y,
                    this.bounds.width, this.bounds.height);
        } else {
            BrickState local = state;
            stateTime += Gdx.graphics.getDeltaTime();
            TextureRegion region = animations.get(local).getKeyFrame(stateTime);
            batch.draw(region, this.bounds.x, this.bounds.y,
                    this.bounds.width, this.bounds.height);
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public void act(float delta) {
        super.act(delta);

        if (state == BrickState.DESTROYING) {
            body.setActive(false);
            timer += delta;
        }

        if (state == BrickState.REBUILDING) {
            // Zeroing timer on every rebuilding frame keeps the 6-second check below from firing
            // again during the rebuild.
            timer = 0;

            if (stateTime >= 0.3f) {
                setState(BrickState.NONE);
                body.setActive(true);
                int hashCode = hashCode();
                for (IntCallback callback : listeners) {
                    callback.invoke(hashCode);
                }
                listeners.clear();
            }
        }

        // From destroying, return to rebuild
        if (this.timer >= 6.0f) {
            // setState resets stateTime only for DESTROYING, so it is zeroed here by hand to make
            // the rebuild animation start from its first frame.
            stateTime = 0.0f;
            setState(BrickState.REBUILDING);
        }
    }
}
