package com.cylarel.gangsters.physics;

import org.andengine.entity.Entity;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Debug view of the physics bodies. There is no renderer, so it is a plain entity that draws
 * nothing.
 */
public class Box2dDebugRenderer extends Entity {

    /**
     * Both arguments are ignored, so passing null for either changes nothing.
     */
    public Box2dDebugRenderer(final PhysicsWorld physicsWorld, final VertexBufferObjectManager vertexBufferObjectManager) {
        super();
    }
}
