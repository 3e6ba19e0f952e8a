// Stand-in for AndEngine's ITiledTextureRegion: plain.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
	int getTileCount();
	ITextureRegion getTextureRegion(int pTileIndex);
	@Override
	ITiledTextureRegion deepCopy();
}
