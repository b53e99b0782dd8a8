/*
 * The base type for tiles that enemies test as blocking their path.
 */
package org.cytazo.games.loderunner.sprite;

import com.badlogic.gdx.physics.box2d.Body;

public abstract class SolidActor extends PhysicsActor {
    public SolidActor(Body body) {
        super(body);
    }
}
