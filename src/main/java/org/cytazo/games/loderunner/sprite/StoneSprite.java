/*
 * A stone tile that always draws the "stone" texture region over its body's bounds. Unlike
 * BrickSprite, it has no dig states or listeners.
 */
package org.cytazo.games.loderunner.sprite;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import org.cytazo.games.loderunner.support.TextureFactory;

public class StoneSprite extends SolidActor {

    private TextureRegion texture;

    public StoneSprite(Body body) {
        super(body);
        texture = TextureFactory.getRegion("stone");
    }

    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.draw(this.texture, this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
    }
}
