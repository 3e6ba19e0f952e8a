// Stand-in for AndEngine's Engine: plain, no GL. An update loop on the main Looper at the frame rate;
// touches from the render view go to the HUD, then the scene.
package org.andengine.engine;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine implements View.OnTouchListener {
	/**
	 * The real base Engine is not capped; here each tick is posted about 16 ms after the last
	 * (1000 / 60 = 16).
	 */
	private static final int DEFAULT_FPS = 60;

	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();

	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final List<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private Scene mScene;
	private Vibrator mVibrator;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final long mFrameMillis;
	private boolean mRunning;
	private long mLastTickMillis;
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (!Engine.this.mRunning) {
				return;
			}
			final long now = SystemClock.uptimeMillis();
			final float secondsElapsed = (now - Engine.this.mLastTickMillis) / 1000f;
			Engine.this.mLastTickMillis = now;
			Engine.this.mHandler.postDelayed(this, Engine.this.mFrameMillis);
			Engine.this.onUpdate(secondsElapsed);
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		this(pEngineOptions, DEFAULT_FPS);
	}

	Engine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
		this.mCamera = pEngineOptions.getCamera();
		this.mFrameMillis = Math.max(1, 1000 / pFramesPerSecond);
	}

	// Loop

	public synchronized void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mLastTickMillis = SystemClock.uptimeMillis();
			this.mHandler.postDelayed(this.mTick, this.mFrameMillis);
		}
	}

	public synchronized void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mTick);
	}

	/** One frame: queued runnables, update handlers, the scene (and its child scenes), the camera (and its HUD). */
	private void onUpdate(final float pSecondsElapsed) {
		final Runnable[] runnables;
		synchronized (this.mUpdateThreadRunnables) {
			runnables = this.mUpdateThreadRunnables.toArray(new Runnable[0]);
			this.mUpdateThreadRunnables.clear();
		}
		for (final Runnable runnable : runnables) {
			runnable.run();
		}
		for (final IUpdateHandler handler : this.mUpdateHandlers.toArray(new IUpdateHandler[0])) {
			if (this.mUpdateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
		if (this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
		if (this.mCamera != null) {
			this.mCamera.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Runs at the next tick on the main thread, which is also the UI thread here; the real Engine
	 * uses its own update thread.
	 */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized (this.mUpdateThreadRunnables) {
			this.mUpdateThreadRunnables.add(pRunnable);
		}
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.remove(pUpdateHandler);
	}

	// Accessors

	public Scene getScene() { return this.mScene; }

	public void setScene(final Scene pScene) { this.mScene = pScene; }

	public TextureManager getTextureManager() { return this.mTextureManager; }

	public FontManager getFontManager() { return this.mFontManager; }

	public VertexBufferObjectManager getVertexBufferObjectManager() { return this.mVertexBufferObjectManager; }

	public SoundManager getSoundManager() { return this.mSoundManager; }

	public MusicManager getMusicManager() { return this.mMusicManager; }

	public boolean enableVibrator(final Context pContext) {
		this.mVibrator = (Vibrator) pContext.getSystemService(Context.VIBRATOR_SERVICE);
		return this.mVibrator != null;
	}

	// Touch

	/** View px to camera px (a view of size 0 counts as camera px), then to scene coordinates; the HUD first. */
	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		if (this.mCamera == null) {
			return false;
		}
		final int action = pMotionEvent.getActionMasked();
		final int pointerIndex = pMotionEvent.getActionIndex();
		final int touchAction;
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
			touchAction = TouchEvent.ACTION_DOWN;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
			touchAction = TouchEvent.ACTION_UP;
		} else if (action == MotionEvent.ACTION_MOVE) {
			touchAction = TouchEvent.ACTION_MOVE;
		} else if (action == MotionEvent.ACTION_CANCEL) {
			touchAction = TouchEvent.ACTION_CANCEL;
		} else {
			return false;
		}
		boolean handled = false;
		final int start = touchAction == TouchEvent.ACTION_MOVE ? 0 : pointerIndex;
		final int end = touchAction == TouchEvent.ACTION_MOVE ? pMotionEvent.getPointerCount() : pointerIndex + 1;
		for (int i = start; i < end; i++) {
			float x = pMotionEvent.getX(i), y = pMotionEvent.getY(i);
			if (pView != null && pView.getWidth() > 0 && pView.getHeight() > 0) {
				x = x * this.mCamera.getWidth() / pView.getWidth();
				y = y * this.mCamera.getHeight() / pView.getHeight();
			}
			final float[] scene = this.mCamera.convertCameraToScene(x, y);
			handled |= this.onTouchEvent(new TouchEvent(scene[0], scene[1], touchAction, pMotionEvent.getPointerId(i), pMotionEvent));
		}
		return handled;
	}

	private boolean onTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (this.mCamera.getHUD() != null && this.mCamera.getHUD().onSceneTouchEvent(pSceneTouchEvent)) {
			return true;
		}
		return this.mScene != null && this.mScene.onSceneTouchEvent(pSceneTouchEvent);
	}
}
