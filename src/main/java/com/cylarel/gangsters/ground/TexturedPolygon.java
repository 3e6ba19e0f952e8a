package com.cylarel.gangsters.ground;

import org.andengine.entity.primitive.TexturedMesh;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A polygon filled with a texture; the vertices are in the polygon's own coordinates.
 */
public class TexturedPolygon extends TexturedMesh {

    public TexturedPolygon(final float x, final float y, final float[] vertexX, final float[] vertexY, final ITextureRegion textureRegion, final VertexBufferObjectManager vertexBufferObjectManager) {
        // A triangle fan from the first vertex only fills convex outlines, or those whose every
        // point the first vertex can see.
        super(x, y, vertexX, vertexY, DrawMode.TRIANGLE_FAN, textureRegion, vertexBufferObjectManager);
    }
}
