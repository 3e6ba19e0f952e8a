// Stand-in for AndEngine's TiledSprite: plain, no GL; keeps the current tile of its tiled region.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TiledSprite extends Sprite {
	private final ITextureRegion[] mTiles;
	private int mCurrentTileIndex;

	TiledSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pTiledTextureRegion, tilesOf(pTiledTextureRegion), pVertexBufferObjectManager);
	}

	/** A tiled sprite over explicit tiles (the first one sizes it). */
	TiledSprite(final float pX, final float pY, final ITextureRegion pTextureRegion, final ITextureRegion[] pTiles, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiles[0].getWidth(), pTiles[0].getHeight(), pTextureRegion, pVertexBufferObjectManager);
		this.mTiles = pTiles;
	}

	static ITextureRegion[] tilesOf(final ITiledTextureRegion pTiledTextureRegion) {
		final ITextureRegion[] tiles = new ITextureRegion[Math.max(1, pTiledTextureRegion.getTileCount())];
		for (int i = 0; i < tiles.length; i++) {
			tiles[i] = pTiledTextureRegion.getTileCount() == 0 ? pTiledTextureRegion : pTiledTextureRegion.getTextureRegion(i);
		}
		return tiles;
	}

	public int getCurrentTileIndex() {
		return this.mCurrentTileIndex;
	}

	/**
	 * This setter and both constructors are package-private here; in AndEngine they are public, so
	 * outside this package tiles can't be switched.
	 */
	void setCurrentTileIndex(final int pCurrentTileIndex) {
		if (pCurrentTileIndex < 0 || pCurrentTileIndex >= this.mTiles.length) {
			throw new IndexOutOfBoundsException("Tile " + pCurrentTileIndex + " of " + this.mTiles.length);
		}
		this.mCurrentTileIndex = pCurrentTileIndex;
	}

	public int getTileCount() {
		return this.mTiles.length;
	}
}
