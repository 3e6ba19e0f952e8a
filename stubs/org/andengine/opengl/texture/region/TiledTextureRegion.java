// Stand-in for AndEngine's TiledTextureRegion: a grid of equal tiles; as a region it answers for
// its first tile.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion implements ITiledTextureRegion {
	private final ITextureRegion[] mTextureRegions;

	TiledTextureRegion(final ITextureRegion[] pTextureRegions) {
		this.mTextureRegions = pTextureRegions;
	}

	// Splits (x, y, w, h) of the texture into pTileColumns x pTileRows tiles, row by row.
	public static TiledTextureRegion create(final ITexture pTexture, final int pTextureX, final int pTextureY, final int pTextureWidth, final int pTextureHeight, final int pTileColumns, final int pTileRows) {
		final ITextureRegion[] tiles = new ITextureRegion[pTileColumns * pTileRows];
		final float tileWidth = (float) pTextureWidth / pTileColumns;
		final float tileHeight = (float) pTextureHeight / pTileRows;
		for (int row = 0; row < pTileRows; row++) {
			for (int column = 0; column < pTileColumns; column++) {
				tiles[row * pTileColumns + column] = new TextureRegion(pTexture, pTextureX + column * tileWidth, pTextureY + row * tileHeight, tileWidth, tileHeight);
			}
		}
		return new TiledTextureRegion(tiles);
	}

	@Override
	public int getTileCount() {
		return this.mTextureRegions.length;
	}

	@Override
	public ITextureRegion getTextureRegion(final int pTileIndex) {
		return this.mTextureRegions[pTileIndex];
	}

	/**
	 * Every region query here goes to tile 0; AndEngine's TiledTextureRegion answers for its
	 * current tile index, which callers can set or advance.
	 */
	@Override
	public float getWidth() {
		return this.mTextureRegions[0].getWidth();
	}

	@Override
	public float getHeight() {
		return this.mTextureRegions[0].getHeight();
	}

	@Override
	public void setTextureWidth(final float pTextureWidth) {
		this.mTextureRegions[0].setTextureWidth(pTextureWidth);
	}

	@Override
	public void setTextureHeight(final float pTextureHeight) {
		this.mTextureRegions[0].setTextureHeight(pTextureHeight);
	}

	@Override
	public float getU() {
		return this.mTextureRegions[0].getU();
	}

	@Override
	public float getU2() {
		return this.mTextureRegions[0].getU2();
	}

	@Override
	public float getV() {
		return this.mTextureRegions[0].getV();
	}

	@Override
	public float getV2() {
		return this.mTextureRegions[0].getV2();
	}

	@Override
	public TiledTextureRegion deepCopy() {
		final ITextureRegion[] tiles = new ITextureRegion[this.mTextureRegions.length];
		for (int i = 0; i < tiles.length; i++) {
			tiles[i] = this.mTextureRegions[i].deepCopy();
		}
		return new TiledTextureRegion(tiles);
	}
}
