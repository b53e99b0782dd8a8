/*
 * Draws a bridge: the base physics actor draws first, then the bridge texture is stretched over
 * the actor's current bounds.
 */
package org.cytazo.games.loderunner.sprite;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;

import org.cytazo.games.loderunner.support.TextureFactory;

public final class Bridge extends PhysicsActor {

    private TextureRegion texture = TextureFactory.getRegion("bridge");

    public Bridge(Body body) {
        super(body);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.draw(texture, bounds.x, bounds.y, bounds.width, bounds.height);
    }
}
