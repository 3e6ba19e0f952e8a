// Stand-in for AndEngine's BaseGameActivity: plain, no GL. Creates the engine, the content view, then
// (once the render view has its renderer) resources, scene and population; starts the engine on resume.
package org.andengine.ui.activity;

import android.os.Bundle;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends BaseActivity implements IGameInterface, IRendererListener {
	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;
	private boolean mGamePaused = true;
	private boolean mGameCreated;
	private boolean mCreateGameCalled;
	private boolean mResumed;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.mEngine = this.onCreateEngine(this.onCreateEngineOptions());
		this.onSetContentView();
	}

	@Override
	public Engine onCreateEngine(final EngineOptions pEngineOptions) {
		return new Engine(pEngineOptions);
	}

	protected void onSetContentView() {
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(this.mEngine, this);
		this.setContentView(this.mRenderSurfaceView);
	}

	@Override
	public synchronized void onSurfaceCreated(final GLState pGLState) {
		// A repeated surface creation is simply ignored in this stub; AndEngine's BaseGameActivity
		// reloads the game's resources in that case once the game exists.
		if (this.mCreateGameCalled) {
			return;
		}
		this.mCreateGameCalled = true;
		try {
			this.onCreateResources(new OnCreateResourcesCallback() {
				@Override
				public void onCreateResourcesFinished() {
					try {
						BaseGameActivity.this.onCreateScene(new OnCreateSceneCallback() {
							@Override
							public void onCreateSceneFinished(final Scene pScene) {
								BaseGameActivity.this.mEngine.setScene(pScene);
								try {
									BaseGameActivity.this.onPopulateScene(pScene, new OnPopulateSceneCallback() {
										@Override
										public void onPopulateSceneFinished() {
											BaseGameActivity.this.onGameCreated();
										}
									});
								} catch (final Exception e) {
									throw new RuntimeException("onPopulateScene failed.", e);
								}
							}
						});
					} catch (final Exception e) {
						throw new RuntimeException("onCreateScene failed.", e);
					}
				}
			});
		} catch (final Exception e) {
			throw new RuntimeException("onCreateResources failed.", e);
		}
	}

	private void onGameCreated() {
		this.mGameCreated = true;
		if (this.mResumed && this.mGamePaused) {
			this.onResumeGame();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.mResumed = true;
		if (this.mGameCreated && this.mGamePaused) {
			this.onResumeGame();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mResumed = false;
		if (this.mGameCreated && !this.mGamePaused) {
			this.onPauseGame();
		}
	}

	/**
	 * Only stops the engine in this stub; AndEngine's BaseGameActivity also destroys the engine
	 * and calls onDestroyResources and onGameDestroyed on the game.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.mEngine.stop();
	}

	@Override
	public void onResumeGame() {
		this.mEngine.start();
		this.mGamePaused = false;
	}

	@Override
	public void onPauseGame() {
		this.mGamePaused = true;
		this.mEngine.stop();
	}

	public Engine getEngine() { return this.mEngine; }

	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mEngine.runOnUpdateThread(pRunnable);
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() { return this.mEngine.getVertexBufferObjectManager(); }

	public TextureManager getTextureManager() { return this.mEngine.getTextureManager(); }

	public FontManager getFontManager() { return this.mEngine.getFontManager(); }

	public SoundManager getSoundManager() { return this.mEngine.getSoundManager(); }
}
