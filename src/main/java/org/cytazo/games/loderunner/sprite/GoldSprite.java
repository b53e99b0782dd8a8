/*
 * Gold drawn as an animation of the atlas "gold" frames, each shown for 0.5 s in LOOP_REVERSED
 * order. The animation clock advances by the frame delta inside draw, so it runs only while the
 * actor is drawn. The gold is drawn whether or not its body is active.
 */
package org.cytazo.games.loderunner.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import org.cytazo.games.loderunner.support.Assets;

public final class GoldSprite extends PhysicsActor {

    private Animation<com.badlogic.gdx.graphics.g2d.TextureRegion> animation;
    private float animTime;

    public GoldSprite(Body body) {
        super(body);

        TextureAtlas atlas = (TextureAtlas) Assets.getManager().get(Assets.INSTANCE.getGameAtlas());
        Array<AtlasRegion> regions = atlas.findRegions("gold");
        this.animation = new Animation(0.5f, regions,
                Animation.PlayMode.LOOP_REVERSED);
    }

    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        animTime += Gdx.graphics.getDeltaTime();
        batch.draw(this.animation.getKeyFrame(animTime), this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
    }
}
