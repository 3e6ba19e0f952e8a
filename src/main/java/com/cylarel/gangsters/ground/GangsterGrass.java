/*
 * Draws one strip of grass as a sprite from a start point to an end point, stretched over that
 * horizontal span.
 */
package com.cylarel.gangsters.ground;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.units.LocationPoint;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class GangsterGrass {

    private GangstersActivity activity;
    private LocationPoint startPoint;
    private LocationPoint endPoint;
    private ITextureRegion grassTexture;

    public GangsterGrass(GangstersActivity activity, LocationPoint startPoint, LocationPoint endPoint, ITextureRegion grassTexture) {
        this.activity = activity;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.grassTexture = grassTexture;
    }

    public void createGrass() {
        float width = endPoint.getX() - startPoint.getX();
        float height = this.grassTexture.getHeight();
        // This sets the width on the passed texture region itself, so every other user of the same
        // region sees the new width.
        this.grassTexture.setTextureWidth(width);
        // The sprite's bottom sits one pixel below the start y, overlapping the ground line. Only
        // the start y is used, so the strip is level.
        Sprite rectangle = new Sprite(this.startPoint.getX(), this.startPoint.getY() - height + 1, width, height,
                this.grassTexture, activity.getVertexBufferObjectManager());
        rectangle.setZIndex(10);
        rectangle.setCullingEnabled(true);
        this.activity.getScene().attachChild(rectangle);
    }

}
