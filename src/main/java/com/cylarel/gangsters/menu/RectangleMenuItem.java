/*
 * Rectangle that can be added to an AndEngine menu as an item, so a plain area can be tapped and
 * reported by its ID.
 */
package com.cylarel.gangsters.menu;

import com.cylarel.gangsters.loading.LoadingBaseGameActivity;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class RectangleMenuItem extends Rectangle implements IMenuItem {

    private final int mID;

    public RectangleMenuItem(final int pID, final float pX, final float pY, float pWidth, float pHeight, final VertexBufferObjectManager pVertexBufferObject) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObject);
        this.mID = pID;
    }

    /**
     * Covers the whole camera area, starting at the origin.
     */
    public RectangleMenuItem(final int pID, final VertexBufferObjectManager pVertexBufferObject) {
        super(0, 0, LoadingBaseGameActivity.CAMERA_WIDTH, LoadingBaseGameActivity.CAMERA_HEIGHT, pVertexBufferObject);
        this.mID = pID;
    }

    @Override
    public int getID() {
        return this.mID;
    }

    /**
     * Selecting or unselecting causes no visual change.
     */
    @Override
    public void onSelected() {

    }

    @Override
    public void onUnselected() {

    }
}
