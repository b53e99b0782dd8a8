/*
 * Draws the "ladder" texture region over its body's bounds only while the body is active. A
 * deactivated ladder therefore stays on the stage but is not drawn.
 */
package org.cytazo.games.loderunner.sprite;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import org.cytazo.games.loderunner.support.TextureFactory;

public final class LadderSprite extends PhysicsActor {

    private TextureRegion texture = TextureFactory.getRegion("ladder");

    public LadderSprite(Body body) {
        super(body);
    }

    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (this.body.isActive()) {
            batch.draw(this.texture, this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
        }

    }
}
