/*
 * Turns vertex arrays into a textured terrain polygon, attaches it to the scene and picks its draw
 * layer from the current world. createTerrain uses the given texture and keeps the polygon so that
 * detachSelf can remove and dispose of it later. createTerrainForSpline paints its own 180 by 180
 * repeating tile shaded by a gradient and draws the vertices as triangles. It keeps no reference
 * to that polygon.
 */
package com.cylarel.gangsters.ground;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.gameservice.World;

import java.io.InputStream;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.TexturedMesh;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.EmptyBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.decorator.BaseBitmapTextureAtlasSourceDecorator;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.IModifier;

public class GangsterTerrain {

    private final float[] vertexX;
    private final float[] vertexY;
    private final GangstersActivity activity;
    private final ITextureRegion terrainTexture;
    private final float startX;
    private final float startY;
    private TexturedPolygon terrainPolygon;

    public GangsterTerrain(GangstersActivity activity, float[] vertexX, float[] vertexY, ITextureRegion terrainTexture, ITextureRegion textureRegion) {
        this(activity, 0, 0, vertexX, vertexY, terrainTexture, textureRegion);
    }

    public GangsterTerrain(GangstersActivity activity, float startX, float startY, float[] vertexX, float[] vertexY, ITextureRegion terrainTexture, ITextureRegion textureRegion) {
        this.activity = activity;
        this.startX = startX;
        this.startY = startY;
        this.vertexX = vertexX;
        this.vertexY = vertexY;
        this.terrainTexture = terrainTexture;
    }

    public void createTerrain() {
        terrainPolygon = new TexturedPolygon(startX, startY, vertexX, vertexY, terrainTexture, activity.getVertexBufferObjectManager());
        terrainPolygon.setCullingEnabled(true);
        int index = this.activity.getGangsterGame().getActualWorldIndex();
        int layer = -1;
        // Atlantic City puts the terrain at layer -1, Wharton Forest at 12, and Philly, Chicago,
        // New York and Bermuda at 10. Any other world keeps -1.
        switch (index) {
            case World.ATLANTIC_CITY:
                layer = -1;
                break;
            case World.WHARTON_FOREST:
                layer = 12;
                break;
            case World.PHILLY:
                layer = 10;
                break;
            case World.CHICAGO:
                layer = 10;
                break;
            case World.NEW_YORK:
                layer = 10;
                break;
            case World.BERMUDA:
                layer = 10;
        }
        terrainPolygon.setZIndex(layer);
        this.activity.getScene().attachChild(terrainPolygon);
    }

    public void createTerrainForSpline() {

        // Repeating wrap lets the 180 pixel tile cover a polygon larger than itself.
        final BitmapTextureAtlas mTerrainTexture = new BitmapTextureAtlas(activity.getTextureManager(), 180, 180,
                TextureOptions.REPEATING_BILINEAR);

        EmptyBitmapTextureAtlasSource mSpriteTerrainAtlas = new EmptyBitmapTextureAtlasSource(180, 180);
        TextureRegion block = BitmapTextureAtlasTextureRegionFactory.createFromSource(mTerrainTexture, new BaseBitmapTextureAtlasSourceDecorator(mSpriteTerrainAtlas) {
            @Override
            public BaseBitmapTextureAtlasSourceDecorator deepCopy() {
                throw new IModifier.DeepCopyNotSupportedException();
            }

            @Override
            protected void onDecorateBitmap(Canvas pCanvas) throws Exception {
                Bitmap b;
                // try-with-resources closes the asset stream once the bitmap is decoded, even when
                // decoding throws.
                try (InputStream in = activity.getAssets()
                        .open("gfx/backgroundsrepeating/mTerrainSprite3.jpg")) {
                    b = BitmapFactory.decodeStream(in);
                }
                pCanvas.drawBitmap(b, 0, 0, this.mPaint);

                mPaint.setColorFilter(null);
                // Multiply blending darkens the drawn image by the gradient colour: white leaves a
                // pixel unchanged and gray darkens it.
                mPaint.setXfermode(new PorterDuffXfermode(
                        PorterDuff.Mode.MULTIPLY));

                // The gradient runs from white at y = 180 up to gray at y = 30. CLAMP keeps the
                // rows above 30 fully gray, so the tile darkens toward its top.
                Shader mLinearGradient = new LinearGradient(0, 180, 0, 30,
                        Color.WHITE, Color.GRAY, Shader.TileMode.CLAMP);
                mPaint.setShader(mLinearGradient);

                pCanvas.drawRect(0, 0, 180, 180, this.mPaint);
                // Only the transfer mode is reset on mPaint; the gradient shader set above stays
                // on it.
                mPaint.setXfermode(null);
            }
        }, 0, 0);
        // The atlas is loaded here so the region built from it has a texture before the polygon
        // draws.
        mTerrainTexture.load();

        TexturedPolygon splinePolygon = new TexturedPolygon(startX, startY, vertexX, vertexY, block, activity.getVertexBufferObjectManager()) {
            @Override
            protected void preDraw(final GLState pGLState, final Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                // Dithering is turned on before each draw of this polygon, after the parent's own
                // pre-draw setup.
                pGLState.enableDither();
            }
        };
        // In TRIANGLES mode every three vertices form one triangle, so the arrays are read in
        // groups of three points.
        splinePolygon.setDrawMode(TexturedMesh.DrawMode.TRIANGLES);
        splinePolygon.setCullingEnabled(true);
        int index = this.activity.getGangsterGame().getActualWorldIndex();
        int layer = -1;
        // Unlike createTerrain, this switch lists only Atlantic City, Wharton Forest, Philly and
        // Chicago. New York, Bermuda and any other world get layer -1.
        switch (index) {
            case World.ATLANTIC_CITY:
                layer = -1;
                break;
            case World.WHARTON_FOREST:
                layer = 12;
                break;
            case World.PHILLY:
                layer = 10;
                break;
            case World.CHICAGO:
                layer = 10;
                break;
        }
        splinePolygon.setZIndex(layer);
        this.activity.getScene().attachChild(splinePolygon);

    }

    public void detachSelf() {
        // Detaching runs on the update thread so the scene is not changed while the engine walks
        // it. The null check covers the case where createTerrain was never called.
        activity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                if (terrainPolygon != null) {
                    terrainPolygon.detachSelf();
                    terrainPolygon.dispose();
                }
            }
        });
    }


}
