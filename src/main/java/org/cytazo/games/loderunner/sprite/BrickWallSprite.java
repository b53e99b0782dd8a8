/*
 * A wall tile that always draws the "brick" texture region over its body's bounds. It draws
 * whether or not the body is active and has no dig states.
 */
package org.cytazo.games.loderunner.sprite;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import org.cytazo.games.loderunner.support.TextureFactory;

public final class BrickWallSprite extends PhysicsActor {

    private TextureRegion texture = TextureFactory.getRegion("brick");

    public BrickWallSprite(Body body) {
        super(body);
    }

    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.draw(this.texture, this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
    }
}
