/*
 * Covers the scene with a grid of animated rain sprites drawn as a single sprite batch. The rain
 * texture is loaded once in the constructor. startRain builds the grid and attaches it, and
 * stopRain detaches and disposes of it. destroyRain does the same on the update thread and also
 * unloads the texture. The batch uses a vertex layout without color, so each vertex carries only
 * position and texture coordinates, six vertices per sprite.
 */
package com.cylarel.gangsters.background;

import android.opengl.GLES20;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.quest.Quest;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.entity.sprite.batch.vbo.HighPerformanceSpriteBatchVertexBufferObject;
import org.andengine.opengl.shader.PositionTextureCoordinatesShaderProgram;
import org.andengine.opengl.shader.constants.ShaderProgramConstants;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributesBuilder;

public class Rain {
	// 雨滴动画每帧的时长（毫秒）
	private static final int RAIN_SPEED = 75;

	private final GangstersActivity activity;

	/**
	 * Null until the first startRain. stopRain needs it set, while destroyRain checks for null.
	 */
	private SpriteGroupWithoutColor rainSpriteGroup;
	private TiledTextureRegion rainTextureRegion;
	private BitmapTextureAtlas mBitmapTextureAtlas;

	public Rain(GangstersActivity activity) {
		this.activity = activity;
		loadResources();
	}

	/**
	 * 让下雨的场景
	 */
	public void startRain() {
		// Each call builds a new sprite group; stopRain detaches and disposes of the old one.
		drawRainUsingSpriteBatch(activity.getScene());

		rainSpriteGroup.setVisible(true);
	}

	/**
	 * 停止下雨环境
	 */
	public void stopRain() {
		// Must follow a startRain call, since the group is created there.
		rainSpriteGroup.setVisible(false);
		rainSpriteGroup.detachSelf();
		if (!rainSpriteGroup.isDisposed()) {
			rainSpriteGroup.dispose();
		}
	}

