/*
 * Draws the "banana" texture region over the bounds of its physics body. It draws only while that
 * body is active, so deactivating the body hides the item while the actor stays on the stage.
 */
package org.cytazo.games.loderunner.sprite;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import org.cytazo.games.loderunner.support.TextureFactory;

public final class BananaSprite extends PhysicsActor {

    private TextureRegion texture = TextureFactory.getRegion("banana");

    public BananaSprite(Body body) {
        super(body);
    }

    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (this.body.isActive()) {
            batch.draw(this.texture, this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
        }

    }
}
