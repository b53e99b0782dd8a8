/*
 * The base for actors that follow a Box2D body. Each act copies the body's centre and the BodyData
 * size into bounds as a rectangle anchored at its bottom-left corner, and subclasses draw into
 * that rectangle. When the body's user data is null, the actor removes itself and destroys the
 * body. Tile coordinates are stored separately through setTile.
 */
package org.cytazo.games.loderunner.sprite;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import org.cytazo.games.loderunner.tile.BodyData;
import org.cytazo.games.loderunner.support.ScreenMetrics;

public abstract class PhysicsActor extends Actor {
    /**
     * Null until setTile is first called. getTile returns this same vector, so callers see later
     * updates.
     */
    protected Vector2 tile;

    /**
     * A seconds counter left to subclasses; BrickSprite adds to it while destroyed.
     */
    protected float timer;

    protected Rectangle bounds = new Rectangle();
    protected Body body;
    protected BodyData data;

    public final Vector2 getTile() {
        return this.tile;
    }

    public final void setTile(int column, int row) {
        if (this.tile == null) {
            this.tile = new Vector2();
        }
        this.tile.x = column;
        this.tile.y = row;
    }

    public PhysicsActor(Body body) {
        this.body = body;
        data = (BodyData) body.getUserData();
        setSize(ScreenMetrics.CELL_WIDTH, ScreenMetrics.CELL_HEIGHT);
    }

    public void act(float delta) {
        super.act(delta);

        Object userData = body.getUserData();
        if (userData != null) {
            // For example, a body at (48, 80) with size 32x32 gives bounds (32, 64, 32, 32).
            this.bounds.x = this.body.getPosition().x - data.getWidth() / 2;
            this.bounds.y = this.body.getPosition().y - data.getHeight() / 2;
            this.bounds.width = data.getWidth();
            this.bounds.height = data.getHeight();
        } else {
            // We've been destroyed, remove the actor and its body
            remove();
            body.getWorld().destroyBody(body);
        }
    }

    public final Vector2 getPosition() {
        return this.body.getPosition();
    }

    public final Body getBody() {
        return this.body;
    }

    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }
}