	/**
	 * 在更新线程上释放雨的资源。
	 */
	public void destroyRain() {
		// Runs on the engine's update thread, the thread that updates the scene graph, rather than
		// on the caller's thread.
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				if (rainSpriteGroup != null) {
					rainSpriteGroup.detachSelf();
					if (!rainSpriteGroup.isDisposed()) {
						rainSpriteGroup.dispose();
					}
				}
				mBitmapTextureAtlas.unload();
			}
		});
	}

	/**
	 * 加载资源
	 */
	private void loadResources() {
		// A 256x128 atlas that holds the two-frame strip loaded below.
		mBitmapTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 256, 128);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// Splits the image into 2 columns and 1 row, giving the two animation frames.
		rainTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, activity,
		    "rain2.png", 0, 0, 2, 1);
		mBitmapTextureAtlas.load();
	}

	/**
	 * 用SpriteBatch在场景中铺满雨滴
	 * @param scene
	 */
	private void drawRainUsingSpriteBatch(Scene scene) {
		// ROWS counts tiles along x across Quest.DISTANCE and COLUMNS counts tiles along y across
		// the camera height, each with 5 extra tiles. For example, a distance of 1000 and a tile
		// width of 100 give 15 tiles along x.
		int ROWS = (int) (Quest.DISTANCE / rainTextureRegion.getWidth()) + 5;
		int COLUMNS = (int) (LoadingBaseGameActivity.CAMERA_HEIGHT / rainTextureRegion.getHeight()) + 5;
		rainSpriteGroup = new SpriteGroupWithoutColor(activity.getVertexBufferObjectManager(), mBitmapTextureAtlas,
		    ROWS * COLUMNS, DrawType.DYNAMIC);
		for (int x = 0; x < ROWS; x++) {
			for (int y = 0; y < COLUMNS; y++) {
				// Starting y at -4 tile heights puts four of the five extra tiles above the top
				// edge, so the grid overhangs the visible area.
				final AnimatedSprite rainSprite = new AnimatedSprite(x * rainTextureRegion.getWidth(),
				    (y - 4) * rainTextureRegion.getHeight(), rainTextureRegion, activity.getVertexBufferObjectManager());
				// Each sprite cycles through its two frames at 75 ms per frame.
				rainSprite.animate(RAIN_SPEED);
				rainSpriteGroup.attachChild(rainSprite);
				// Z-index 9 sets where the group falls when the scene's children are sorted by
				// z-index.
				rainSpriteGroup.setZIndex(9);
			}
		}
		scene.attachChild(rainSpriteGroup);
	}

	/**
	 * 没有颜色的Sprite组
	 */
	private static class SpriteGroupWithoutColor extends SpriteGroup {
		/**
		 * Four floats per vertex: x, y, u, v. SPRITE_SIZE is six vertices (two triangles) times
		 * four, so 24 floats per sprite.
		 */
		public static final int VERTEX_SIZE = 4;
		public static final int SPRITE_SIZE = 6 * VERTEX_SIZE;

		public static final int VERTICES_PER_SPRITE = 6;

		public static final int VERTEX_INDEX_X = 0;
		public static final int VERTEX_INDEX_Y = 1;
		public static final int TEXTURECOORDINATES_INDEX_U = 2;
		public static final int TEXTURECOORDINATES_INDEX_V = 3;
		/**
		 * Two attributes, position and texture coordinates, two floats each, matching the
		 * four-float vertex. There is no color attribute, and the shader passed below reads none.
		 */
		public static final VertexBufferObjectAttributes VERTEXBUFFEROBJECTATTRIBUTES_WITHOUT_COLOR = new VertexBufferObjectAttributesBuilder(
		    2).add(VERTEX_INDEX_X, ShaderProgramConstants.ATTRIBUTE_POSITION_NAME, 2, GLES20.GL_FLOAT, false)
		    .add(ShaderProgramConstants.ATTRIBUTE_TEXTURECOORDINATES_LOCATION, ShaderProgramConstants.ATTRIBUTE_TEXTURECOORDINATES_NAME, 2, GLES20.GL_FLOAT,
		        false).build();

		private final SpriteBatchVertexBufferObjectWithoutColor mSpriteBatchVertexBufferObjectWithoutColor;

		private SpriteGroupWithoutColor(final VertexBufferObjectManager pVertexBufferObjectManager,
		    final ITexture pTexture, final int pCapacity, final DrawType pDrawType) {
			super(
			    pTexture,
			    pCapacity,
			    new SpriteBatchVertexBufferObjectWithoutColor(pVertexBufferObjectManager, pCapacity, pDrawType, true,
			        VERTEXBUFFEROBJECTATTRIBUTES_WITHOUT_COLOR), PositionTextureCoordinatesShaderProgram.getInstance());
			// Keeps a typed reference to the buffer created in the super call, so
			// drawWithoutChecks can call addWithoutColor.
			this.mSpriteBatchVertexBufferObjectWithoutColor = (SpriteBatchVertexBufferObjectWithoutColor) this.mSpriteBatchVertexBufferObject;
		}

		// ===========================================================
		// Methods for/from SuperClass/Interfaces
		// ===========================================================

		@Override
		public void drawWithoutChecks(final Sprite pSprite) {
			// Only the sprite's x, y, width and height are used, so its rotation, scale and color
			// do not reach the batch. mIndex then counts this sprite as written.
			this.mSpriteBatchVertexBufferObjectWithoutColor.addWithoutColor(pSprite.getTextureRegion(), pSprite.getX(),
			    pSprite.getY(), pSprite.getWidth(), pSprite.getHeight());
			this.mIndex++;
		}
	}

	public static class SpriteBatchVertexBufferObjectWithoutColor extends HighPerformanceSpriteBatchVertexBufferObject {
		public SpriteBatchVertexBufferObjectWithoutColor(final VertexBufferObjectManager pVertexBufferObjectManager,
		    final int pCapacity, final DrawType pDrawType, final boolean pManaged,
		    final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
			// The buffer holds capacity times 24 floats, one SPRITE_SIZE block per sprite.
			super(pVertexBufferObjectManager, pCapacity * SpriteGroupWithoutColor.SPRITE_SIZE, pDrawType, pManaged,
			    pVertexBufferObjectAttributes);
		}

		/**
		 * 绘制一个精灵，但不考虑颜色
		 * @param pTextureRegion
		 * @param pX
		 * @param pY
		 * @param pWidthScaled
		 * @param pHeightScaled
		 */
		public void addWithoutColor(final ITextureRegion pTextureRegion, final float pX, final float pY,
		    final float pWidthScaled, final float pHeightScaled) {
			final float[] bufferData = this.mBufferData;
			final int bufferDataOffset = this.mBufferDataOffset;

			// Corners of the quad, for example pX 10 and width 32 give x1 10 and x2 42.
			final float x1 = pX;
			final float x2 = x1 + pWidthScaled;
			final float y1 = pY;
			final float y2 = y1 + pHeightScaled;

			final float u1 = pTextureRegion.getU();
			final float v1 = pTextureRegion.getV();
			final float u2 = pTextureRegion.getU2();
			final float v2 = pTextureRegion.getV2();

			// First triangle: top-left, bottom-left, top-right.
			bufferData[bufferDataOffset + 0] = x1;
			bufferData[bufferDataOffset + 1] = y1;
			bufferData[bufferDataOffset + 2] = u1;
			bufferData[bufferDataOffset + 3] = v1;

			bufferData[bufferDataOffset + 4] = x1;
			bufferData[bufferDataOffset + 5] = y2;
			bufferData[bufferDataOffset + 6] = u1;
			bufferData[bufferDataOffset + 7] = v2;

			bufferData[bufferDataOffset + 8] = x2;
			bufferData[bufferDataOffset + 9] = y1;
			bufferData[bufferDataOffset + 10] = u2;
			bufferData[bufferDataOffset + 11] = v1;

			// Second triangle: top-right, bottom-left, bottom-right. It shares the diagonal edge
			// with the first triangle.
			bufferData[bufferDataOffset + 12] = x2;
			bufferData[bufferDataOffset + 13] = y1;
			bufferData[bufferDataOffset + 14] = u2;
			bufferData[bufferDataOffset + 15] = v1;

			bufferData[bufferDataOffset + 16] = x1;
			bufferData[bufferDataOffset + 17] = y2;
			bufferData[bufferDataOffset + 18] = u1;
			bufferData[bufferDataOffset + 19] = v2;

			bufferData[bufferDataOffset + 20] = x2;
			bufferData[bufferDataOffset + 21] = y2;
			bufferData[bufferDataOffset + 22] = u2;
			bufferData[bufferDataOffset + 23] = v2;

			// Moves forward by one 24-float block, so the next sprite is written after this one.
			this.mBufferDataOffset += 24;
		}
	}
}
